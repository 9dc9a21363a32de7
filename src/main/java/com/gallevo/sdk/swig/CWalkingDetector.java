/*
 * Wraps a native walking detector that consumes GPS fixes and motion samples and reports through a
 * nested callback type. Native code can route walkingDetected and walkingStopped to a Java
 * subclass once the callback's constructor connects it. Detection is switched with enableDetection
 * and disableDetection. Each wrapper holds a raw pointer and an ownership flag, and delete, called
 * directly or from finalize, frees the native object at most once and only when owned.
 */
package com.gallevo.sdk.swig;

public class CWalkingDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CWalkingDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CWalkingDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Zeroing the pointer after the optional native delete makes a repeated delete do nothing; other
   * methods called afterwards pass pointer 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CWalkingDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void disableDetection() {
    cdetectorlibJNI.CWalkingDetector_disableDetection(swigCPtr, this);
  }

  public void enableDetection() {
    cdetectorlibJNI.CWalkingDetector_enableDetection(swigCPtr, this);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CWalkingDetector_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public void processMotion(CMotion cmot) {
    cdetectorlibJNI.CWalkingDetector_processMotion(swigCPtr, this, CMotion.getCPtr(cmot), cmot);
  }

  /**
   * A null callback is passed as pointer 0, and no field here keeps the callback object reachable.
   */
  public CWalkingDetector(CWalkingDetectorCallback callback) {
    this(cdetectorlibJNI.new_CWalkingDetector(CWalkingDetectorCallback.getCPtr(callback), callback), true);
  }

  public static class CWalkingDetectorCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected CWalkingDetectorCallback(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(CWalkingDetectorCallback obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_CWalkingDetector_CWalkingDetectorCallback(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public void walkingDetected(long timestamp) {
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_walkingDetected(swigCPtr, this, timestamp);
    }

    public void walkingStopped(long timestamp) {
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_walkingStopped(swigCPtr, this, timestamp);
    }

    /**
     * With ownership cleared first, the delete below only drops the pointer without freeing native
     * memory.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_change_ownership(this, swigCPtr, false);
    }

    /**
     * Marks the Java wrapper as owner again, so delete or finalize will free the native callback.
     */
    public void swigTakeOwnership() {
      swigCMemOwn = true;
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_change_ownership(this, swigCPtr, true);
    }

    public CWalkingDetectorCallback() {
      this(cdetectorlibJNI.new_CWalkingDetectorCallback(), true);
      // Register this object as the native director so native calls reach overridden methods
      cdetectorlibJNI.CWalkingDetector_CWalkingDetectorCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

}
