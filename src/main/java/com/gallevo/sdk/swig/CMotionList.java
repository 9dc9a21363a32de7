/*
 * Wraps a native growable list of motion samples, forwarding add, get, set, size, capacity,
 * reserve and clear by pointer. Both public constructors give the list ownership of its native
 * storage. get returns CMotion proxies that do not own their elements.
 */
package com.gallevo.sdk.swig;

public class CMotionList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CMotionList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CMotionList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Only the sample's native pointer crosses; a null value becomes pointer 0.
   */
  public void add(CMotion value) {
    cdetectorlibJNI.CMotionList_add(swigCPtr, this, CMotion.getCPtr(value), value);
  }

  public long capacity() {
    return cdetectorlibJNI.CMotionList_capacity(swigCPtr, this);
  }

  public void clear() {
    cdetectorlibJNI.CMotionList_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CMotionList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * The returned proxy is built with ownership false, so its delete or finalize never frees the
   * list's element.
   */
  public CMotion get(int index) {
    return new CMotion(cdetectorlibJNI.CMotionList_get(swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return cdetectorlibJNI.CMotionList_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    cdetectorlibJNI.CMotionList_reserve(swigCPtr, this, n);
  }

  /**
   * Passes val by pointer like add does, with null sent as 0.
   */
  public void set(int index, CMotion val) {
    cdetectorlibJNI.CMotionList_set(swigCPtr, this, index, CMotion.getCPtr(val), val);
  }

  /**
   * Returns a long, while get and set index with int, so large sizes need narrowing first.
   */
  public long size() {
    return cdetectorlibJNI.CMotionList_size(swigCPtr, this);
  }

  /**
   * Both constructors own the native list they create, so delete or finalize releases it.
   */
  public CMotionList() {
    this(cdetectorlibJNI.new_CMotionList__SWIG_0(), true);
  }

  public CMotionList(long n) {
    this(cdetectorlibJNI.new_CMotionList__SWIG_1(n), true);
  }

}
