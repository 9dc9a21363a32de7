/*
 * Terminal handler for STOP. Each event and each detection mode returns the current state, so the
 * machine stays here. Entering it cancels the stop timer, ends any drive with the reason
 * "Teardown", and shuts down high-power managers along with GPS, sensor and motion tracking.
 */
package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;

public final class StopState extends TripStartStateHandler {
  public StopState(TripStateMachine machine) {
    super(TripState.STOP, machine, 4);
  }

  @Override
  protected TripState stateForMode(GallevoDriveDetectionMode mode) {
    return stateData.state;
  }

  @Override
  public TripState getStartState() {
    return stateData.state;
  }

  @Override
  public TripState onActivityResult(ActivityRecognitionResult activity) {
    return stateData.state;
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
  public TripState onNamedEvent(String eventName) {
    return stateData.state;
  }

  @Override
  public void onStateEvent(StateData lastStateData, TripManager wrapper,
                      ScheduledTimer stopTimer) {
    // Runs whatever the previous state was; this handler never looks at lastStateData.
    stopTimer.cancelTimeout();
    wrapper.stopDrive("Teardown", this.config);
    wrapper.stopHighPowerManagers();
    wrapper.stopGpsTracking();
    wrapper.stopSensorTracking();
    wrapper.stopMotionTracking();
  }
}
