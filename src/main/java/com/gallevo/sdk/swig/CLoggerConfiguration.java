/*
 * Sets process-wide logging options through two static calls: the minimum level, sent as its
 * integer code, and the sink that receives log lines, sent by pointer. Instances come only from
 * the protected constructor, and the class has no finalizer.
 */
package com.gallevo.sdk.swig;

public class CLoggerConfiguration {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CLoggerConfiguration(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLoggerConfiguration obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * A null level throws NullPointerException at swigValue().
   */
  public static void setLogLevel(CLogLevel level) {
    cdetectorlibJNI.CLoggerConfiguration_setLogLevel(level.swigValue());
  }

  /**
   * A null sink is sent as pointer 0.
   */
  public static void setLoggerSink(CLoggerSink sink) {
    cdetectorlibJNI.CLoggerConfiguration_setLoggerSink(CLoggerSink.getCPtr(sink), sink);
  }

  /**
   * When owned, it clears the flag and throws UnsupportedOperationException with the pointer still
   * set. A second call then finds the flag false and only zeroes the pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

}
