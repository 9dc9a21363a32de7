/*
 * Wraps one Motion record as a CMotion for SWIG-backed code: acceleration, gyroscope, roll, pitch
 * and yaw, a quaternion, a proximity flag and a timestamp. Values go to the CMotion constructor
 * and into fields that the final getter overrides return. Outside code can build an instance only
 * from a Motion, because the constructor that takes raw values is private.
 */
package com.gallevo.sdk.bridge;

import com.gallevo.sdk.data.Motion;
import com.gallevo.sdk.swig.CMotion;

/**
 * Exposes a Motion data point as the SWIG-backed CMotion object.
 */
public final class MotionAdapter extends CMotion {

    /**
     * Package-private and not final, so code in the bridge package can change these after
     * construction, and the getters then return the new values.
     */
    double accelerationX;
    double accelerationY;
    double accelerationZ;
    double gyroscopeX;
    double gyroscopeY;
    double gyroscopeZ;
    double roll;
    double pitch;
    double yaw;
    double quaternionX;
    double quaternionY;
    double quaternionZ;
    double quaternionW;
    boolean proximity;
    long timestamp;

    /**
     * Private, so instances come only from a Motion through the public constructor below. The
     * values are handed to the CMotion constructor in its own order.
     */
    private MotionAdapter(double accelerationX, double accelerationY, double accelerationZ, double gyroscopeX, double gyroscopeY, double gyroscopeZ, double roll, double pitch, double yaw, double quaternionX, double quaternionY, double quaternionZ, double quaternionW, boolean proximity, long timestamp) {
        // The super call passes pitch before roll and moves quaternion W ahead of X, Y and Z.
        // These positions must match the CMotion constructor, not this constructor's parameter
        // order.
        super(accelerationX, accelerationY, accelerationZ, gyroscopeX, gyroscopeY, gyroscopeZ, pitch, roll, yaw, quaternionW, quaternionX, quaternionY, quaternionZ, proximity, timestamp);
        this.accelerationX = accelerationX;
        this.accelerationY = accelerationY;
        this.accelerationZ = accelerationZ;
        this.gyroscopeX = gyroscopeX;
        this.gyroscopeY = gyroscopeY;
        this.gyroscopeZ = gyroscopeZ;
        this.roll = roll;
        this.pitch = pitch;
        this.yaw = yaw;
        this.quaternionX = quaternionX;
        this.quaternionY = quaternionY;
        this.quaternionZ = quaternionZ;
        this.quaternionW = quaternionW;
        this.proximity = proximity;
        this.timestamp = timestamp;
    }

    /**
     * The getters below return the Java fields, not values held by the superclass.
     */
    @Override
    public final double getAccelerationX() {
        return accelerationX;
    }

    @Override
    public final double getAccelerationY() {
        return accelerationY;
    }

    @Override
    public final double getAccelerationZ() {
        return accelerationZ;
    }

    @Override
    public final double getGyroscopeX() {
        return gyroscopeX;
    }

    @Override
    public final double getGyroscopeY() {
        return gyroscopeY;
    }

    @Override
    public final double getGyroscopeZ() {
        return gyroscopeZ;
    }

    @Override
    public final double getPitch() {
        return pitch;
    }

    /**
     * Proximity is a plain boolean, carried through unchanged.
     */
    @Override
    public final boolean getProximity() {
        return proximity;
    }

    @Override
    public final double getQuaternionW() {
        return quaternionW;
    }

    @Override
    public final double getQuaternionX() {
        return quaternionX;
    }

    @Override
    public final double getQuaternionY() {
        return quaternionY;
    }

    @Override
    public final double getQuaternionZ() {
        return quaternionZ;
    }

    @Override
    public final double getRoll() {
        return roll;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final double getYaw() {
        return yaw;
    }

    /**
     * Passes roll before pitch and quaternion W last, matching the private constructor. The
     * reordering for CMotion happens only in that constructor's super call.
     */
    public MotionAdapter(Motion motion) {
        this(motion.accelerationX,
                motion.accelerationY,
                motion.accelerationZ,
                motion.gyroscopeX,
                motion.gyroscopeY,
                motion.gyroscopeZ,
                motion.roll,
                motion.pitch,
                motion.yaw,
                motion.quaternionX,
                motion.quaternionY,
                motion.quaternionZ,
                motion.quaternionW,
                motion.proximity,
                motion.timestamp);
    }
}
