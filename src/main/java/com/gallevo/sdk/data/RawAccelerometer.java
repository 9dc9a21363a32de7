/*
 * A raw three-axis accelerometer sample stored as a data point, with a copy constructor and the
 * length of the vector.
 */
package com.gallevo.sdk.data;

/** A raw accelerometer sample in m/s^2. */
public class RawAccelerometer extends DataPoint {
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;

    public RawAccelerometer() {
    }

    public RawAccelerometer(RawAccelerometer other) {
        super(other);
        accelerationX = other.accelerationX;
        accelerationY = other.accelerationY;
        accelerationZ = other.accelerationZ;
    }

    public double accelerationXYZMagnitude() {
        // The Euclidean length over all three axes: for 3, 4 and 12 it is 13.
        return Math.sqrt(accelerationX * accelerationX + accelerationY * accelerationY
                + accelerationZ * accelerationZ);
    }

    @Override
    public int uploadSizeBytes() {
        return 50;
    }
}
