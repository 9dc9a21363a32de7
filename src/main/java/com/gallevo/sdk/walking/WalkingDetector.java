/*
 * Passes GPS and motion samples through adapters into a native CWalkingDetector. The detector's
 * callback sets the walking flag on start events and clears it on stop events. The feed methods
 * and isWalking are synchronized on the instance.
 */
package com.gallevo.sdk.walking;

import com.gallevo.sdk.bridge.GpsAdapter;
import com.gallevo.sdk.bridge.MotionAdapter;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.swig.CWalkingDetector;
import com.gallevo.sdk.utilities.SdkLogger;

/**
 * Detects walking from GPS and motion data through the native walking detector.
 */
final public class WalkingDetector {

  public CWalkingDetector detector;

  /**
   * Whether the walking has started
   */
  boolean walking;

  private WalkingDetector.WalkingCallback callback;


  public WalkingDetector() {
    // The callback must exist before the detector, because it is passed to the detector's
    // constructor.
    callback = new WalkingCallback();
    detector = new CWalkingDetector(callback);
  }

  public synchronized void onGps(GPS gps) {
    detector.processGps(new GpsAdapter(gps));
  }

  public synchronized boolean isWalking() {
    return walking;
  }

  public synchronized void onMotion(Motion motion) {
    detector.processMotion(new MotionAdapter(motion));
  }

  private final class WalkingCallback extends CWalkingDetector.CWalkingDetectorCallback {

    @Override
    public void walkingDetected(long start) {
      // The flag stays true until a walkingStopped event arrives; the start time is only logged.
      WalkingDetector.this.walking = true;
      SdkLogger.logDebug("Walking detected. start at %d", start);
    }

    @Override
    public void walkingStopped(long stop) {
      SdkLogger.logDebug("Walking stopped. stop at %d", stop);
      // Clearing the flag makes isWalking() report false until the next walkingDetected event.
      WalkingDetector.this.walking = false;
    }
  }

}
