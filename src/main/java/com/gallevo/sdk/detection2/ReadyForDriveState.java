/*
 * Handler for the idle READY_FOR_DRIVE state, which moves to MAYBE_IN_DRIVE on either of two
 * triggers. The first is a strong enough in-vehicle confidence from activity recognition. The
 * second, only in the FallbackNoPowerLocation start mode, is a significant displacement seen
 * through no-power location updates with enough fast fixes. Entering the state stops the
 * foreground service and undoes whatever the previous state had running. In no-power mode it also
 * starts a new displacement tracker. Leaving that mode's state replays the buffered fixes, but
 * only when the displacement was significant.
 */
package com.gallevo.sdk.detection2;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.services.ForegroundServiceManager;
import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.List;

public final class ReadyForDriveState extends TripStartStateHandler {
  /**
   * Starts as the machine's last activity result, so the first result seen here can be combined
   * with one received before this state began.
   */
  private ActivityRecognitionResult lastActivity = null;
  private Context context;
  private boolean usesNoPowerLocation;
  public GpsDisplacementTracker displacementTracker;

  public ReadyForDriveState(TripStateMachine machine, Context context,
                            ActivityRecognitionResult lastActivity) {
    super(TripState.READY_FOR_DRIVE, machine, 4);
    this.lastActivity = lastActivity;
    // Fixed at construction from the machine's start mode; every GPS-related branch here depends
    // on it.
    usesNoPowerLocation =
        machine.startMode == TripStartDetectionModeAndroid.FallbackNoPowerLocation;
    this.context = context;
  }

  @Override
  public void onExit(StateData nextStateData, TripManager wrapper) {
    if (!usesNoPowerLocation) {
      return;
    }
    // The history is replayed only if the displacement qualified; otherwise null is passed.
    if (displacementTracker.hasSignificantDisplacement()) {
      wrapper.replayGpsPoints(displacementTracker.gpsHistory.getItems());
      return;
    }
    wrapper.replayGpsPoints((List<GPS>) null);
  }

  @Override
  protected TripState stateForMode(GallevoDriveDetectionMode mode) {
    switch (mode) {
      case AUTO_OFF:
        return TripState.AUTO_DETECTION_OFF;
      default:
        return stateData.state;
    }
  }

  @Override
  public TripState getStartState() {
    return stateData.state;
  }

  @Override
  public TripState onActivityResult(ActivityRecognitionResult activity) {
    int currentInVehicle = TripStateMachine.getInVehicleConfidence(activity);
    // -1 means no previous result is usable. A recent previous result without IN_VEHICLE counts as
    // 0.
    int lastInVehicle = -1;

    if (lastActivity != null) {
      long currentTimeDiff = SdkClock.toWallClock(activity.getElapsedRealtimeMillis()) -
          SdkClock.toWallClock(lastActivity.getElapsedRealtimeMillis());
      // The previous result counts only if the two results are less than 5 minutes (300,000 ms)
      // apart in wall-clock time.
      if (currentTimeDiff < 5 * 60 * 1000) {
        lastInVehicle = TripStateMachine.getInVehicleConfidence(lastActivity);
      }
    }

    TripState nextState = stateData.state;
    // Either the current confidence alone is 48 or more, or last + 2 × current reaches 120. For
    // example, last 40 and current 40 gives 120 and triggers. Last 60 and current 29 gives 118 and
    // does not.
    if ((currentInVehicle >= 48) || (lastInVehicle != -1 && (lastInVehicle + currentInVehicle * 2) >= 120)) {
      nextState = TripState.MAYBE_IN_DRIVE;
      stateData.data.setInt("kTripStartReason", ZDRTripStartReason.GoogleActivity.getValue());
    }

    // Kept whatever the outcome, so the next result is weighed against this one.
    lastActivity = activity;

    return nextState;
  }

  @Override
  public TripState onMotion(Motion motion) {
    return stateData.state;
  }

  @Override
  public TripState onGps(GPS gps) {
    if (!usesNoPowerLocation) {
      // Displacement is only tracked in the no-power location mode.
      return stateData.state;
    }

    displacementTracker.onGps(gps);
    if (displacementTracker.hasSignificantDisplacement()) {
      // Scans the whole buffered history each time. It returns on the third fix with
      // estimatedSpeed of at least 4.0; for example, speeds 5, 3, 4.5, 6 reach a count of 3 at the
      // fourth fix.
      int totalCount = 0;
      List<GPS> gpsPoints = this.displacementTracker.gpsHistory.getItems();
      for (GPS gpsPt : gpsPoints) {
        if (gpsPt.estimatedSpeed >= 4.0) {
          totalCount += 1;
        }
        if (totalCount > 2) {
          stateData.data.setInt("kTripStartReason",
                  ZDRTripStartReason.NoPowerLocationDisplacement.getValue());
          return TripState.MAYBE_IN_DRIVE;
        }
      }
      SdkLogger.logDebug("Trip not started despite displacement as only %d speed points",
          totalCount);
    }
    return stateData.state;
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    return TripState.MANUAL_DRIVE;
  }

  /**
   * Does nothing outside no-power mode. Otherwise it replaces any earlier tracker and requests
   * PRIORITY_NO_POWER updates.
   */
  private void startDisplacementTracking(TripManager wrapper) {
    if (usesNoPowerLocation) {
      displacementTracker = new GpsDisplacementTracker(SdkClock.getTimestamp());
      wrapper.startLocationUpdates(LocationRequest.PRIORITY_NO_POWER);
    }
  }

  @Override
  public void onStateEvent(StateData lastStateData, TripManager wrapper,
                      ScheduledTimer stopTimer) {
    if (usesNoPowerLocation) {
      wrapper.pauseStorage();
    }
    // Done on every entry, before the previous state is examined.
    ForegroundServiceManager.stopForeground(this.context);
    switch (lastStateData.state) {
      // Re-entering from the same state starts no new tracking.
      case READY_FOR_DRIVE:
        // Noop.
        break;
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        // After a drive: cancel its timer, stop motion tracking and end the drive with the stored
        // reason, then resume displacement watching.
        stopTimer.cancelTimeout();
        wrapper.stopMotionTracking();
        wrapper.stopDrive(lastStateData.data.getString("kTripEndReason"), this.config);
        startDisplacementTracking(wrapper);
        break;
      case IN_DRIVE:
        stopTimer.cancelTimeout();
        wrapper.stopMotionTracking();
        wrapper.stopDrive(lastStateData.data.getString("kTripEndReason"), this.config);
        startDisplacementTracking(wrapper);
        break;
      case START:
        wrapper.startSensorTracking();
        startDisplacementTracking(wrapper);
        break;
      case MANUAL_DRIVE:
        // Ends the manual drive, then shares the AUTO_DETECTION_OFF path that starts sensor and
        // displacement tracking.
        wrapper.stopDrive(lastStateData.data.getString("kTripEndReason"), this.config);
        // fall through
      case AUTO_DETECTION_OFF:
        wrapper.startSensorTracking();
        startDisplacementTracking(wrapper);
        break;
      case READY_FOR_DRIVE_GPS_ON:
        illegalTransitionFrom(lastStateData.state);
        break;
      case MAYBE_IN_DRIVE:
        // Abandons the tentative start: GPS and motion tracking stop, and both trip detectors are
        // stopped without a trip result.
        wrapper.stopGpsTracking();
        wrapper.stopMotionTracking();
        this.config.tripEndDetector.stop();
        this.config.tripTypeDetector.stopTrip(null, false);
        startDisplacementTracking(wrapper);
        break;
    }
  }

}
