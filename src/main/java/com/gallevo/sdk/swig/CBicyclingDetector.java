/*
 * Java wrapper around a native bicycling detector reached through cdetectorlibJNI. The object
 * holds the native pointer, forwards GPS and motion samples and start/stop calls to it, and maps
 * the returned status codes to CDetectionStatus. The public constructor creates and owns the
 * native object, and delete() or finalization frees it once.
 */
package com.gallevo.sdk.swig;

public class CBicyclingDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CBicyclingDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CBicyclingDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * A second call does nothing because the pointer is already zero, and native memory is freed
   * only when this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CBicyclingDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  public CDetectionStatus detectionStatus() {
    return CDetectionStatus.swigToEnum(cdetectorlibJNI.CBicyclingDetector_detectionStatus(swigCPtr, this));
  }
  
  protected void finalize() {
    delete();
  }
  
  public void processGps(CGps gpsLine) {
    // Passes the sample's native pointer, or 0 for a null sample, along with the Java object
    // itself.
    cdetectorlibJNI.CBicyclingDetector_processGps(swigCPtr, this, CGps.getCPtr(gpsLine), gpsLine);
  }
  
  public void processMotion(CMotion motionLine) {
    cdetectorlibJNI.CBicyclingDetector_processMotion(swigCPtr, this, CMotion.getCPtr(motionLine), motionLine);
  }
  
  public void start() {
    cdetectorlibJNI.CBicyclingDetector_start(swigCPtr, this);
  }
  
  public CDetectionStatus stop() {
    return CDetectionStatus.swigToEnum(cdetectorlibJNI.CBicyclingDetector_stop(swigCPtr, this));
  }
  
  public CBicyclingDetector() {
    this(cdetectorlibJNI.new_CBicyclingDetector(), true);
  }
  
}
