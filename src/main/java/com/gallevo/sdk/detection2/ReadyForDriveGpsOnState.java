/*
 * Handler for READY_FOR_DRIVE_GPS_ON, which watches high-accuracy GPS for a large displacement and
 * ignores activity and motion. Entering the state pauses storage and ends any drive left by the
 * previous state. It then creates a fresh displacement tracker and starts high-accuracy location
 * updates. Each fix goes to the tracker. Once displacement is significant, the handler records the
 * estimated trip start, starts the trip end and trip type detectors, and moves to IN_DRIVE. On
 * that exit, the buffered fixes are replayed so the drive includes the points gathered before
 * detection.
 */
package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.utilities.SdkClock;

import java.util.List;

/**
 * Waits for a significant GPS displacement to move into a drive while GPS is on.
 */
public final class ReadyForDriveGpsOnState extends TripStartStateHandler {
  /**
   * Created on every entry in onStateEvent and null before that, so onGps depends on entry having
   * run.
   */
  GpsDisplacementTracker displacementTracker;
  /**
   * Limits the start timestamp and the detector starts to a single time per handler, even if later
   * fixes also report displacement.
   */
  private boolean tripStartRecorded = false;

  public ReadyForDriveGpsOnState(TripStateMachine machine) {
    super(TripState.READY_FOR_DRIVE_GPS_ON, machine, 4);
  }

  @Override
  public void onExit(StateData nextStateData, TripManager wrapper) {
    switch (nextStateData.state) {
      case AUTO_DETECTION_OFF:
        break;
      case IN_DRIVE: {
        // Feeds the fixes buffered before detection to the detectors started in onGps, so they see
        // the trip from its estimated start.
        List<GPS> gpsPoints = this.displacementTracker.gpsHistory.getItems();
        for (GPS gpsPt : gpsPoints) {
          this.config.tripEndDetector.onGps(gpsPt);
          this.config.tripTypeDetector.onGps(gpsPt);
        }
        wrapper.replayGpsPoints(gpsPoints);
        break;
      }
      case MANUAL_DRIVE:
        // A manual drive gets null instead of the buffered history.
        wrapper.replayGpsPoints((List<GPS>) null);
        return;
      default:
        illegalTransitionTo(nextStateData.state);
        return;
    }
  }

  @Override
  public TripState onActivityResult(ActivityRecognitionResult activity) {
    return stateData.state;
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
    // Reached through TripStateMachine.endManualDrive. Ending a manual drive is not valid here, so
    // it reports that and returns the current state, which transitionTo treats as no change.
    illegalStateWith("Manual Drive End cannot be called in state: " + stateData.state.name());
    return stateData.state;
  }

  @Override
  public TripState onMotion(Motion motion) {
    return stateData.state;
  }

  @Override
  public TripState onGps(GPS gps) {
    displacementTracker.onGps(gps);
    if (displacementTracker.hasSignificantDisplacement()) {
      long displacementTimestamp = displacementTracker.displacementTimestamp;
      long displacementStartTime;
      // Backdates the start by the tracker's displacement window. For example, a timestamp of
      // 1,000,000 with displacementSeconds 120 gives 880,000. A timestamp of zero or less yields
      // -1.
      if (displacementTimestamp > 0L) {
        displacementStartTime =
            displacementTimestamp - displacementTracker.displacementSeconds * 1000;
      } else {
        displacementStartTime = -1L;
      }
      if (!tripStartRecorded) {
        stateData.data.setLong("kMaybeTripStartTimestamp", displacementStartTime);
        tripStartRecorded = true;
        this.config.tripEndDetector.start(displacementStartTime);
        this.config.tripTypeDetector.startTrip(displacementStartTime);
      }
      // The start reason is rewritten on each fix that shows significant displacement, not only
      // the first.
      stateData.data.setInt("kTripStartReason",
              ZDRTripStartReason.NoActivityDisplacement.getValue());
      return TripState.IN_DRIVE;
    }
    return stateData.state;
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    return TripState.MANUAL_DRIVE;
  }

  @Override
  public void onStateEvent(StateData lastStateData, TripManager wrapper,
                      ScheduledTimer stopTimer) {
    // Runs before the switch, so storage is paused even when the transition is then rejected.
    wrapper.pauseStorage();
    switch (lastStateData.state) {
      case AUTO_DETECTION_OFF:
        break;
      case IN_DRIVE:
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        // Coming from a drive state: cancel its stop timer and end the drive with the reason that
        // state stored, then stop motion tracking.
        stopTimer.cancelTimeout();
        wrapper.stopDrive(lastStateData.data.getString("kTripEndReason"), this.config);
        wrapper.stopMotionTracking();
        break;
      case MANUAL_DRIVE:
        wrapper.stopDrive(lastStateData.data.getString("kTripEndReason"), this.config);
        break;
      case START:
        break;
      case READY_FOR_DRIVE:
      case MAYBE_IN_DRIVE:
        // Both these states and any unlisted one return early, so no tracker is created and no
        // location updates are requested.
        illegalTransitionFrom(lastStateData.state);
        return;
      default:
        return;
    }
    this.displacementTracker = new GpsDisplacementTracker(SdkClock.getTimestamp());
    wrapper.startLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY);
  }
}
