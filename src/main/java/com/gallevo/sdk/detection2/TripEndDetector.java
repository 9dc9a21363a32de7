/*
 * Tracks the end and validity of one trip. start creates a fresh validator, walking detector and
 * stop detector. onGps samples accurate fixes into the validator for up to 480,000 ms and then
 * feeds the walking and stop detectors. Callers read the walkingDetected, stationaryDetected and
 * isValid flags. stop settles validity and releases the detectors, and calls made before start
 * only log.
 */
package com.gallevo.sdk.detection2;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.walking.WalkingDetector;
import com.gallevo.sdk.utilities.DistanceUtils;
import com.gallevo.sdk.utilities.SdkLogger;

public final class TripEndDetector {
  boolean stationaryDetected;
  private WalkingDetector walkingDetector;
  private TripValidator validityChecker;
  private DriveStopDetector stopDetector;
  boolean walkingDetected;
  private boolean started;
  public boolean isValid = true;

  public void onGps(GPS gps) {
    if (!started) {
      SdkLogger.logDebug("TripEndDetector.processGPS() called when not started");
      return;
    }
    TripValidator checker = this.validityChecker;
    // Accurate points are sampled until the checker has decided on the trip's validity.
    if (checker.startTime != -1L && !(gps.horizontalAccuracy > 65.0 || checker.tripEnded)) {
      checker.elapsedMillis = gps.timestamp - checker.startTime;
      if (gps.estimatedSpeed >= 7.5) {
        checker.validGpsCount++;
      }
      // lastGps is set only on the first sampled fix, so maxDisplacement is the greatest haversine
      // distance from that first fix.
      GPS firstGps = checker.lastGps;
      if (firstGps == null) {
        checker.lastGps = gps;
        checker.maxDisplacement = 0.0;
      } else {
        checker.maxDisplacement = Math.max(checker.maxDisplacement,
            DistanceUtils.haversineMeters(firstGps.latitude, firstGps.longitude, gps.latitude,
                gps.longitude));
      }
      // For example, with startTime 0, a fix at 480,000 fixes the verdict, and no later fix is
      // sampled.
      if (checker.elapsedMillis >= 480000L) {
        checker.validityResult = checker.isValid();
        checker.tripEnded = true;
      }
    }
    // isValid stays true from start until the validator decides.
    Boolean validity = checker.validityResult;
    if (validity != null) {
      isValid = validity;
    }
    walkingDetector.onGps(gps);
    walkingDetected = walkingDetector.isWalking();
    stopDetector.onGps(gps);
    stationaryDetected = stopDetector.hasStopped();
  }

  public void start(long startTimestamp) {
    TripValidator checker = new TripValidator();
    validityChecker = checker;
    // Reset comes before startTime is assigned, so the start time is not cleared.
    checker.reset();
    checker.startTime = startTimestamp;
    WalkingDetector detector = walkingDetector = new WalkingDetector();
    SdkLogger.logDebug("Enabled walking detector");
    detector.detector.enableDetection();
    stopDetector = new DriveStopDetector(startTimestamp);
    started = true;
    stationaryDetected = false;
    walkingDetected = false;
    isValid = true;
  }

  public void stop() {
    if (!started) {
      return;
    }
    TripValidator checker = this.validityChecker;
    // Uses the verdict if the window completed; otherwise it computes validity from the partial
    // samples.
    boolean valid = checker.tripEnded ? checker.validityResult.booleanValue() : checker.isValid();
    checker.reset();
    isValid = valid;
    WalkingDetector detector = this.walkingDetector;
    SdkLogger.logDebug("Disabled walking detector");
    detector.detector.disableDetection();
    this.validityChecker = null;
    this.walkingDetector = null;
    stopDetector = null;
    started = false;
  }

  public void onMotion(Motion motion) {
    if (!started) {
      SdkLogger.logDebug("TripEndDetector.processMotion() called when not started");
      return;
    }
    walkingDetector.onMotion(motion);
    walkingDetected = walkingDetector.isWalking();
  }
}
