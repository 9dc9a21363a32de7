/*
 * Wraps a native event manager whose address is held in swigCPtr. A caller builds it, enables
 * detectors with callbacks, and then feeds it GPS fixes, motion samples and trip start and end
 * timestamps. Each call forwards the pointer and this proxy to the JNI layer. The public
 * constructor gives the instance ownership of its native object, which is then freed at most once,
 * by delete or finalize.
 */
package com.gallevo.sdk.swig;

public class CEventManager {
  /**
   * Address of the native object; becomes 0 once delete has run, and later calls pass that 0
   * straight on.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CEventManager(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other proxies unwrap an instance when passing it to native code; a null object maps to
   * pointer 0.
   */
  protected static long getCPtr(CEventManager obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * detectorType.swigValue() throws NullPointerException for a null type before any native call
   * happens.
   */
  public void createFakeEvent(CDetectorType detectorType, long startTime, long endTime) {
    cdetectorlibJNI.CEventManager_createFakeEvent(swigCPtr, this, detectorType.swigValue(), startTime, endTime);
  }

  /**
   * Synchronized and idempotent: the zero check turns repeat calls into no-ops, and the ownership
   * flag is cleared before the native free, so a manual call and finalize cannot both release the
   * object.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CEventManager(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void disableDetectors() {
    cdetectorlibJNI.CEventManager_disableDetectors(swigCPtr, this);
  }

  /**
   * The callback crosses as both its native pointer and its proxy; a null callback is sent as
   * pointer 0.
   */
  public void enableDetector(CDetectorType detectorType, CCallback callback) {
    cdetectorlibJNI.CEventManager_enableDetector__SWIG_0(swigCPtr, this, detectorType.swigValue(), CCallback.getCPtr(callback), callback);
  }

  protected void finalize() {
    delete();
  }

  public int getEnabledDetectorCount() {
    return cdetectorlibJNI.CEventManager_getEnabledDetectorCount(swigCPtr, this);
  }

  public void processGps(CGps gps) {
    cdetectorlibJNI.CEventManager_processGps(swigCPtr, this, CGps.getCPtr(gps), gps);
  }

  public void processMotion(CMotion motion) {
    cdetectorlibJNI.CEventManager_processMotion(swigCPtr, this, CMotion.getCPtr(motion), motion);
  }

  public void processTripEnd(long timestamp) {
    cdetectorlibJNI.CEventManager_processTripEnd(swigCPtr, this, timestamp);
  }

  public void processTripStart(long timestamp) {
    cdetectorlibJNI.CEventManager_processTripStart(swigCPtr, this, timestamp);
  }

  /**
   * Same as the two-argument overload, but it also hands a raw byte[] configuration to native
   * code.
   */
  public void enableDetector(CDetectorType detectorType, CCallback callback, byte[] detectorConfiguration) {
    cdetectorlibJNI.CEventManager_enableDetector__SWIG_1(swigCPtr, this, detectorType.swigValue(), CCallback.getCPtr(callback), callback, detectorConfiguration);
  }

  /**
   * Passes true for ownership, so delete or finalize will free the newly created native object.
   */
  public CEventManager() {
    this(cdetectorlibJNI.new_CEventManager(), true);
  }

}
