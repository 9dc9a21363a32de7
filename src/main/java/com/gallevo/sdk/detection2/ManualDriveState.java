/*
 * Holds a drive started by the user and identified by trackingId. On entry it stops any
 * auto-detection work left by the previous state and starts a drive with reason Manual. While in
 * this state, sensor input and mode changes are ignored. It is left only through getStartState,
 * which records ManualStop and returns the initial state.
 */
package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.utilities.SdkLogger;

final class ManualDriveState extends TripStartStateHandler {

  private String trackingId;

  public ManualDriveState(String trackingId, TripStateMachine config) {
    super(TripState.MANUAL_DRIVE, config, 0);
    this.trackingId = trackingId;
  }

  @Override
  public void onStateEvent(StateData oldState, TripManager manager, ScheduledTimer controller) {
    // START resumes a drive interrupted by a restart, and AUTO_DETECTION_OFF simply starts one.
    // From the driving states, the automatic drive is stopped with its recorded end reason before
    // the manual drive begins.
    switch (oldState.state) {
      case START:
        // it's okay, resume the drive if we restarted during a drive
        manager.resumeDrive();
        break;
      case MAYBE_IN_DRIVE:
      case READY_FOR_DRIVE:
        // Pretend this came from in drive gps on state
        manager.stopSensorTracking();
        config.tripEndDetector.stop();
        config.tripTypeDetector.stopTrip(null, false);
        manager.startDrive(trackingId, null, ZDRTripStartReason.Manual);
        break;
      case READY_FOR_DRIVE_GPS_ON:
        config.tripEndDetector.stop();
        config.tripTypeDetector.stopTrip(null, false);
        manager.startDrive(trackingId, null, ZDRTripStartReason.Manual);
        break;
      case AUTO_DETECTION_OFF:
        manager.startDrive(trackingId, null, ZDRTripStartReason.Manual);
        break;
      case IN_DRIVE:
      case DRIVE_ENDING:
      case DRIVE_ENDING_BY_WALKING:
        manager.stopSensorTracking();
        // I am going to stop the old drive and start a new manual drive.
        manager.stopDrive(oldState.data.getString("kTripEndReason"), config);
        // The timeout is cancelled between stopping the old drive and starting the new one.
        controller.cancelTimeout();
        manager.startDrive(trackingId, null, ZDRTripStartReason.Manual);
        break;
    }
  }

  @Override
  public TripState onNamedEvent(String eventName) {
    // A manual drive already exists with tracking id. New manual drive has been requested.
    SdkLogger.logDebug("Manual trip with tracking Id " + eventName + " already in progress");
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
    // Mode changes, including AUTO_OFF, do not interrupt a manual drive.
    return stateData.state;
  }

  @Override
  public TripState getStartState() {
    stateData.data.setString("kTripEndReason", "ManualStop");
    return getInitialState();
  }

}
