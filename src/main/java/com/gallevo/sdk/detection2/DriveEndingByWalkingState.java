package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.utilities.SdkClock;

import java.util.ArrayList;

/**
 * Entered from IN_DRIVE or DRIVE_ENDING when walking is detected. Returns to IN_DRIVE on renewed
 * driving evidence, or to the initial state after 60 seconds.
 */
final class DriveEndingByWalkingState extends TripStartStateHandler {

  private long startMillis;
  private int inVehicleCount;
  private GPS lastGps;
  private ArrayList<Double> speeds;

  private static final int IN_VEHICLE_CONFIDENCE_THRESHOLD = 90;
  private static final long WALKING_STATE_MAX_TIMEOUT_MILLIS = 60000; // 60 seconds

  DriveEndingByWalkingState(TripStateMachine config) {
    super(TripState.DRIVE_ENDING_BY_WALKING, config, 4);
    inVehicleCount = 0;
    speeds = new ArrayList<Double>(32);
    // startMillis is set only here, and onStateEvent does not reset it, so the 60-second window
    // runs from construction.
    startMillis = SdkClock.getTimestamp();
  }

  @Override
  public void onStateEvent(StateData oldState, TripManager manager, ScheduledTimer controller) {
    switch (oldState.state) {
      case MANUAL_DRIVE:
      case START:
      case AUTO_DETECTION_OFF:
      case READY_FOR_DRIVE:
      case READY_FOR_DRIVE_GPS_ON:
      case MAYBE_IN_DRIVE:
        // You shouldn't come to delayed here from these states.
        illegalTransitionFrom(oldState.state);
        break;
      case IN_DRIVE:
      case DRIVE_ENDING:
        controller.cancelTimeout();
        // nothing else to do here
        break;
      case DRIVE_ENDING_BY_WALKING:
        // keep the same state
        break;
    }
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    stateData.data.setString("kTripEndReason", "ManualStart");
    return TripState.MANUAL_DRIVE;
  }

  /**
   * Uses >=, so a sample exactly 60000 ms after start already ends the state with reason
   * WalkingDetector.
   */
  private TripState checkWalkingTimeout(long nowMillis) {
    if (nowMillis - startMillis >= WALKING_STATE_MAX_TIMEOUT_MILLIS) {
      stateData.data.setString("kTripEndReason", "WalkingDetector");
      return getInitialState();
    }
    return stateData.state;
  }

  @Override
  public TripState onMotion(Motion motion) {
    config.tripTypeDetector.onMotion(motion);
    return checkWalkingTimeout(motion.timestamp);
  }

  //region constant
  public static final double ENTER_DRIVE_SPEED_THRESHOLD = 2.2352f; // 5 mph in meters/second
  public static final int ENTER_DRIVE_COUNT_THRESHOLD = 3;
  //endregion

  @Override
  public TripState onGps(GPS gps) {
    // End checks run before the start detector sees the fix, so an invalid or stationary trip ends
    // here without feeding tripTypeDetector.
    config.tripEndDetector.onGps(gps);
    if (!config.tripEndDetector.isValid) {
      stateData.data.setString("kTripEndReason", "InvalidTrip");
      return getInitialState();
    }
    if (config.tripEndDetector.stationaryDetected) {
      stateData.data.setString("kTripEndReason", "LowDisplacement");
      return getInitialState();
    }
    config.tripTypeDetector.onGps(gps);
    this.lastGps = gps;
    speeds.add(gps.estimatedSpeed); //meters/second

    //Count the samples at driving speed.
    int count = 0;
    // speeds is never cleared, so samples need not be consecutive. For example, 3, 1, 2.5, 3 m/s
    // give count 3 and return to IN_DRIVE.
    for (Double s : speeds) {
      if (s >= ENTER_DRIVE_SPEED_THRESHOLD) {
        ++count;
      }
    }

    if (count >= ENTER_DRIVE_COUNT_THRESHOLD) {
      return TripState.IN_DRIVE;
    }
    return checkWalkingTimeout(lastGps.timestamp);
  }

  @Override
  public TripState onActivityResult(ActivityRecognitionResult result) {
    int inVehicleConfidence = TripStateMachine.getInVehicleConfidence(result);

    // Change state once the count reaches 3
    if (inVehicleConfidence >= IN_VEHICLE_CONFIDENCE_THRESHOLD) {
      // inVehicleCount is reset only on reaching 3, so any three results at 90 or more, not
      // necessarily in a row, return to IN_DRIVE.
      ++inVehicleCount;
    }
    if (inVehicleCount >= 3) {
      inVehicleCount = 0;
      return TripState.IN_DRIVE;
    }
    long timestamp = SdkClock.toWallClock(result.getElapsedRealtimeMillis());
    return checkWalkingTimeout(timestamp);
  }

  @Override
  protected TripState stateForMode(GallevoDriveDetectionMode mode) {
    switch (mode) {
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
