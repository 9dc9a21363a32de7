/*
 * Holds one trip trail point (course, latitude, longitude, speed-limit mark and timestamp) in
 * native memory. Every getter and setter reads or writes the native field through cdetectorlibJNI,
 * so no value is cached on the Java side.
 */
package com.gallevo.sdk.swig;

public class CTripTrailPoint {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CTripTrailPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CTripTrailPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Frees the native point only when this wrapper owns it. A point built by the public constructor
   * is owned, while the protected constructor can pass false, in which case delete only drops the
   * pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripTrailPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setCourse(short value) {
    cdetectorlibJNI.CTripTrailPoint_course_set(swigCPtr, this, value);
  }

  public short getCourse() {
    return cdetectorlibJNI.CTripTrailPoint_course_get(swigCPtr, this);
  }

  public void setLatitude(double value) {
    cdetectorlibJNI.CTripTrailPoint_latitude_set(swigCPtr, this, value);
  }

  public double getLatitude() {
    return cdetectorlibJNI.CTripTrailPoint_latitude_get(swigCPtr, this);
  }

  public void setLongitude(double value) {
    cdetectorlibJNI.CTripTrailPoint_longitude_set(swigCPtr, this, value);
  }

  public double getLongitude() {
    return cdetectorlibJNI.CTripTrailPoint_longitude_get(swigCPtr, this);
  }

  public void setSpeedLimitMark(boolean value) {
    cdetectorlibJNI.CTripTrailPoint_speedLimitMark_set(swigCPtr, this, value);
  }

  public boolean getSpeedLimitMark() {
    return cdetectorlibJNI.CTripTrailPoint_speedLimitMark_get(swigCPtr, this);
  }

  public void setTimestamp(long value) {
    cdetectorlibJNI.CTripTrailPoint_timestamp_set(swigCPtr, this, value);
  }

  public long getTimestamp() {
    return cdetectorlibJNI.CTripTrailPoint_timestamp_get(swigCPtr, this);
  }

  /**
   * Allocates a fresh native point and takes ownership of it, so delete or finalize will free it.
   */
  public CTripTrailPoint() {
    this(cdetectorlibJNI.new_CTripTrailPoint(), true);
  }

}
