/*
 * Java wrapper for a native event record holding start and end timestamps, start and end
 * coordinates, a type, a severity, a data string and the id of the detector that produced it. The
 * public constructor builds the native record from these values and converts both enums to their
 * integer codes. Each getter reads one field back through cdetectorlibJNI, and enum fields are
 * mapped with swigToEnum. Instances created here own their native memory, which delete() or
 * finalization frees once, and CCallback.saveEvent receives events of this type.
 */
package com.gallevo.sdk.swig;

public class CEvent {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CEvent(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CEvent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * The first call frees owned native memory and zeroes the pointer, and later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CEvent(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  protected void finalize() {
    delete();
  }
  
  public String getData() {
    return cdetectorlibJNI.CEvent_data_get(swigCPtr, this);
  }
  
  public String getEventDetectorId() {
    return cdetectorlibJNI.CEvent_eventDetectorId_get(swigCPtr, this);
  }
  
  public CEventType getEventType() {
    // The native field's integer is converted by CEventType.swigToEnum.
    return CEventType.swigToEnum(cdetectorlibJNI.CEvent_eventType_get(swigCPtr, this));
  }
  
  public double getLatitudeEnd() {
    return cdetectorlibJNI.CEvent_latitudeEnd_get(swigCPtr, this);
  }
  
  public double getLatitudeStart() {
    return cdetectorlibJNI.CEvent_latitudeStart_get(swigCPtr, this);
  }
  
  public double getLongitudeEnd() {
    return cdetectorlibJNI.CEvent_longitudeEnd_get(swigCPtr, this);
  }
  
  public double getLongitudeStart() {
    return cdetectorlibJNI.CEvent_longitudeStart_get(swigCPtr, this);
  }
  
  public CEventSeverity getSeverity() {
    return CEventSeverity.swigToEnum(cdetectorlibJNI.CEvent_severity_get(swigCPtr, this));
  }
  
  public long getTimestamp() {
    return cdetectorlibJNI.CEvent_timestamp_get(swigCPtr, this);
  }
  
  public long getTimestampEnd() {
    return cdetectorlibJNI.CEvent_timestampEnd_get(swigCPtr, this);
  }
  
  public CEvent(long timestamp, long timestampEnd, CEventType eventType, double latitudeStart, double longitudeStart, double latitudeEnd, double longitudeEnd, CEventSeverity severity, String data, String eventDetectorId) {
    // eventType and severity must be non-null, since swigValue() is called on each before the
    // native constructor runs.
    this(cdetectorlibJNI.new_CEvent(timestamp, timestampEnd, eventType.swigValue(), latitudeStart, longitudeStart, latitudeEnd, longitudeEnd, severity.swigValue(), data, eventDetectorId), true);
  }
  
}
