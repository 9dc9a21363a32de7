/*
 * Java side of a SWIG director class that lets native code call saveEvent; subclasses override
 * saveEvent to receive CEvent objects. The public constructor creates the native object and
 * connects it to this Java instance. Ownership of the native memory can be handed over or taken
 * back.
 */
package com.gallevo.sdk.swig;

public class CCallback {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CCallback(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CCallback obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CCallback(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  protected void finalize() {
    delete();
  }
  
  public void saveEvent(CEvent event) {
    // An exact CCallback calls the plain native method. A subclass instance calls the explicit
    // variant, which runs the native base version without dispatching back into a Java override.
    if (getClass() == CCallback.class) cdetectorlibJNI.CCallback_saveEvent(swigCPtr, this, CEvent.getCPtr(event), event); else cdetectorlibJNI.CCallback_saveEventSwigExplicitCCallback(swigCPtr, this, CEvent.getCPtr(event), event);
  }
  
  /**
   * Drops ownership before delete(), so the native object is detached from Java without being
   * freed here.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * After release, delete() only clears the pointer, and the native side is told to manage the
   * object's lifetime.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    cdetectorlibJNI.CCallback_change_ownership(this, swigCPtr, false);
  }
  
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    cdetectorlibJNI.CCallback_change_ownership(this, swigCPtr, true);
  }
  
  public CCallback() {
    this(cdetectorlibJNI.new_CCallback(), true);
    cdetectorlibJNI.CCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
}
