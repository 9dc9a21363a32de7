/*
 * Wraps a native trip trail generator that is fed GPS fixes through processGps and closed with
 * endTrip. It also holds a nested callback type whose saveTripTrailPoint native code can reach on
 * a Java subclass once the callback's constructor connects it. Both types hold a raw pointer plus
 * an ownership flag. Their delete frees the native object only while that flag is set, and
 * finalize calls delete.
 */
package com.gallevo.sdk.swig;

public class CTripTrailGenerator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  protected CTripTrailGenerator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  protected static long getCPtr(CTripTrailGenerator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CTripTrailGenerator(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void endTrip(long timestamp) {
    cdetectorlibJNI.CTripTrailGenerator_endTrip(swigCPtr, this, timestamp);
  }

  public void processGps(CGps cgps) {
    cdetectorlibJNI.CTripTrailGenerator_processGps(swigCPtr, this, CGps.getCPtr(cgps), cgps);
  }

  /**
   * Only the callback's pointer is handed to native code, and no field here references the
   * callback, so nothing in this class stops the callback object from being garbage collected.
   */
  public CTripTrailGenerator(CTripTrailGeneratorCallback trailGeneratorCallback) {
    this(cdetectorlibJNI.new_CTripTrailGenerator(CTripTrailGeneratorCallback.getCPtr(trailGeneratorCallback), trailGeneratorCallback), true);
  }

  public static class CTripTrailGeneratorCallback {
    private transient long swigCPtr;
    protected transient boolean swigCMemOwn;
    
    protected CTripTrailGeneratorCallback(long cPtr, boolean cMemoryOwn) {
      swigCMemOwn = cMemoryOwn;
      swigCPtr = cPtr;
    }
    
    protected static long getCPtr(CTripTrailGeneratorCallback obj) {
      return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
      delete();
    }

    public synchronized void delete() {
      if (swigCPtr != 0) {
        if (swigCMemOwn) {
          swigCMemOwn = false;
          cdetectorlibJNI.delete_CTripTrailGenerator_CTripTrailGeneratorCallback(swigCPtr);
        }
        swigCPtr = 0;
      }
    }

    public void saveTripTrailPoint(CTripTrailPoint point) {
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_saveTripTrailPoint(swigCPtr, this, CTripTrailPoint.getCPtr(point), point);
    }

    /**
     * Clears ownership first so the delete that follows only zeroes the pointer and leaves the
     * native callback object alive.
     */
    protected void swigDirectorDisconnect() {
      swigCMemOwn = false;
      delete();
    }

    /**
     * After this, delete and finalize leave the native object in place, and the native side is
     * told of the change through change_ownership with false.
     */
    public void swigReleaseOwnership() {
      swigCMemOwn = false;
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_change_ownership(this, swigCPtr, false);
    }

    public void swigTakeOwnership() {
      swigCMemOwn = true;
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_change_ownership(this, swigCPtr, true);
    }

    public CTripTrailGeneratorCallback() {
      this(cdetectorlibJNI.new_CTripTrailGeneratorCallback(), true);
      // Register this object as the native director so native calls reach overridden methods
      cdetectorlibJNI.CTripTrailGenerator_CTripTrailGeneratorCallback_director_connect(this, swigCPtr, swigCMemOwn, true);
    }

  }

}
