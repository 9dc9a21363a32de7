/*
 * Holds a time span and its endpoint fixes; both times start at -1 until set, and setStartGps sets
 * start time and start fix together.
 */
package com.gallevo.sdk.detection;

import com.gallevo.sdk.data.GPS;

/**
 * This class specifies a segment of GPS samples.
 *
 */
public final class GpsSegment {
    public long startTime;
    public long endTime;
    public GPS startGps;
    public GPS endGps;

    public GpsSegment() {
        startTime = -1;
        endTime = -1;
    }

    public final void setStartGps(GPS gps) {
        startTime = gps.timestamp;
        startGps = gps;
    }
}
