/*
 * Holds one motion sample inside a native object. The sample has three accelerations, three
 * gyroscope rates, pitch, roll and yaw, an orientation quaternion, a proximity flag and a
 * timestamp. Each value is read or written through its own JNI getter or setter. A sample can be
 * built from fifteen values, empty, or from another sample. Each public constructor gives the
 * proxy ownership, so delete or finalize frees it. Samples reach the event manager through
 * processMotion and can be gathered in CMotionList.
 */
package com.gallevo.sdk.swig;

public class CMotion {
  /**
   * Native address; 0 after delete, and later calls forward that 0.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CMotion(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a sample for native calls; null maps to 0.
   */
  protected static long getCPtr(CMotion obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native sample only when owned. Proxies from CMotionList.get are not owned, so for
   * them this only zeroes the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CMotion(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Releases an owned sample on garbage collection if delete was not already called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Getters return the live native field each time, so writes through any proxy on the same
   * pointer are seen at once.
   */
  public double getAccelerationX() {
    return cdetectorlibJNI.CMotion_accelerationX_get(swigCPtr, this);
  }

  public double getAccelerationY() {
    return cdetectorlibJNI.CMotion_accelerationY_get(swigCPtr, this);
  }

  public double getAccelerationZ() {
    return cdetectorlibJNI.CMotion_accelerationZ_get(swigCPtr, this);
  }

  public double getGyroscopeX() {
    return cdetectorlibJNI.CMotion_gyroscopeX_get(swigCPtr, this);
  }

  public double getGyroscopeY() {
    return cdetectorlibJNI.CMotion_gyroscopeY_get(swigCPtr, this);
  }

  public double getGyroscopeZ() {
    return cdetectorlibJNI.CMotion_gyroscopeZ_get(swigCPtr, this);
  }

  public double getPitch() {
    return cdetectorlibJNI.CMotion_pitch_get(swigCPtr, this);
  }

  /**
   * Proximity is the only boolean field; every other reading except the timestamp is a double.
   */
  public boolean getProximity() {
    return cdetectorlibJNI.CMotion_proximity_get(swigCPtr, this);
  }

  public double getQuaternionW() {
    return cdetectorlibJNI.CMotion_quaternionW_get(swigCPtr, this);
  }

  public double getQuaternionX() {
    return cdetectorlibJNI.CMotion_quaternionX_get(swigCPtr, this);
  }

  public double getQuaternionY() {
    return cdetectorlibJNI.CMotion_quaternionY_get(swigCPtr, this);
  }

  public double getQuaternionZ() {
    return cdetectorlibJNI.CMotion_quaternionZ_get(swigCPtr, this);
  }

  public double getRoll() {
    return cdetectorlibJNI.CMotion_roll_get(swigCPtr, this);
  }

  /**
   * The timestamp is a long, unlike the double-valued readings.
   */
  public long getTimestamp() {
    return cdetectorlibJNI.CMotion_timestamp_get(swigCPtr, this);
  }

  public double getYaw() {
    return cdetectorlibJNI.CMotion_yaw_get(swigCPtr, this);
  }

  /**
   * Setters write straight through to native memory; no Java copy is kept.
   */
  public void setAccelerationX(double accelerationX) {
    cdetectorlibJNI.CMotion_accelerationX_set(swigCPtr, this, accelerationX);
  }

  public void setAccelerationY(double accelerationY) {
    cdetectorlibJNI.CMotion_accelerationY_set(swigCPtr, this, accelerationY);
  }

  public void setAccelerationZ(double accelerationZ) {
    cdetectorlibJNI.CMotion_accelerationZ_set(swigCPtr, this, accelerationZ);
  }

  public void setGyroscopeX(double gyroscopeX) {
    cdetectorlibJNI.CMotion_gyroscopeX_set(swigCPtr, this, gyroscopeX);
  }

  public void setGyroscopeY(double gyroscopeY) {
    cdetectorlibJNI.CMotion_gyroscopeY_set(swigCPtr, this, gyroscopeY);
  }

  public void setGyroscopeZ(double gyroscopeZ) {
    cdetectorlibJNI.CMotion_gyroscopeZ_set(swigCPtr, this, gyroscopeZ);
  }

  public void setPitch(double pitch) {
    cdetectorlibJNI.CMotion_pitch_set(swigCPtr, this, pitch);
  }

  public void setProximity(boolean proximity) {
    cdetectorlibJNI.CMotion_proximity_set(swigCPtr, this, proximity);
  }

  public void setQuaternionW(double quaternionW) {
    cdetectorlibJNI.CMotion_quaternionW_set(swigCPtr, this, quaternionW);
  }

  public void setQuaternionX(double quaternionX) {
    cdetectorlibJNI.CMotion_quaternionX_set(swigCPtr, this, quaternionX);
  }

  public void setQuaternionY(double quaternionY) {
    cdetectorlibJNI.CMotion_quaternionY_set(swigCPtr, this, quaternionY);
  }

  public void setQuaternionZ(double quaternionZ) {
    cdetectorlibJNI.CMotion_quaternionZ_set(swigCPtr, this, quaternionZ);
  }

  public void setRoll(double roll) {
    cdetectorlibJNI.CMotion_roll_set(swigCPtr, this, roll);
  }

  public void setTimestamp(long timestamp) {
    cdetectorlibJNI.CMotion_timestamp_set(swigCPtr, this, timestamp);
  }

  public void setYaw(double yaw) {
    cdetectorlibJNI.CMotion_yaw_set(swigCPtr, this, yaw);
  }

  /**
   * All fifteen values are passed by position: three accelerations, three rotation rates, pitch,
   * roll, yaw, quaternion W, X, Y and Z, then proximity and timestamp. Swapping two doubles
   * therefore still compiles.
   */
  public CMotion(double accelX, double accelY, double accelZ, double rotationRateX, double rotationRateY, double rotationRateZ, double pitch, double roll, double yaw, double quaternionW, double quaternionX, double quaternionY, double quaternionZ, boolean proximity, long timestamp) {
    this(cdetectorlibJNI.new_CMotion__SWIG_0(accelX, accelY, accelZ, rotationRateX, rotationRateY, rotationRateZ, pitch, roll, yaw, quaternionW, quaternionX, quaternionY, quaternionZ, proximity, timestamp), true);
  }

  /**
   * Creates an owned native sample with no values supplied from Java.
   */
  public CMotion() {
    this(cdetectorlibJNI.new_CMotion__SWIG_1(), true);
  }

  /**
   * The new proxy owns the native object made from other; a null other is sent as pointer 0.
   */
  public CMotion(CMotion other) {
    this(cdetectorlibJNI.new_CMotion__SWIG_2(CMotion.getCPtr(other), other), true);
  }

}
