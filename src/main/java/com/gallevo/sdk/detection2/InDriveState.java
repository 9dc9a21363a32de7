/*
 * Runs an active drive. On entry it either resumes or starts a drive through TripManager,
 * depending on the previous state. Motion and GPS go to tripEndDetector first: an invalid or
 * stationary result ends the trip with a reason, walking moves to DRIVE_ENDING_BY_WALKING, and
 * otherwise the sample is passed on to tripTypeDetector. Activity results move to DRIVE_ENDING
 * when the evidence no longer looks like driving.
 */
package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.utilities.SdkClock;

public final class InDriveState extends TripStartStateHandler {

  private ScheduledTimer controller;

  public InDriveState(TripStateMachine config, ScheduledTimer controller) {
    super(TripState.IN_DRIVE, config, 0);
    this.controller = controller;
  }

  @Override
  public void onStateEvent(StateData oldState, TripManager manager, ScheduledTimer controller) {
    // START resumes an existing drive, while MAYBE_IN_DRIVE and READY_FOR_DRIVE_GPS_ON begin a new
    // one. AUTO_DETECTION_OFF and IN_DRIVE are not listed and do nothing.
    switch (oldState.state) {
      case START:
        // resume an existing drive (restart)
        manager.startSensorTracking();
        controller.cancelTimeout();
        manager.resumeDrive();
        break;
      case MANUAL_DRIVE:
      case READY_FOR_DRIVE:
        // You shouldn't come to delayed here from these states.
        illegalTransitionFrom(oldState.state);
        break;
      case MAYBE_IN_DRIVE:
      case READY_FOR_DRIVE_GPS_ON:
        // should start the drive now
        final Long maybeTripStartTimestamp =
            (Long) oldState.data.values.get("kMaybeTripStartTimestamp");
        long startMillis = (maybeTripStartTimestamp == null)
            ? SdkClock.getTimestamp() : maybeTripStartTimestamp.longValue();

        // A missing or unknown reason code falls back to Auto, so startDrive never receives a null
        // reason.
        final Integer integer = oldState.data.getInteger("kTripStartReason");
        ZDRTripStartReason reason;
        if (integer != null) {
          reason = ZDRTripStartReason.findByValue(integer);
          if (reason == null) {
            reason = ZDRTripStartReason.Auto;
          }
        }
        else
        {
            reason = ZDRTripStartReason.Auto;
        }
        manager.startDrive(null, startMillis, reason);
        // The timeout is cancelled only after the drive has been started.
        controller.cancelTimeout();
        break;
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        controller.cancelTimeout();
        // nothing else to do here
        break;
    }
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    stateData.data.setString("kTripEndReason", "ManualStart");
    return TripState.MANUAL_DRIVE;
  }

  @Override
  public TripState onMotion(Motion motion) {
    config.tripEndDetector.onMotion(motion);
    // Uses the same check order as onGps: invalid, then stationary, then walking.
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
    config.tripTypeDetector.onMotion(motion);
    return stateData.state;
  }

  @Override
  public TripState onGps(GPS gps) {
    config.tripEndDetector.onGps(gps);
    if (!config.tripEndDetector.isValid) {
      // async GPS occurred while IN_DRIVE
      stateData.data.setString("kTripEndReason", "InvalidTrip");
      return getInitialState();
    }
    if (config.tripEndDetector.stationaryDetected) {
      // async GPS occurred while IN_DRIVE
      stateData.data.setString("kTripEndReason", "LowDisplacement");
      return getInitialState();
    }
    if (config.tripEndDetector.walkingDetected) {
      return TripState.DRIVE_ENDING_BY_WALKING;
    }
    config.tripTypeDetector.onGps(gps);
    return stateData.state;
  }

  private static final int ACTIVITY_CONFIDENCE_THRESHOLD = 25;

  @Override
  public TripState onActivityResult(ActivityRecognitionResult result) {
    // Two tests must both pass. In-vehicle confidence must exceed 25 (26 passes, 25 fails), and
    // the most probable activity must be IN_VEHICLE, STILL, UNKNOWN or TILTING. For example,
    // confidence 80 with ON_FOOT most probable goes to DRIVE_ENDING.
    boolean stillDriving = TripStateMachine.getInVehicleConfidence(result) > ACTIVITY_CONFIDENCE_THRESHOLD;
    if (stillDriving) {
      final DetectedActivity activity = result.getMostProbableActivity();
      final int type = activity.getType();
      stillDriving = ((type == DetectedActivity.IN_VEHICLE) ||
          (type == DetectedActivity.STILL) ||
          (type == DetectedActivity.UNKNOWN) ||
          (type == DetectedActivity.TILTING));
    }
    if (!stillDriving) {
      // no confident driving-compatible activity, the drive may be ending
      return TripState.DRIVE_ENDING;
    } else {
      // keep the same state
      return stateData.state;
    }
  }

  @Override
  protected TripState stateForMode(GallevoDriveDetectionMode mode) {
    switch (mode) {
      // AUTO_OFF records AutoOff and leaves; other modes keep the drive running.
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
