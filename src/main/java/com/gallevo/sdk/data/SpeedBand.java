package com.gallevo.sdk.data;

/** A stretch of a drive at about the same speed (m/s). */
public class SpeedBand extends DataPoint {
    public long timestampEnd;
    public double latitudeStart;
    public double longitudeStart;
    public double latitudeEnd;
    public double longitudeEnd;
    public double maxSpeed;
    public double averageSpeed;

    @Override
    public int uploadSizeBytes() {
        return 80;
    }
}
