/*
 * Director wrapper for a native data source that supplies GPS and motion samples for a time range.
 * A Java subclass can override getGps and getMotion so that native code receives its data. The
 * constructor creates the native object and connects the director to this instance right away.
 * Ownership transfer and deletion follow the same pattern as CCallback.
 */
package com.gallevo.sdk.swig;

public class CDataSource {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CDataSource(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CDataSource obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CDataSource(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  protected void finalize() {
    delete();
  }
  
  public CGpsList getGps(long from, long to, boolean bFilter, int maxGPS) {
    // The returned list wrapper owns its native memory (flag true), so deleting or finalizing that
    // wrapper frees the list.
    return new CGpsList(cdetectorlibJNI.CDataSource_getGps(swigCPtr, this, from, to, bFilter, maxGPS), true);
  }
  
  public CMotionList getMotion(long from, long to, boolean bFilter, int maxMOT) {
    return new CMotionList(cdetectorlibJNI.CDataSource_getMotion(swigCPtr, this, from, to, bFilter, maxMOT), true);
  }
  
  /**
   * Clears ownership first, so delete() zeroes the pointer without freeing native memory.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CDataSource_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CDataSource_change_ownership(this, swigCPtr, true);
  }
  
  public CDataSource() {
    this(cdetectorlibJNI.new_CDataSource(), true);
    cdetectorlibJNI.CDataSource_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
