package com.gallevo.sdk.detection2;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.walking.WalkingDetector;
import com.gallevo.sdk.utilities.GeoUtils;
import com.gallevo.sdk.utilities.SdkLogger;

public final class TripEndDetector {
  boolean driveStopped;
  private WalkingDetector walkingDetector;
  private TripValidityChecker validityChecker;
  private DriveStopDetector stopDetector;
  boolean walking;
  private boolean started;
  public boolean isValid = true;

  public void onGps(GPS gps) {
    if (!started) {
      SdkLogger.logDebug("TripEndDetector.processGPS() called when not started");
      return;
    }
    // A start timestamp of -1 disables validity sampling entirely.
    TripValidityChecker checker = this.validityChecker;
    // Accurate points are sampled until the checker has decided on the trip's validity.
    if (checker.startTimestamp != -1L && !(gps.horizontalAccuracy > 65.0 || checker.decided)) {
      checker.elapsedMillis = gps.timestamp - checker.startTimestamp;
      if (gps.estimatedSpeed >= 7.5) {
        checker.highSpeedCount++;
      }
      GPS firstGps = checker.firstGps;
      if (firstGps == null) {
        checker.firstGps = gps;
        // Distance is measured from the first accepted fix, not from where the trip started.
        checker.maxDistance = 0.0;
      } else {
        checker.maxDistance = Math.max(checker.maxDistance,
            GeoUtils.distance(firstGps.latitude, firstGps.longitude, gps.latitude,
                gps.longitude));
      }
      // After 480000 ms (eight minutes) from the start timestamp the verdict is fixed and no more
      // fixes are sampled.
      if (checker.elapsedMillis >= 480000L) {
        checker.validity = checker.computeValidity();
        checker.decided = true;
      }
    }
    Boolean validity = checker.validity;
    // Until a verdict exists, isValid keeps its previous value, which start sets to true.
    if (validity != null) {
      isValid = validity;
    }
    walkingDetector.onGps(gps);
    walking = walkingDetector.isWalking();
    stopDetector.onGps(gps);
    driveStopped = stopDetector.hasStopped();
  }

  /**
   * Replaces all per-trip components and resets the flags. onGps and onMotion are ignored until
   * this runs.
   */
  public void start(long startTimestamp) {
    TripValidityChecker checker = new TripValidityChecker();
    validityChecker = checker;
    checker.reset();
    checker.startTimestamp = startTimestamp;
    WalkingDetector detector = walkingDetector = new WalkingDetector();
    SdkLogger.logDebug("Enabled walking detector");
    detector.detector.enableDetection();
    stopDetector = new DriveStopDetector(startTimestamp);
    started = true;
    driveStopped = false;
    walking = false;
    isValid = true;
  }

  public void stop() {
    if (!started) {
      return;
    }
    TripValidityChecker checker = this.validityChecker;
    // An undecided trip is judged on the fixes gathered so far.
    boolean valid = checker.decided ? checker.validity.booleanValue() : checker.computeValidity();
    checker.reset();
    isValid = valid;
    WalkingDetector detector = this.walkingDetector;
    SdkLogger.logDebug("Disabled walking detector");
    detector.detector.disableDetection();
    this.validityChecker = null;
    this.walkingDetector = null;
    stopDetector = null;
    // Later calls are logged and ignored, while isValid keeps the final verdict.
    started = false;
  }

  public void onMotion(Motion motion) {
    if (!started) {
      SdkLogger.logDebug("TripEndDetector.processMotion() called when not started");
      return;
    }
    walkingDetector.onMotion(motion);
    walking = walkingDetector.isWalking();
  }
}
