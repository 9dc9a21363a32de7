package com.gallevo.sdk.utilities;

import com.gallevo.sdk.data.GPS;

/**
 * A GPS fix together with its estimated speed and smoothed position.
 * -1 marks an unknown speed and -200 an unknown coordinate.
 */
public final class GpsSample {
    public long timestamp;
    public GPS gps;
    public double estimatedSpeed = -1.0;
    /**
     * -200 lies outside both the latitude and longitude ranges, so it can never match a real fix.
     */
    public double smoothedLatitude = -200.0;
    public double smoothedLongitude = -200.0;
}
