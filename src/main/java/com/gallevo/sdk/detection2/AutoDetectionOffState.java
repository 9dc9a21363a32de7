/*
 * Holds the state in which automatic detection is off. On entry it shuts down whatever the
 * previous state had running, and after that it ignores motion, GPS and activity input. A named
 * event starts a manual drive, and switching the mode to AUTO_ON returns the initial state.
 */
package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;

public final class AutoDetectionOffState extends TripStartStateHandler {

  public AutoDetectionOffState(TripStateMachine config) {
    super(TripState.AUTO_DETECTION_OFF, config, 4);
  }

  @Override
  public void onStateEvent(StateData oldState, TripManager manager, ScheduledTimer controller) {
    // The teardown depends on which state the machine came from; START and re-entry need none.
    switch (oldState.state) {
      case START:
        break;
      case AUTO_DETECTION_OFF:
        break;
      case MANUAL_DRIVE:
        manager.stopDrive(oldState.data.getString("kTripEndReason"), config);
        manager.stopSensorTracking();
        break;
      case MAYBE_IN_DRIVE:
        manager.stopSensorTracking();
        manager.stopGpsTracking();
        manager.stopMotionTracking();
        config.tripEndDetector.stop();
        config.tripTypeDetector.stopTrip(null, false);
        break;
      case READY_FOR_DRIVE_GPS_ON:
        manager.stopGpsTracking();
        config.tripEndDetector.stop();
        config.tripTypeDetector.stopTrip(null, false);
        break;
      case READY_FOR_DRIVE:
        manager.stopSensorTracking();
        manager.stopGpsTracking();
        break;
      case IN_DRIVE:
      case DRIVE_ENDING_BY_WALKING:
      case DRIVE_ENDING:
        // The pending timeout is cancelled before the drive is stopped, so it cannot fire against
        // a drive that has already ended.
        controller.cancelTimeout();
        manager.stopDrive(oldState.data.getString("kTripEndReason"), config);
        manager.stopSensorTracking();
        manager.stopMotionTracking();
        break;
    }
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    // Any named event starts a manual drive, whatever its name.
    return TripState.MANUAL_DRIVE;
  }

  @Override
  public TripState onMotion(Motion motion) {
    return stateData.state;
  }

  @Override
  public TripState onGps(GPS gps) {
    return stateData.state;
  }

  @Override
  public TripState onActivityResult(ActivityRecognitionResult result) {
    return stateData.state;
  }

  @Override
  protected TripState stateForMode(GallevoDriveDetectionMode mode) {
    switch (mode) {
      case AUTO_ON:
        // Only AUTO_ON leaves this state; AUTO_OFF and any other mode keep it.
        return getInitialState();
      case AUTO_OFF:
      default:
        return stateData.state;
    }
  }

  @Override
  public TripState getStartState() {
    return stateData.state;
  }
}
