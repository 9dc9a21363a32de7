/*
 * Wraps a native log sink whose four methods pass a tag and a message to native code, one method
 * per level. The public constructor creates the native object and then registers this Java object
 * with it through director_connect. swigReleaseOwnership and swigTakeOwnership later move the duty
 * to free it between Java and native code.
 */
package com.gallevo.sdk.swig;

public class CLoggerSink {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CLoggerSink(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CLoggerSink obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CLoggerSink(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void logDebug(String tag, String message) {
    cdetectorlibJNI.CLoggerSink_logDebug(swigCPtr, this, tag, message);
  }

  public void logError(String tag, String message) {
    cdetectorlibJNI.CLoggerSink_logError(swigCPtr, this, tag, message);
  }

  public void logInfo(String tag, String message) {
    cdetectorlibJNI.CLoggerSink_logInfo(swigCPtr, this, tag, message);
  }

  public void logWarn(String tag, String message) {
    cdetectorlibJNI.CLoggerSink_logWarn(swigCPtr, this, tag, message);
  }

  /**
   * Clears ownership before calling delete, so delete only zeroes the pointer and leaves the
   * native object alive.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }

  /**
   * After this call, delete and finalize no longer free the native object; change_ownership
   * reports the switch to native code.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CLoggerSink_change_ownership(this, swigCPtr, false);
  }

  /**
   * Makes delete and finalize free the native object again, and reports the switch to native code.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CLoggerSink_change_ownership(this, swigCPtr, true);
  }

  public CLoggerSink() {
    this(cdetectorlibJNI.new_CLoggerSink(), true);
    // This must run after this(...), because it needs the stored swigCPtr and the ownership flag
    // that the call sets.
    cdetectorlibJNI.CLoggerSink_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

}
