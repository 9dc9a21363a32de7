/*
 * Runs trip detection as a state machine. Each activity, GPS, motion, named-event or mode-change
 * input goes to the current handler, which returns the next state. transitionTo swaps in a new
 * handler when that state differs. Every public method is synchronized, so events are handled one
 * at a time. start must run first; before it, event methods log and return. The machine owns the
 * stop timer and the trip end detector, and shares the trip type detector, which handlers reach
 * through their config.
 */
package com.gallevo.sdk.detection2;

import android.content.Context;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.concurrent.ScheduledExecutorService;

public final class TripStateMachine {
  public TripStartStateHandler currentHandler;
  /**
   * Passed to each new ReadyForDriveState so it can combine results received before that state was
   * entered.
   */
  private ActivityRecognitionResult lastActivity;
  public boolean started = false;
  private TripManager tripManager;
  /**
   * One timer shared by all handlers, passed into every onStateEvent.
   */
  ScheduledTimer stopTimer;
  GallevoDriveDetectionMode detectionMode;
  TripStartDetectionModeAndroid startMode;
  public TripEndDetector tripEndDetector;
  public TripDetectorManager tripTypeDetector;
  private Context context;

  public TripStateMachine(GallevoDriveDetectionMode detectionMode, TripManager tripManager,
                          ScheduledExecutorService service, TripStartDetectionModeAndroid startMode,
                          TripDetectorManager tripTypeDetector, Context context) {
    this.tripManager = tripManager;
    stopTimer = new ScheduledTimer(this, service);
    this.detectionMode = detectionMode;
    this.startMode = startMode;
    tripEndDetector = new TripEndDetector();
    this.tripTypeDetector = tripTypeDetector;
    this.context = context;
  }

  /**
   * Builds a new handler on every transition, so per-state fields such as displacement trackers
   * start empty. START, or any state not listed, throws.
   */
  private TripStartStateHandler createHandler(TripState state, String eventName) {
    switch (state) {
      case AUTO_DETECTION_OFF:
        return new AutoDetectionOffState(this);
      case READY_FOR_DRIVE:
        return new ReadyForDriveState(this, context, lastActivity);
      case READY_FOR_DRIVE_GPS_ON:
        return new ReadyForDriveGpsOnState(this);
      case MAYBE_IN_DRIVE:
        return new MaybeInDriveState(this, context);
      case IN_DRIVE:
        return new InDriveState(this, stopTimer);
      case DRIVE_ENDING_BY_WALKING:
        return new DriveEndingByWalkingState(this);
      case DRIVE_ENDING:
        return new DriveEndingState(this);
      case MANUAL_DRIVE:
        return new ManualDriveState(eventName, this);
      case STOP:
        return new StopState(this);
      default:
        throw new IllegalStateException("Cannot transition to state: " + state.name());
    }
  }

  // Confidence of the IN_VEHICLE activity, or 0 when it is not reported.
  static int getInVehicleConfidence(ActivityRecognitionResult result) {
    // Returns the confidence of the first IN_VEHICLE entry found.
    for (DetectedActivity activity : result.getProbableActivities()) {
      if (activity.getType() == DetectedActivity.IN_VEHICLE) {
        return activity.getConfidence();
      }
    }
    return 0;
  }

  public synchronized void start(TripState initialState) {
    // No previous handler exists, so onExit is skipped and entry runs against a synthetic START
    // state.
    currentHandler = createHandler(initialState, null);
    TripStartStateHandler.StateData startData = new TripStartStateHandler.StateData();
    startData.state = TripState.START;
    SdkLogger.logDebug("UserState starting with %s", initialState.name());
    currentHandler.onStateEvent(startData, tripManager, stopTimer);
    started = true;
  }

  public synchronized void endManualDrive() {
    if (!started) {
      SdkLogger.logDebug("TripStateMachine not started");
      return;
    }
    transitionTo(currentHandler.getStartState(), null);
  }

  public synchronized TripState getInitialState() {
    return TripStartStateHandler.initialStateFor(detectionMode, startMode);
  }

  public synchronized void setDriveDetectionMode(GallevoDriveDetectionMode detectionMode) {
    // Before start, the new mode is only stored, so getInitialState uses it.
    if (detectionMode != this.detectionMode) {
      this.detectionMode = detectionMode;
      if (started) {
        // While running, a mode change moves to whatever state the handler gives as its default.
        transitionTo(currentHandler.getDefaultState(), null);
      }
    }
  }

  public synchronized void triggerNamedEvent(String eventName) {
    if (!started) {
      SdkLogger.logDebug("TripStateMachine not started");
      return;
    }
    transitionTo(currentHandler.onNamedEvent(eventName), eventName);
  }

  public synchronized void stop() {
    // Runs without checking started. Before start, currentHandler is null, so transitionTo does
    // nothing. In STOP already, the same state causes no transition either.
    transitionTo(TripState.STOP, null);
    started = false;
  }

  public synchronized void onActivityResult(ActivityRecognitionResult activity) {
    if (!started) {
      SdkLogger.logDebug("TripStateMachine not started");
      return;
    }
    // Results older than two minutes are only remembered, not acted upon.
    if (SdkClock.getTimestamp() - SdkClock.toWallClock(activity.getElapsedRealtimeMillis()) > 120000L) {
      this.lastActivity = activity;
      return;
    }
    TripState nextState = currentHandler.onActivityResult(activity);
    // Updated only after the handler has compared against the previous value, which it received at
    // construction.
    this.lastActivity = activity;
    transitionTo(nextState, null);
  }

  public synchronized void onGps(GPS gps) {
    if (!started) {
      SdkLogger.logDebug("TripStateMachine not started");
      return;
    }
    transitionTo(currentHandler.onGps(gps), null);
  }

  public synchronized void onMotion(Motion motion) {
    if (!started) {
      SdkLogger.logDebug("TripStateMachine not started");
      return;
    }
    transitionTo(currentHandler.onMotion(motion), null);
  }

  private void transitionTo(TripState nextState, String eventName) {
    if (nextState == null) {
      return;
    }
    TripStartStateHandler previous = this.currentHandler;
    // A same-state result keeps the existing handler and its accumulated fields.
    if (previous != null && previous.getState() != null && previous.getState() != nextState) {
      SdkLogger.logDebug("UserState changing from " + previous.getState().name() + " to "
          + nextState.name());
      // The new handler is installed first. onExit then gets the target's state data so it can
      // branch on the destination. Entry gets the previous handler's data, so it can read values
      // such as kTripEndReason.
      this.currentHandler = createHandler(nextState, eventName);
      previous.onExit(this.currentHandler.getStateData(), tripManager);
      this.currentHandler.onStateEvent(previous.getStateData(), tripManager, stopTimer);
    }
  }
}
