/*
 * Wraps one GPS record as a CGps so SWIG-backed code can read it. Each value is passed to the CGps
 * constructor and also kept in a final Java field. The overridden getters return those fields, so
 * reads never go to the superclass. Instances are built from raw values, or from a GPS object
 * through the second constructor, which delegates to the first.
 */
package com.gallevo.sdk.bridge;

import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.swig.CGps;

/**
 * Exposes a GPS data point as the SWIG-backed CGps object.
 */
public final class GpsAdapter extends CGps {

    /**
     * Java-side copies of every value; all final, so an adapter cannot change after construction.
     */
    private final int altitude;
    private final int course;
    private final double estimatedSpeed;
    private final int heading;
    private final int horizontalAccuracy;
    private final double latitude;
    private final double longitude;
    private final double rawSpeed;
    private final double smoothedLatitude;
    private final double smoothedLongitude;
    private final long timestamp;
    private final int verticalAccuracy;

    /**
     * The values are handed to the CGps constructor in its own order. Altitude, heading, course
     * and both accuracies are ints, while coordinates and speeds are doubles.
     */
    public GpsAdapter(double latitude, double longitude, int altitude, double rawSpeed, int heading, int course, int horizontalAccuracy, int verticalAccuracy, long timestamp, double estimatedSpeed, double smoothedLatitude, double smoothedLongitude) {
        // The super call reorders the arguments: vertical accuracy comes before horizontal, course
        // before heading, and estimated speed moves after the smoothed coordinates. Any change to
        // either signature must keep this mapping, or native code reads values under the wrong
        // names.
        super(latitude, longitude, altitude, rawSpeed, verticalAccuracy, horizontalAccuracy, course, heading, timestamp, smoothedLatitude, smoothedLongitude, estimatedSpeed);
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.rawSpeed = rawSpeed;
        this.heading = heading;
        this.course = course;
        this.horizontalAccuracy = horizontalAccuracy;
        this.verticalAccuracy = verticalAccuracy;
        this.estimatedSpeed = estimatedSpeed;
        this.smoothedLatitude = smoothedLatitude;
        this.smoothedLongitude = smoothedLongitude;
        this.timestamp = timestamp;
    }

    /**
     * Each getter below is a final override that returns its stored field unchanged.
     */
    @Override
    public final int getAltitude() {
        return altitude;
    }

    @Override
    public final int getCourse() {
        return course;
    }

    @Override
    public final double getEstimatedSpeed() {
        return estimatedSpeed;
    }

    @Override
    public final int getHeading() {
        return heading;
    }

    @Override
    public final int getHorizontalAccuracy() {
        return horizontalAccuracy;
    }

    @Override
    public final double getLatitude() {
        return latitude;
    }

    @Override
    public final double getLongitude() {
        return longitude;
    }

    @Override
    public final double getRawSpeed() {
        return rawSpeed;
    }

    @Override
    public final double getSmoothedLatitude() {
        return smoothedLatitude;
    }

    @Override
    public final double getSmoothedLongitude() {
        return smoothedLongitude;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final int getVerticalAccuracy() {
        return verticalAccuracy;
    }

    /**
     * Reads the GPS fields in this constructor's parameter order, not in CGps order. A null gps
     * throws NullPointerException on the first field read.
     */
    public GpsAdapter(GPS gps) {
        this(gps.latitude,
                gps.longitude,
                gps.altitude,
                gps.rawSpeed,
                gps.heading,
                gps.course,
                gps.horizontalAccuracy,
                gps.verticalAccuracy,
                gps.timestamp,
                gps.estimatedSpeed,
                gps.smoothedLatitude,
                gps.smoothedLongitude);
    }
}
