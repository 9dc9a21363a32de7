/*
 * Wraps a native transit detector behind a Java handle. The public constructor builds the native
 * object from a CDataSource and owns it. Each method forwards to cdetectorlibJNI with the stored
 * pointer, and delete or finalize frees the native object at most once.
 */
package com.gallevo.sdk.swig;

public class CTransitDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CTransitDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CTransitDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clears the ownership flag before the native delete and zeroes the pointer after it, so a
   * second call, or finalize after an explicit call, cannot free the native object twice;
   * synchronized so concurrent callers do not race on both fields.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTransitDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public boolean addGisData(byte[] data) {
    return cdetectorlibJNI.CTransitDetector_addGisData(swigCPtr, this, data);
  }

  public void disableDetection(CGps cgps) {
    cdetectorlibJNI.CTransitDetector_disableDetection(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public void enableDetection(CGps cgps) {
    cdetectorlibJNI.CTransitDetector_enableDetection(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public boolean isTransitSegment() {
    return cdetectorlibJNI.CTransitDetector_isTransitSegment(swigCPtr, this);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CTransitDetector_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  public CTransitDetector(CDataSource source) {
    this(cdetectorlibJNI.new_CTransitDetector(CDataSource.getCPtr(source), source), true);
  }

}
