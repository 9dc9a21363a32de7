/*
 * Watches accelerometer readings for a hard impact and, if the data around it looks like a
 * collision during a driving trip, hands off to MaybeAccidentState. A reading of at least 3 g
 * needs a reading of at least 2 g in the preceding second. It also needs a GPS speed of at least 9
 * and a trip type that isDrivingTrip accepts. Every other case keeps the detector in this state.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.control.SdkController;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.RawAccelerometer;
import com.gallevo.sdk.detection.AccidentDetector;
import com.gallevo.sdk.detection2.TripDetectorManager;
import com.gallevo.sdk.receivers.ActiveDriveState;
import com.gallevo.sdk.receivers.TripManager;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.utilities.SdkLogger;

import java.util.LinkedList;
import java.util.ListIterator;

/**
 * Watches accelerometer data for a strong impact and moves to MaybeAccidentState when a
 * collision is triggered during a driving trip.
 */
public final class ImpactWatchState extends AccidentDetectorBase {

    public ImpactWatchState(AccidentDetector accidentDetector, AccidentDetectionSettings settings) {
        super(accidentDetector, settings);
    }

    @Override
    public final AccidentDetectorBase addAccelerometer(final RawAccelerometer accelerometer) {
        // Both limits are multiples of the 9.81 used for g in this package: 29.43 is 3 g and 19.62
        // is 2 g, compared with the raw XYZ magnitude.
        final double A2_TH = 29.43;
        final double A1_TH = 19.62;

        if (accelerometer.accelerationXYZMagnitude() >= A2_TH) {
            long timestamp = accelerometer.timestamp;

            /* check for a particularly strong *previous* triggered accelerometer event */
            LinkedList<RawAccelerometer> accels = dataSource.getAccelBuffer().getItems();
            RawAccelerometer triggerAccel = null;
            // Walks the buffer from its tail backwards and takes the first reading of at least 2 g
            // timestamped in [timestamp - 1000, timestamp]. For example, a 31 reading at t with a
            // 20.5 reading at t - 300 makes the earlier one the trigger; with no such reading the
            // impact is ignored.
            for (ListIterator<RawAccelerometer> iter = accels.listIterator(accels.size());
                 iter.hasPrevious(); ) {
                RawAccelerometer entry = iter.previous();
                if (entry.timestamp > timestamp) {
                    continue;
                }
                if (entry.timestamp < (timestamp - 1000)) {
                    continue;
                }
                if (entry.accelerationXYZMagnitude() >= A1_TH) {
                    triggerAccel = entry;
                    break;
                }
            }
            if (triggerAccel == null) {
                return this;
            }

            GPS gpsAtTrigger = findGpsInWindow(accelerometer.timestamp - 10 * 1000 /* 10 seconds in the past */,
                    accelerometer.timestamp);
            long speedCalcWindowEnd = accelerometer.timestamp;
            long speedCalcWindowStart = speedCalcWindowEnd - 5 * 1000;
            long duration = speedCalcWindowEnd - speedCalcWindowStart;

            GPS speedGps = null;
            double speed = -1.0;
            // Keeps the point with the highest rawSpeed in the five seconds up to the impact;
            // starting at -1 lets any larger rawSpeed win.
            for (GPS point : dataSource.getGpsBuffer().getItems()) {
                long delta = point.timestamp - speedCalcWindowStart;
                // The first point older than the window start ends the scan, so points after it in
                // iteration order are not examined.
                if (delta < 0) {
                    break;
                }
                if (delta > duration) {
                    continue;
                }
                if (point.rawSpeed > speed) {
                    speed = point.rawSpeed;
                    speedGps = point;
                }
            }

            GPS gps = null;
            // A negative best speed, or none, falls back to a fix from the ten seconds before the
            // impact.
            if (speedGps != null && speedGps.rawSpeed >= 0.0) {
                gps = speedGps;
            } else {
                // if speedGps has invalid speed, we just use gpsAtTrigger
                gps = gpsAtTrigger;
            }
            if (gps == null || gps.rawSpeed < 9.0) {
                return this;
            } else {
                // Any null link leaves tripType null, and that null is passed to isDrivingTrip as
                // is.
                SdkController sdkController = SdkController.getInstance();
                TripManager driveStateHelper = sdkController != null ? sdkController.driveDetector : null;
                ActiveDriveState activeDriveState = driveStateHelper != null ? driveStateHelper.tripSnapshot : null;
                ZDRTripType tripType = activeDriveState != null ? activeDriveState.tripType : null;
                if (TripDetectorManager.isDrivingTrip(tripType)) {
                    // The hand-off carries the earlier 2 g reading's time, not the current one's.
                    long triggerTimestamp = triggerAccel.timestamp;
                    SdkLogger.logDebug("collision triggered. Moving to MaybeAccidentState");
                    return new MaybeAccidentState(dataSource, settings, triggerTimestamp, gps);
                } else {
                    SdkLogger.logDebug("Ignoring trigger due to triptype: %s",
                            tripType == null ? "null" : tripType.name());
                }
            }
        }
        return this;
    }

    /**
     * GPS points do not change this state; only accelerometer readings can leave it.
     */
    @Override
    public final AccidentDetectorBase addGps(GPS gps) {
        return this;
    }

    @Override
    public final AccidentDetectorBase finish() {
        return this;
    }
}
