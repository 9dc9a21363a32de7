/*
 * A gravity sensor sample stored as a data point. The copy constructor runs the superclass copy
 * first, then copies the three axes.
 */
package com.gallevo.sdk.data;

/** A gravity sensor sample in m/s^2. */
public class RawGravity extends DataPoint {
    public double gravityX;
    public double gravityY;
    public double gravityZ;

    public RawGravity() {
    }

    public RawGravity(RawGravity other) {
        super(other);
        gravityX = other.gravityX;
        gravityY = other.gravityY;
        gravityZ = other.gravityZ;
    }

    @Override
    public int uploadSizeBytes() {
        return 50;
    }
}
