/*
 * Handles the phase in which a drive may be ending. GPS, motion and activity samples are passed to
 * tripEndDetector and tripTypeDetector on config. From the results it returns to IN_DRIVE, moves
 * to DRIVE_ENDING_BY_WALKING, or ends the trip by returning the initial state with a
 * kTripEndReason stored in stateData. Times are measured in wall-clock seconds from startSeconds
 * and compared against DriveTimeouts.driveTimeoutSeconds. The speed list and the in-vehicle count
 * are never cleared by low readings, so the evidence for resuming the drive builds up across
 * samples.
 */
package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.utilities.SdkClock;

import java.util.ArrayList;

public final class DriveEndingState extends TripStartStateHandler {

  /**
   * Construction time in seconds; it is the base for both the drive timeout and the 150-second
   * walking-activity gate.
   */
  private long startSeconds;
  private int inVehicleCount;
  private GPS lastGps;
  /**
   * Holds the estimated speeds of fixes with accuracy of 65 m or better only, kept for the life of
   * this instance.
   */
  private ArrayList<Double> speeds;

  public DriveEndingState(TripStateMachine config) {
    super(TripState.DRIVE_ENDING, config, 0);
    startSeconds = -1;
    inVehicleCount = 0;
    speeds = new ArrayList<Double>(32);
    startSeconds = SdkClock.getTimestamp() / 1000;
  }

  @Override
  public void onStateEvent(StateData oldState, TripManager manager, ScheduledTimer controller) {
    // Entry from START, IN_DRIVE or DRIVE_ENDING needs no setup; the listed detection and manual
    // states are reported through illegalTransitionFrom.
    switch (oldState.state) {
      case MANUAL_DRIVE:
      case READY_FOR_DRIVE:
      case READY_FOR_DRIVE_GPS_ON:
      case MAYBE_IN_DRIVE:
      case DRIVE_ENDING_BY_WALKING:
        // You shouldn't come to delayed here from these states.
        illegalTransitionFrom(oldState.state);
        break;
      case START:
      case IN_DRIVE:
      case DRIVE_ENDING:
        // nothing else to do here
        break;
    }
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    stateData.data.setString("kTripEndReason", "ManualStart");
    return TripState.MANUAL_DRIVE;
  }

  private TripState checkDriveTimeout(long nowSeconds) {
    // The comparison is strict. With the default of 300, a sample exactly 300 s after startSeconds
    // keeps the state and one at 301 s ends the trip with DriveTimeout.
    if (nowSeconds - startSeconds > DriveTimeouts.driveTimeoutSeconds) {
      stateData.data.setString("kTripEndReason", "DriveTimeout");
      return getInitialState();
    }
    return stateData.state;
  }

  @Override
  public TripState onMotion(Motion motion) {
    config.tripEndDetector.onMotion(motion);
    // The walking check runs before tripTypeDetector sees the sample, so a walking sample is never
    // passed to it.
    if (config.tripEndDetector.walkingDetected) {
      return TripState.DRIVE_ENDING_BY_WALKING;
    }
    config.tripTypeDetector.onMotion(motion);
    return stateData.state;
  }

  //region constant

  public static final double ENTER_DRIVE_SPEED_THRESHOLD = 2.2352f; // 5 mph in meters/second
  /**
   * Five fixes at or above about 2.24 m/s are needed in total, not in a row, to resume the drive.
   */
  public static final int ENTER_DRIVE_COUNT_THRESHOLD = 5;

  //endregion

  @Override
  public TripState onGps(GPS gps) {
    // The checks run in order (invalid, then stationary, then walking) and the first match wins;
    // tripTypeDetector gets the fix only when none of them fire.
    config.tripEndDetector.onGps(gps);
    if (!config.tripEndDetector.isValid) {
      stateData.data.setString("kTripEndReason", "InvalidTrip");
      return getInitialState();
    }
    if (config.tripEndDetector.stationaryDetected) {
      stateData.data.setString("kTripEndReason", "LowDisplacement");
      return getInitialState();
    }
    if (config.tripEndDetector.walkingDetected) {
      return TripState.DRIVE_ENDING_BY_WALKING;
    }

    config.tripTypeDetector.onGps(gps);

    // An inaccurate fix still reaches tripTypeDetector but is left out of the speed count. Only
    // the timeout is checked, after converting milliseconds to seconds.
    if (gps.horizontalAccuracy > 65) { // meters
      long timestamp = gps.timestamp / 1000;
      return checkDriveTimeout(timestamp);
    }

    this.lastGps = gps;
    speeds.add(gps.estimatedSpeed); //meters/second

    //Count the samples at driving speed.
    int count = 0;
    // The whole list is recounted on every fix, so the work grows with the number of accepted
    // fixes.
    for (Double s : speeds) {
      if (s >= ENTER_DRIVE_SPEED_THRESHOLD) {
        ++count;
      }
    }

    if (count >= ENTER_DRIVE_COUNT_THRESHOLD) {
      return TripState.IN_DRIVE;
    }
    return checkDriveTimeout(lastGps.timestamp / 1000);
  }

  @Override
  public TripState onActivityResult(ActivityRecognitionResult result) {
    long nowSeconds = SdkClock.toWallClock(result.getElapsedRealtimeMillis()) / 1000;
    DetectedActivity activity = result.getMostProbableActivity();
    // The trip ends only when the most probable activity is on foot or bicycle, its confidence is
    // above 50, and more than 150 s have passed. For example, ON_FOOT at 60 after 120 s falls
    // through to the in-vehicle branch.
    if ((DetectedActivity.ON_FOOT == activity.getType() ||
        DetectedActivity.ON_BICYCLE == activity.getType()) &&
        activity.getConfidence() > 50 && nowSeconds - startSeconds > 150) {
      // on-foot or bicycle activity beyond the end timeout threshold, go to
      // not driving state
      stateData.data.setString("kTripEndReason", "WalkingActivity");
      return getInitialState();
    } else {
      int inVehicleConfidence = TripStateMachine.getInVehicleConfidence(result);

      // Change state once the count reaches 3
      if (inVehicleConfidence >= 90) {
        // The count is not reset by low-confidence results, so any three results at 90 or more
        // return to IN_DRIVE.
        ++inVehicleCount;
      }
      if (inVehicleCount >= 3) {
        inVehicleCount = 0;
        return TripState.IN_DRIVE;
      }
      return checkDriveTimeout(nowSeconds);
    }
  }

  @Override
  protected TripState stateForMode(GallevoDriveDetectionMode mode) {
    switch (mode) {
      // AUTO_OFF records AutoOff and leaves; every other mode keeps the current state.
      case AUTO_OFF:
        stateData.data.setString("kTripEndReason", "AutoOff");
        return TripState.AUTO_DETECTION_OFF;
      case AUTO_ON:
      default:
        return stateData.state;
    }
  }

  @Override
  public TripState getStartState() {
    return stateData.state;
  }
}
