/*
 * Decides whether movement seen after READY_FOR_DRIVE is a real drive. Entry from READY_FOR_DRIVE
 * starts foreground mode, resets both detectors, requests high-accuracy location and motion
 * tracking, and copies kTripStartReason. The first GPS fix, or the first activity result with
 * in-vehicle confidence of 90 or more, calls markMaybeStart. That starts both detectors and stores
 * the timestamp InDriveState later uses as the drive start. GPS fixes either promote the state to
 * IN_DRIVE or fall back to the initial state. onExit broadcasts how long the state lasted and how
 * many fixes arrived.
 */
package com.gallevo.sdk.detection2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.LocationRequest;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.metrics.events.GpsUsageEvent;
import com.gallevo.sdk.metrics.events.InDetectionStateEvent;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.services.ForegroundServiceManager;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.utilities.SdkClock;

public final class MaybeInDriveState extends TripStartStateHandler {
    /**
     * Measured from construction against each sample's own timestamp; a GPS or activity sample
     * later than this returns the initial state.
     */
    private static final int START_TIMEOUT_SECONDS = 125;

    private long startMillis;
    /**
     * Ensures markMaybeStart acts only once, so the detectors start a single time with the first
     * qualifying timestamp.
     */
    private boolean started;
    /**
     * Counts fixes at 4 m/s or more; it is never reset, so the fixes need not be consecutive.
     */
    private int fastCount;
    private int movingCount;

    private Context context;
    /**
     * Reset on every entry; onExit measures the reported duration from here.
     */
    private long lastUpdateMillis;
    /**
     * Counts GPS fixes that arrived within the start timeout.
     */
    private int eventCount;

    public MaybeInDriveState(TripStateMachine config, Context context) {
        super(TripState.MAYBE_IN_DRIVE, config, 4);
        this.startMillis = SdkClock.getTimestamp();
        this.started = false;
        this.fastCount = 0;
        this.movingCount = 0;
        this.context = context;
        this.lastUpdateMillis = SdkClock.getTimestamp();
        this.eventCount = 0;
    }

    @Override
    public void onStateEvent(StateData oldState, TripManager manager, ScheduledTimer controller) {
        // START and AUTO_DETECTION_OFF are not listed, and entry from them does no setup.
        switch (oldState.state) {
            case READY_FOR_DRIVE:
                ForegroundServiceManager.startForeground(
                        context, ForegroundServiceManager.ForegroundMode.MAYBE_IN_DRIVE);
                config.tripEndDetector.stop();
                config.tripTypeDetector.stopTrip(null, false);
                manager.startLocationUpdates(LocationRequest.PRIORITY_HIGH_ACCURACY);
                manager.startMotionTracking();
                // The reason is copied so that InDriveState and onExit can read it from this
                // state's data.
                stateData.data.setInt("kTripStartReason", oldState.data.getInteger("kTripStartReason"));
                break;
            case READY_FOR_DRIVE_GPS_ON:
            case IN_DRIVE:
            case DRIVE_ENDING:
            case DRIVE_ENDING_BY_WALKING:
            case MANUAL_DRIVE:
                // You shouldn't come to delayed here from these states.
                illegalTransitionFrom(oldState.state);
                break;
            case MAYBE_IN_DRIVE:
                break;
        }
        // Runs after every entry, including re-entry, so each stay is timed and counted from
        // scratch.
        lastUpdateMillis = SdkClock.getTimestamp();
        eventCount = 0;
    }

    @Override
    public TripState onNamedEvent(String eventName) {
        return TripState.MANUAL_DRIVE;
    }

    private static final double ENTER_DRIVE_SPEED_THRESHOLD = 4.0f;  // meters per second
    private static final int NUM_EVENTS_MIN_SPEED_ABOVE_THRESHOLD = 3;
    private static final double MOVING_SPEED_LOWER_BOUND = 1.0f;  // meters per second
    private static final int MOVING_FOR_MIN_SECONDS = 25;

    private void markMaybeStart(long timestamp) {
        if (!started) {
            stateData.data.setLong("kMaybeTripStartTimestamp", timestamp);
            started = true;
            config.tripEndDetector.start(timestamp);
            config.tripTypeDetector.startTrip(timestamp);
        }
    }

    @Override
    public TripState onMotion(Motion motion) {
        // Before the start is marked, motion samples are ignored entirely.
        if (started) {
            // if trip end thinks we are walking, go back to unknown
            TripEndDetector tripEndDetector = config.tripEndDetector;
            tripEndDetector.onMotion(motion);
            if (tripEndDetector.walkingDetected) {
                return getInitialState();
            }
            config.tripTypeDetector.onMotion(motion);
        }
        return stateData.state;
    }

    @Override
    public TripState onGps(GPS gps) {
        long timestamp = gps.timestamp;
        // For example, a fix 125,001 ms after construction returns the initial state, while one at
        // exactly 125,000 ms continues.
        if (timestamp - startMillis > START_TIMEOUT_SECONDS * 1000) {
            return getInitialState();
        }

        ++eventCount;
        // The first fix past the timeout check starts the detectors with its own timestamp, before
        // they process that fix.
        markMaybeStart(timestamp);

        TripEndDetector tripEndDetector = config.tripEndDetector;
        tripEndDetector.onGps(gps);
        if (!tripEndDetector.isValid) {
            return getInitialState();
        }
        if (tripEndDetector.walkingDetected
                || tripEndDetector.stationaryDetected) {
            return getInitialState();
        }
        config.tripTypeDetector.onGps(gps);

        // The third fix at 4.0 m/s or more enters IN_DRIVE.
        if (gps.estimatedSpeed >= ENTER_DRIVE_SPEED_THRESHOLD) {
            ++fastCount;
            if (fastCount >= NUM_EVENTS_MIN_SPEED_ABOVE_THRESHOLD) {
                return TripState.IN_DRIVE;
            }
        }
        // A fast fix that does not yet reach three also counts as moving, since 4.0 is above 1.0.
        if (gps.estimatedSpeed >= MOVING_SPEED_LOWER_BOUND) {
            ++movingCount;
        }
        // Gives up if no fix has reached 1 m/s and more than 25 s have passed; for example, steady
        // 0.5 m/s fixes until 26 s return the initial state. Once movingCount is positive, this
        // check can no longer fire.
        if (movingCount <= 0 && gps.timestamp - startMillis > MOVING_FOR_MIN_SECONDS * 1000) {
            return getInitialState();
        }
        return stateData.state;
    }

    @Override
    public TripState onActivityResult(ActivityRecognitionResult result) {
        // Elapsed-realtime is converted to wall clock so it can be compared with startMillis.
        long currMillis = SdkClock.toWallClock(result.getElapsedRealtimeMillis());

        if (currMillis - startMillis > START_TIMEOUT_SECONDS * 1000) {
            return getInitialState();
        } else {
            final int currConfidence = TripStateMachine.getInVehicleConfidence(result);
            // A confidence of 90 or more marks the start but does not by itself enter IN_DRIVE.
            if (currConfidence >= 90) {
                markMaybeStart(currMillis);
            }

            // Checked before the 15 threshold, so confident tilting keeps the state even when
            // in-vehicle confidence is low.
            final int tiltingConfidence = result.getActivityConfidence(DetectedActivity.TILTING);
            if (tiltingConfidence >= 90) {
                return stateData.state;
            }

            // In-vehicle confidence from 15 to 89 keeps the state; below 15, with tilting under
            // 90, the state returns to initial.
            if (currConfidence >= 15) {
                return stateData.state;
            }
            return getInitialState();
        }
    }

    @Override
    protected TripState stateForMode(GallevoDriveDetectionMode mode) {
        switch (mode) {
            case AUTO_OFF:
                // Unlike the driving states, no kTripEndReason is recorded here.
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

    @Override
    public void onExit(TripStartStateHandler.StateData oldState, TripManager manager) {
        final TripState oldTripState = oldState.state;
        // Reports only when the state passed in differs from MAYBE_IN_DRIVE, so re-entry is not
        // reported.
        if (oldTripState != TripState.MAYBE_IN_DRIVE) {
            final long duration = SdkClock.getTimestamp() - lastUpdateMillis;
            ZDRTripStartReason tripStartReason;
            // A missing or unknown reason code falls back to Auto, the same rule InDriveState
            // uses.
            final Integer reasonStart = stateData.data.getInteger("kTripStartReason");
            if (reasonStart != null) {
                tripStartReason = ZDRTripStartReason.findByValue(reasonStart);
                if (tripStartReason == null) {
                    tripStartReason = ZDRTripStartReason.Auto;
                }
            } else {
                tripStartReason = ZDRTripStartReason.Auto;
            }
            InDetectionStateEvent detectionStateEvent = new InDetectionStateEvent(
                    oldTripState, duration, tripStartReason, eventCount);
            Intent intent = new Intent();
            intent.setAction("in_detection_event");
            intent.putExtra("in_detection_event", detectionStateEvent);
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            // Any destination other than IN_DRIVE is reported as a false detection.
            if (oldTripState != TripState.IN_DRIVE) {
                // report a detection that did not lead to a drive
            GpsUsageEvent.broadcastEvent(
                    context,
                    GpsUsageEvent.TripPhase.falseInDetection,
                    duration,
                    tripStartReason.name(),
                    eventCount);
            }
            // The count is cleared after reporting so a later stay starts from zero.
            eventCount = 0;
        }
    }

}
