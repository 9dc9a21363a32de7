/*
 * Wraps a native growable list of GPS fixes, forwarding add, get, set, size, capacity, reserve and
 * clear by pointer. Both public constructors give the list ownership of its native storage. get
 * hands back non-owning CGps proxies.
 */
package com.gallevo.sdk.swig;

public class CGpsList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected CGpsList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CGpsList obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Only the fix's native pointer crosses; a null value is sent as pointer 0.
   */
  public void add(CGps value) {
    cdetectorlibJNI.CGpsList_add(swigCPtr, this, CGps.getCPtr(value), value);
  }

  public long capacity() {
    return cdetectorlibJNI.CGpsList_capacity(swigCPtr, this);
  }

  public void clear() {
    cdetectorlibJNI.CGpsList_clear(swigCPtr, this);
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        cdetectorlibJNI.delete_CGpsList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * The returned proxy is built with ownership false, so deleting or collecting it never frees the
   * element.
   */
  public CGps get(int index) {
    return new CGps(cdetectorlibJNI.CGpsList_get(swigCPtr, this, index), false);
  }

  public boolean isEmpty() {
    return cdetectorlibJNI.CGpsList_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    cdetectorlibJNI.CGpsList_reserve(swigCPtr, this, n);
  }

  /**
   * Like add, this passes only the fix's pointer, and a null val becomes 0.
   */
  public void set(int index, CGps val) {
    cdetectorlibJNI.CGpsList_set(swigCPtr, this, index, CGps.getCPtr(val), val);
  }

  /**
   * Returns a long, while get and set take int indexes, so callers must narrow the size before
   * indexing.
   */
  public long size() {
    return cdetectorlibJNI.CGpsList_size(swigCPtr, this);
  }

  /**
   * Both constructors own the native list they create.
   */
  public CGpsList() {
    this(cdetectorlibJNI.new_CGpsList__SWIG_0(), true);
  }

  public CGpsList(long n) {
    this(cdetectorlibJNI.new_CGpsList__SWIG_1(n), true);
  }

}
