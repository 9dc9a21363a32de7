/*
 * Holds one GPS fix inside a native object. Every getter and setter reads or writes a single
 * native field through JNI, so no values are kept in Java fields. A fix can be built empty, from
 * nine readings, from twelve values that add a smoothed position and an estimated speed, or from
 * another fix. Every public constructor gives the proxy ownership, and delete or finalize then
 * frees the native object. Fixes travel by pointer into CGpsList and into the event manager's
 * processGps.
 */
package com.gallevo.sdk.swig;

public class CGps {
  /**
   * Native address; 0 after delete, and calls made afterwards forward that 0 unchanged.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CGps(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Unwraps a fix for native calls; null maps to 0.
   */
  protected static long getCPtr(CGps obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native fix only when this proxy owns it. Non-owning proxies, such as those returned
   * by CGpsList.get, only zero their pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CGps(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Both fixes cross by native pointer, and the distance is computed natively; a null argument is
   * sent as pointer 0.
   */
  public double distanceFrom(CGps gps) {
    return cdetectorlibJNI.CGps_distanceFrom(swigCPtr, this, CGps.getCPtr(gps), gps);
  }

  /**
   * Releases an owned native fix when the proxy is garbage-collected, if delete was not already
   * called.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Each getter returns the live native field, so changes made through another proxy on the same
   * pointer show up here.
   */
  public int getAltitude() {
    return cdetectorlibJNI.CGps_altitude_get(swigCPtr, this);
  }

  public int getCourse() {
    return cdetectorlibJNI.CGps_course_get(swigCPtr, this);
  }

  public double getEstimatedSpeed() {
    return cdetectorlibJNI.CGps_estimatedSpeed_get(swigCPtr, this);
  }

  public int getHeading() {
    return cdetectorlibJNI.CGps_heading_get(swigCPtr, this);
  }

  public int getHorizontalAccuracy() {
    return cdetectorlibJNI.CGps_horizontalAccuracy_get(swigCPtr, this);
  }

  public double getLatitude() {
    return cdetectorlibJNI.CGps_latitude_get(swigCPtr, this);
  }

  public double getLongitude() {
    return cdetectorlibJNI.CGps_longitude_get(swigCPtr, this);
  }

  public double getRawSpeed() {
    return cdetectorlibJNI.CGps_rawSpeed_get(swigCPtr, this);
  }

  public double getSmoothedLatitude() {
    return cdetectorlibJNI.CGps_smoothedLatitude_get(swigCPtr, this);
  }

  public double getSmoothedLongitude() {
    return cdetectorlibJNI.CGps_smoothedLongitude_get(swigCPtr, this);
  }

  public long getTimestamp() {
    return cdetectorlibJNI.CGps_timestamp_get(swigCPtr, this);
  }

  public int getVerticalAccuracy() {
    return cdetectorlibJNI.CGps_verticalAccuracy_get(swigCPtr, this);
  }

  /**
   * Each setter writes straight through to the native field; nothing is cached on the Java side.
   */
  public void setAltitude(int altitude) {
    cdetectorlibJNI.CGps_altitude_set(swigCPtr, this, altitude);
  }

  public void setCourse(int course) {
    cdetectorlibJNI.CGps_course_set(swigCPtr, this, course);
  }

  public void setEstimatedSpeed(double estimatedSpeed) {
    cdetectorlibJNI.CGps_estimatedSpeed_set(swigCPtr, this, estimatedSpeed);
  }

  public void setHeading(int heading) {
    cdetectorlibJNI.CGps_heading_set(swigCPtr, this, heading);
  }

  public void setHorizontalAccuracy(int horizontalAccuracy) {
    cdetectorlibJNI.CGps_horizontalAccuracy_set(swigCPtr, this, horizontalAccuracy);
  }

  public void setLatitude(double latitude) {
    cdetectorlibJNI.CGps_latitude_set(swigCPtr, this, latitude);
  }

  public void setLongitude(double longitude) {
    cdetectorlibJNI.CGps_longitude_set(swigCPtr, this, longitude);
  }

  public void setRawSpeed(double rawSpeed) {
    cdetectorlibJNI.CGps_rawSpeed_set(swigCPtr, this, rawSpeed);
  }

  public void setSmoothedLatitude(double smoothedLatitude) {
    cdetectorlibJNI.CGps_smoothedLatitude_set(swigCPtr, this, smoothedLatitude);
  }

  public void setSmoothedLongitude(double smoothedLongitude) {
    cdetectorlibJNI.CGps_smoothedLongitude_set(swigCPtr, this, smoothedLongitude);
  }

  public void setTimestamp(long timestamp) {
    cdetectorlibJNI.CGps_timestamp_set(swigCPtr, this, timestamp);
  }

  public void setVerticalAccuracy(int verticalAccuracy) {
    cdetectorlibJNI.CGps_verticalAccuracy_set(swigCPtr, this, verticalAccuracy);
  }

  public CGps() {
    this(cdetectorlibJNI.new_CGps__SWIG_0(), true);
  }

  /**
   * The nine-value form does not take the smoothed coordinates or the estimated speed; only the
   * native constructor sets those.
   */
  public CGps(double latitude, double longitude, int altitude, double speed, int verticalAccuracy, int horizontalAccuracy, int course, int heading, long timestamp) {
    this(cdetectorlibJNI.new_CGps__SWIG_1(latitude, longitude, altitude, speed, verticalAccuracy, horizontalAccuracy, course, heading, timestamp), true);
  }

  /**
   * The twelve-value form also sets the smoothed latitude, the smoothed longitude and the
   * estimated speed.
   */
  public CGps(double latitude, double longitude, int altitude, double speed, int verticalAccuracy, int horizontalAccuracy, int course, int heading, long timestamp, double smoothedLatitude, double smoothedLongitude, double estimatedSpeed) {
    this(cdetectorlibJNI.new_CGps__SWIG_2(latitude, longitude, altitude, speed, verticalAccuracy, horizontalAccuracy, course, heading, timestamp, smoothedLatitude, smoothedLongitude, estimatedSpeed), true);
  }

  /**
   * The new proxy owns the native object made from other; a null other is sent as pointer 0.
   */
  public CGps(CGps other) {
    this(cdetectorlibJNI.new_CGps__SWIG_3(CGps.getCPtr(other), other), true);
  }

}
