package com.gallevo.sdk.detection2;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.thrift.TripStartDetectionModeAndroid;

/**
 * Manages the trip start state hiearchy
 */
public abstract class TripStartStateHandler {
    /**
     * Manages the TSM state information
     */
    public static final class StateData {
        public TripState state;
        public TripStateData data;

        public StateData() {
            // state stays null until set. The TripStartStateHandler constructor sets it at once.
            data = new TripStateData();
        }
    }

    /**
     * Configuration object
     */
    protected final TripStateMachine config;

    /**
     * STateData info
     */
    protected StateData stateData;

    /**
     * Detection mode to initialize from
     */
    protected int detectionMode;

    public TripStartStateHandler(final TripState state,
                                 final TripStateMachine _config,
                                 final int startDetectionMode) {
        // Each handler owns a fresh StateData, so handlers share no state data.
        this.stateData = new StateData();
        this.stateData.state = state;
        this.config = _config;
        this.detectionMode = startDetectionMode;
    }

    /**
     * Generates the state enum next to be handled based on detection mode and start detection mode
     *
     * @param detectionMode  the current detection mode
     * @param startMode      the current trip start mode
     * @return               the next state enum
     */
    final static TripState initialStateFor(final GallevoDriveDetectionMode detectionMode,
                                           final TripStartDetectionModeAndroid startMode) {
        // Default behaviour
        TripState initial = TripState.READY_FOR_DRIVE;
        // AUTO_OFF always gives AUTO_DETECTION_OFF, whatever the start mode. Otherwise only
        // NoGoogleActivityRecognitionMode changes the default.
        switch (detectionMode) {
            case AUTO_OFF :
                initial = TripState.AUTO_DETECTION_OFF;
                break;

            default:
                switch (startMode) {
                    case NoGoogleActivityRecognitionMode:
                        initial = TripState.READY_FOR_DRIVE_GPS_ON;
                }
        }

        return initial;
    }

    /**
     * Sub-class generates the state enum based on the specified detection mode
     *
     * @param mode  the GallevoDriveDetectionMode whose generated state is requested for
     * @return      the next state enum
     */
    protected abstract TripState stateForMode(final GallevoDriveDetectionMode mode);

    /**
     * Sub-class specific exit point, called before the next state is entered
     *
     * @param stateData  the stateData of the next state
     * @param manager    the TripManager instance, currently active
     */
    public void onExit(StateData stateData, final TripManager manager) {}

    /**
     * Handle state events for this state handler: called on entering the state
     *
     * @param stateData     the current stateData to be acted upon
     * @param tripManager   the TripManager instance, currently active
     * @param timer         the current sheduled event timer
     */
    public abstract void onStateEvent(final StateData stateData,
                                      final TripManager tripManager,
                                      final ScheduledTimer timer);

    /**
     * Invoked on recieving the specified result from Activity Recognition SDK
     *  * Every state defines the semantics independently for Activity recognitions
     *
     * @param result the request activity recognition result
     * @return the new state of TSM
     */
    public abstract TripState onActivityResult(final ActivityRecognitionResult result);

    /**
     * @return the state a manual drive's stop leads to from this state
     */
    public abstract TripState getStartState();

    /**
     * Invoked on recieving the specified motions from Activity Recognition Motion sensor
     *  * Every state defines the semantics independently for Motion sensor data
     *
     * @param motion the request Motion from Motion Sensor
     * @return the new state of TSM
     */
    public abstract TripState onMotion(final Motion motion);

    /**
     * Invoked on recieving the specified gps from Activity Recognition GPS location change
     *
     * @param gps the request GPS location change event
     * @return the new state of TSM
     */
    public abstract TripState onGps(final GPS gps);

    /**
     * Invoked on recieving the specified event from some service utility through broadcast
     *
     * @param eventName the string identifier of the event
     * @return the new state of TSM
     */
    public abstract TripState onNamedEvent(final String eventName);

    /**
     * Returns the state corresponding to the detection state
     * * This allows determining the transition states of detection mode:
     * keeping mode state variable in-sync
     *
     * @return the state for the current detection mode
     */
    public final TripState getDefaultState() {
        // Reads the mode from config at call time, not from the detectionMode field set in the
        // constructor.
        return stateForMode(config.detectionMode);
    }

    /**
     * Returns the initial state of TSM.
     *
     * @return The TripState
     */
    final TripState getInitialState() {
        // Also reads from config, so the result follows later config changes.
        return initialStateFor(config.detectionMode, config.startMode);
    }

    /**
     * Builds an IllegalStateException for the current state; it is not thrown.
     */
    protected final void illegalStateWith(String message) {
        IllegalStateException ex = new IllegalStateException(
            "Illegal state " + stateData.state.name() + " msg: " + message);
    }

    /**
     * Like illegalStateWith, this only builds the exception. The message names the target state
     * first, then the current one.
     */
    protected final void illegalTransitionTo(TripState next) {
        IllegalStateException ex = new IllegalStateException(
            "Illegal TSM state " + next.name() + " from " + stateData.state.name());
    }

    /**
     * The order here is reversed: the current state, then prev.
     */
    protected final void illegalTransitionFrom(TripState prev) {
        IllegalStateException ex = new IllegalStateException(
            "Illegal TSM state " + stateData.state.name() + " from " + prev.name());
    }

    public final StateData getStateData() {
        // This is the same instance the handler changes, not a copy.
        return stateData;
    }

    public final TripState getState() {
        return stateData.state;
    }
}
