/*
 * One location fix stored as a data point, with a haversine distance between fixes and a Builder
 * that turns its public fields into a GPS. Sentinels mark unset values: -1 for speeds, course,
 * heading and accuracies, and -200 for the smoothed coordinates.
 */
package com.gallevo.sdk.data;

import com.gallevo.sdk.utilities.DistanceUtils;

/** A location fix: raw, smoothed position and speeds in m/s. */
public class GPS extends DataPoint {
    public double latitude;
    public double longitude;
    public double smoothedLatitude;
    public double smoothedLongitude;
    public double rawSpeed;
    /**
     * -1 marks an unknown estimate; the builder passes its own -1 default straight through.
     */
    public double estimatedSpeed = -1.0;
    public int altitude;
    public int course;
    public int heading;
    public int horizontalAccuracy;
    public int verticalAccuracy;

    /** Distance in meters to another fix. */
    public double distanceFrom(GPS other) {
        // Uses the raw coordinates of both fixes, not the smoothed ones.
        return DistanceUtils.haversineMeters(latitude, longitude, other.latitude, other.longitude);
    }

    @Override
    public int uploadSizeBytes() {
        return 100;
    }

    public static class Builder extends DataPointBuilder {
        public long timestamp;
        public double latitude;
        public double longitude;
        /**
         * -200 lies outside every valid latitude and longitude, so build can tell an unset value
         * from a set one.
         */
        public double smoothedLatitude = -200.0;
        public double smoothedLongitude = -200.0;
        public double rawSpeed = -1.0;
        public double estimatedSpeed = -1.0;
        public int altitude;
        public int course = -1;
        public int heading = -1;
        public int horizontalAccuracy = -1;
        public int verticalAccuracy = -1;

        /** A fix without a smoothed position keeps its raw one there. */
        @Override
        public GPS build() {
            GPS gps = new GPS();
            gps.timestamp = timestamp;
            gps.latitude = latitude;
            gps.longitude = longitude;
            // For example, a builder with latitude 48.1 and smoothedLatitude left at -200 gives a
            // GPS whose smoothedLatitude is 48.1.
            gps.smoothedLatitude = smoothedLatitude == -200.0 ? latitude : smoothedLatitude;
            gps.smoothedLongitude = smoothedLongitude == -200.0 ? longitude : smoothedLongitude;
            gps.rawSpeed = rawSpeed;
            gps.estimatedSpeed = estimatedSpeed;
            gps.altitude = altitude;
            gps.course = course;
            gps.heading = heading;
            gps.horizontalAccuracy = horizontalAccuracy;
            gps.verticalAccuracy = verticalAccuracy;
            return gps;
        }
    }
}
