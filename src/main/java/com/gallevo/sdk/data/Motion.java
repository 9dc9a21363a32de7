/*
 * One motion sample stored as a data point, with a Builder that has the same public fields. Both
 * the copy constructor and buildMotion copy through copyFields, which matches public fields by
 * name using reflection. Every public field of the source must therefore have a field of the same
 * name in the target, or the copy throws.
 */
package com.gallevo.sdk.data;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** A motion sample: earth-frame acceleration, rotation rates, orientation and proximity. */
public class Motion extends DataPoint {
    public double accelerationX;
    public double accelerationY;
    public double accelerationZ;
    public double gyroscopeX;
    public double gyroscopeY;
    public double gyroscopeZ;
    public double roll;
    public double pitch;
    public double yaw;
    public double quaternionX;
    public double quaternionY;
    public double quaternionZ;
    public double quaternionW;
    public boolean proximity;

    public Motion() {
    }

    public Motion(Motion other) {
        copyFields(other, this);
    }

    public double accelerationXYMagnitude() {
        // Leaves out z: for x 3 and y 4 it gives 5.
        return Math.sqrt(accelerationX * accelerationX + accelerationY * accelerationY);
    }

    @Override
    public int uploadSizeBytes() {
        return 150;
    }

    /** Copies each public field to the field of the same name. */
    static void copyFields(Object from, Object to) {
        try {
            for (Field f : from.getClass().getFields()) {
                // Static fields belong to the class, so only per-instance values are copied.
                if (!Modifier.isStatic(f.getModifiers())) {
                    // Looks the field up on the target's runtime class; getField also finds
                    // inherited public fields.
                    to.getClass().getField(f.getName()).set(to, f.get(from));
                }
            }
        } catch (ReflectiveOperationException e) {
            // A missing target field or an inaccessible field becomes an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static class Builder extends DataPointBuilder {
        public long timestamp;
        public double accelerationX;
        public double accelerationY;
        public double accelerationZ;
        public double gyroscopeX;
        public double gyroscopeY;
        public double gyroscopeZ;
        public double roll;
        public double pitch;
        public double yaw;
        public double quaternionX;
        public double quaternionY;
        public double quaternionZ;
        public double quaternionW;
        public boolean proximity;

        public Motion buildMotion() {
            Motion motion = new Motion();
            copyFields(this, motion);
            return motion;
        }

        @Override
        public DataPoint build() {
            // Gives the same result as buildMotion, typed as a DataPoint to fit DataPointBuilder.
            return buildMotion();
        }
    }
}
