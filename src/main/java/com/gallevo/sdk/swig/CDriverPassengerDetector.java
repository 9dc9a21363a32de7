/*
 * Wraps a native detector that receives trip boundaries and GPS and motion samples, and reports a
 * CDriverPassengerDetectionStatus. The constructor passes the driver exit direction as its integer
 * code. The trip calls, sample calls and queries then forward the stored native pointer and this
 * object to cdetectorlibJNI, and the status code comes back through swigToEnum. The wrapper owns
 * the native object it creates, which delete() or finalization frees once.
 */
package com.gallevo.sdk.swig;

public class CDriverPassengerDetector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CDriverPassengerDetector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CDriverPassengerDetector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * A second call finds the pointer already zero and does nothing, and native memory is released
   * only by an owning wrapper.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CDriverPassengerDetector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Forwards the end time and validity flag as given, with no checks on the Java side.
   */
  public void endTrip(long endTimestamp, boolean isValid) {
    cdetectorlibJNI.CDriverPassengerDetector_endTrip(swigCPtr, this, endTimestamp, isValid);
  }
  
  protected void finalize() {
    delete();
  }
  
  public String getDebugData() {
    return cdetectorlibJNI.CDriverPassengerDetector_getDebugData(swigCPtr, this);
  }
  
  public String getDetectorId() {
    return cdetectorlibJNI.CDriverPassengerDetector_getDetectorId(swigCPtr, this);
  }
  
  public CDriverPassengerDetectionStatus getDriverPassengerDetectionStatus() {
    // The native integer goes through swigToEnum, which throws IllegalArgumentException for any
    // code other than those of UNKNOWN, DRIVER and PASSENGER.
    return CDriverPassengerDetectionStatus.swigToEnum(cdetectorlibJNI.CDriverPassengerDetector_getDriverPassengerDetectionStatus(swigCPtr, this));
  }
  
  public void processGps(CGps gps) {
    // A null gps is passed as pointer 0 together with the null reference.
    cdetectorlibJNI.CDriverPassengerDetector_processGps(swigCPtr, this, CGps.getCPtr(gps), gps);
  }
  
  public void processMotion(CMotion motion) {
    cdetectorlibJNI.CDriverPassengerDetector_processMotion(swigCPtr, this, CMotion.getCPtr(motion), motion);
  }
  
  public void startTrip(long startTimestamp) {
    cdetectorlibJNI.CDriverPassengerDetector_startTrip(swigCPtr, this, startTimestamp);
  }
  
  public CDriverPassengerDetector(CDriverExitDirection driverExitDirection) {
    this(cdetectorlibJNI.new_CDriverPassengerDetector(driverExitDirection.swigValue()), true);
  }
  
}
