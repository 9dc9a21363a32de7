/*
 * Builds up the state of one ongoing trip. Creation fills a Trip record with identifiers and
 * device metadata. updateWithGps folds each fix into distance, top speed and the last moving fix.
 * endTrip then fixes the end time, validity, duration and average speed, and broadcasts GPS-usage
 * metrics. A snapshot for callers is rebuilt when distance has grown by more than 20 since the
 * last snapshot, or while the snapshot has no location.
 */
package com.gallevo.sdk.receivers;

import android.content.Context;
import android.os.Build;

import com.gallevo.sdk.ActiveDriveInfo;
import com.gallevo.sdk.LocationPoint;
import com.gallevo.sdk.data.AccelerometerSettings;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.data.Trip;
import com.gallevo.sdk.metrics.events.GpsUsageEvent;
import com.gallevo.sdk.store.DataStore;
import com.gallevo.sdk.thrift.ZDRInsurancePeriod;
import com.gallevo.sdk.thrift.ZDRTripStartReason;
import com.gallevo.sdk.thrift.ZDRTripType;
import com.gallevo.sdk.utilities.AndroidUtils;
import com.gallevo.sdk.utilities.DistanceUtils;
import com.gallevo.sdk.utilities.SdkClock;
import com.gallevo.sdk.utilities.StringUtils2;

public final class TripTracker {
    public final Trip trip;
    /**
     * Running haversine sum between the smoothed positions of consecutive fixes.
     */
    public double distance;
    /**
     * Starts at -1.0 so that the first fix replaces it, even at zero speed.
     */
    public double maxSpeed;

    public boolean manualStart;

    public GPS lastGps;
    /**
     * Newest fix whose speed was inside the driving range; endTrip uses it as the end of an
     * automatic trip.
     */
    public GPS lastMovingGps;

    private final Context context;

    /**
     * Latest snapshot, replaced by buildActiveDriveInfo and set to null by endTrip.
     */
    private ActiveDriveInfo activeDriveInfo;

    private TripTracker(long timestamp,
                        String trackingId,
                        String sessionId,
                        ZDRInsurancePeriod insurancePeriod,
                        ZDRTripStartReason tripStartReason,
                        Context context) {
        trip = new Trip();
        distance = 0.0;
        maxSpeed = -1.0;

        manualStart = false;

        lastGps = null;
        lastMovingGps = null;

        if ((tripStartReason == ZDRTripStartReason.Manual) ==
                (trackingId == null || trackingId.isEmpty())) {
            (new StringBuilder())
                    .append(tripStartReason.name()).append(" trip with invalid tracking id: ")
                    .append(trackingId);
        }
        manualStart = tripStartReason == ZDRTripStartReason.Manual;
        // Null identifiers become empty strings here and are turned back into null when the
        // snapshot is built.
        trip.trackingId = (trackingId == null) ? "" : trackingId;
        trip.sessionId = (sessionId == null) ? "" : sessionId;
        trip.insurancePeriod = insurancePeriod;
        trip.timestamp = timestamp;
        trip.accelerometerFrequency = AccelerometerSettings.getFrequency();
        trip.buildNumber = "android-5.0.1";
        trip.deviceMode = "Device";
        trip.deviceVersion = AndroidUtils.sdkVersion;
        trip.deviceType = Build.MANUFACTURER + "-" + Build.MODEL;
        trip.minDriveSpeedMPS = 2.2351999282836914;
        trip.maxIdleTimeSeconds = 300;
        trip.tripTypeV2 = ZDRTripType.Drive;
        trip.tripEndReason = "";
        trip.tripStartReason = tripStartReason;
        this.context = context;
        // Runs after every trip field is set, so the first snapshot has the start timestamp and
        // ids, no location and speed -1.
        buildActiveDriveInfo();
    }

    public static TripTracker create(long timestamp,
                                     String trackingId,
                                     String sessionId,
                                     ZDRInsurancePeriod insurancePeriod,
                                     ZDRTripStartReason tripStartReason,
                                     Context context) {
        return new TripTracker(timestamp, trackingId, sessionId, insurancePeriod, tripStartReason,
                context);
    }

    public void endTrip(String endReason, boolean isValid, DataStore store) {
        long nowWallClock = SdkClock.getTimestamp();
        // Manual trips end at the current clock time and are always valid. For example, with a
        // start at 1000 and the last moving fix at 5000, an automatic trip ends at 5000 with the
        // caller's validity; a last moving fix at 1000, or none at all, ends it at 1000 as
        // invalid.
        if (manualStart) {
            trip.timestampEnd = nowWallClock;
            trip.isValid = true;
        } else if (lastMovingGps != null && lastMovingGps.timestamp > trip.timestamp) {
            // The last moving gps happened after the trip start time so we set the end timestamp
            // as the end time.
            trip.timestampEnd = lastMovingGps.timestamp;
            trip.isValid = isValid;
        } else {
            // No lastDriving gps found after the trip start timestamp. In this case we set the
            // end timestamp to be equal to the start timestamp.
            trip.timestampEnd = trip.timestamp;
            trip.isValid = false;
        }
        trip.tripEndReason = (endReason == null) ? "" : endReason;
        trip.distance = distance;
        // driveTime is the timestamp difference divided by 1000, so a start of 1000 and an end of
        // 5000 give 4.0, and a distance of 60 gives an average of 15.0; a zero duration sets the
        // average to -1.0 instead of dividing.
        trip.driveTime = ((double) (trip.timestampEnd - trip.timestamp)) / 1000.0D;
        if (0.0 != trip.driveTime) {
            trip.averageSpeed = trip.distance / trip.driveTime;
        } else {
            trip.averageSpeed = -1.0D;
        }

        activeDriveInfo = null;

        // Broadcast GPS USAGE metrics
        long tripStartTimestamp = trip.timestamp;
        long tripEndTimestamp = trip.timestampEnd;

        // log metrics for during trip
        int numGpsPoints = store.getGpsPoints(tripStartTimestamp, tripEndTimestamp).size();
        // The in-trip metric counts the stored fixes between the trip start and its end.
        GpsUsageEvent.broadcastEvent(context,
                GpsUsageEvent.TripPhase.inTrip,
                tripEndTimestamp - tripStartTimestamp,
                trip.tripStartReason.name(),
                numGpsPoints);

        // log metrics for after trip end
        tripStartTimestamp = trip.timestampEnd;
        // The after-end window runs from the trip end to the clock reading taken at the top of
        // endTrip, so for a manual trip it has zero length.
        tripEndTimestamp = nowWallClock;
        numGpsPoints = store.getGpsPoints(tripStartTimestamp, tripEndTimestamp).size();
        GpsUsageEvent.broadcastEvent(context, GpsUsageEvent.TripPhase.afterTripEnd,
                tripEndTimestamp - tripStartTimestamp, trip.tripEndReason,
                numGpsPoints);
    }

    /**
     * Updates the in progress trip with the GPS point.
     * This should only be called for in progress trips before endTrip is called.
     *
     * @param gps GPS point to be updated
     */
    public void updateWithGps(GPS gps) {
        // maxSpeed also takes speeds outside the range, while lastMovingGps takes only fixes
        // within [2.2351999282836914, 100.0].
        maxSpeed = Math.max(maxSpeed, gps.estimatedSpeed);
        if (gps.estimatedSpeed <= 100.0 && gps.estimatedSpeed >= 2.2351999282836914) {
            lastMovingGps = gps;
        }
        // The first fix only seeds lastGps, and distance grows from the second fix onward.
        if (lastGps != null) {
            distance = this.distance + DistanceUtils.haversineMeters(lastGps.smoothedLatitude,
                    lastGps.smoothedLongitude,
                    gps.smoothedLatitude,
                    gps.smoothedLongitude);
        }
        lastGps = gps;

        // The snapshot is refreshed once distance is more than 20 past the snapshot's value, or
        // while it still has no location, so the first fix always rebuilds it.
        if ((distance - activeDriveInfo.distanceMeters) > 20.0 ||
                activeDriveInfo.currentLocation == null) {
            buildActiveDriveInfo();
        }
    }

    public ActiveDriveInfo buildActiveDriveInfo() {
        ActiveDriveInfo info = new ActiveDriveInfo();
        info.startTimeMillis = trip.timestamp;
        // The drive id is the start timestamp written as a decimal string.
        info.driveId = String.valueOf(info.startTimeMillis);
        info.distanceMeters = distance;
        info.sessionId = StringUtils2.emptyToNull(trip.sessionId);
        info.trackingId = StringUtils2.emptyToNull(trip.trackingId);
        info.currentLocation = (lastGps == null) ? null : new LocationPoint(
                lastGps.smoothedLatitude, lastGps.smoothedLongitude);
        long lastGpsTimestamp = (lastGps != null) ? lastGps.timestamp : 0;
        // With no fix the reference timestamp is 0, so the difference exceeds 30000 and the speed
        // becomes -1 without reading the null lastGps; a fix older than 30000 also reports -1.
        info.currentSpeed = (SdkClock.getTimestamp() - lastGpsTimestamp > 30000) ? -1 :
                            lastGps.estimatedSpeed;
        activeDriveInfo = info;
        return activeDriveInfo;
    }
}
