/*
 * Presents a native int vector as a java.util.List<Integer>. Every operation forwards nativePtr
 * and this to IxveVioCoreNativeJNI. Public constructors allocate native storage that this object
 * owns. delete frees it once and zeroes the pointer, and finalize calls delete. Structural changes
 * increment modCount so AbstractList iterators can detect modification during iteration.
 */
package com.ixvevio.core.cpp;

import java.util.AbstractList;
import java.util.RandomAccess;

public class IntVector extends AbstractList<Integer> implements RandomAccess {
  /**
   * Zero once deleted; a pointer created through the protected constructor may belong to other
   * code.
   */
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  private void doAdd(int x) {
    IxveVioCoreNativeJNI.IntVector_doAdd__SWIG_0(nativePtr, this, x);
  }

  private void doAddAt(int index, int x) {
    IxveVioCoreNativeJNI.IntVector_doAdd__SWIG_1(nativePtr, this, index, x);
  }

  private int doGet(int index) {
    return IxveVioCoreNativeJNI.IntVector_doGet(nativePtr, this, index);
  }

  private int doRemove(int index) {
    return IxveVioCoreNativeJNI.IntVector_doRemove(nativePtr, this, index);
  }

  private void doRemoveRange(int fromIndex, int toIndex) {
    IxveVioCoreNativeJNI.IntVector_doRemoveRange(nativePtr, this, fromIndex, toIndex);
  }

  private int doSet(int index, int e) {
    return IxveVioCoreNativeJNI.IntVector_doSet(nativePtr, this, index, e);
  }

  private int doSize() {
    return IxveVioCoreNativeJNI.IntVector_doSize(nativePtr, this);
  }

  protected static long getCPtr(IntVector obj) {
    // Null yields 0, which the native side receives as the pointer.
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public long capacity() {
    return IxveVioCoreNativeJNI.IntVector_capacity(nativePtr, this);
  }

  public void clear() {
    IxveVioCoreNativeJNI.IntVector_clear(nativePtr, this);
  }

  /**
   * Synchronized so that delete and finalize together free the native vector at most once; the
   * pointer is zeroed even when it is not owned.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IxveVioCoreNativeJNI.delete_IntVector(nativePtr);
      }
      nativePtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public boolean isEmpty() {
    return IxveVioCoreNativeJNI.IntVector_isEmpty(nativePtr, this);
  }

  protected void removeRange(int fromIndex, int toIndex) {
    // modCount is bumped before the native change, as AbstractList expects for structural
    // modifications.
    modCount++;
    doRemoveRange(fromIndex, toIndex);
  }

  public void reserve(long n) {
    IxveVioCoreNativeJNI.IntVector_reserve(nativePtr, this, n);
  }

  public int size() {
    return doSize();
  }

  public Integer get(int index) {
    return doGet(index);
  }

  public Integer remove(int index) {
    modCount++;
    return doRemove(index);
  }

  public Integer set(int index, Integer e) {
    // Replacing an element is not structural, so modCount stays unchanged here.
    return doSet(index, e);
  }

  public boolean add(Integer obj) {
    modCount++;
    // Unboxing a null Integer throws NullPointerException before anything reaches native code.
    doAdd(obj);
    return true;
  }

  public IntVector(int[] values) {
    this();
    // Reserves the full length up front, then appends the values in array order.
    reserve(values.length);
    for( int i : values ) {
      add(i);
    }
  }

  public void add(int index, Integer obj) {
    modCount++;
     doAddAt(index, obj);
  }

  public IntVector(Iterable<Integer> iterable) {
    this();
    // A null element in the iterable throws NullPointerException on unboxing, after the earlier
    // elements were already added.
    for( int i : iterable ) {
      add(i);
    }
  }

  public IntVector() {
    this(IxveVioCoreNativeJNI.new_IntVector__SWIG_0(), true);
  }

  public IntVector(IntVector other) {
    // Copies the native contents of other into a newly owned vector; a null other passes pointer
    // 0.
    this(IxveVioCoreNativeJNI.new_IntVector__SWIG_1(IntVector.getCPtr(other), other), true);
  }

  /**
   * Native vector of count elements, each equal to value.
   */
  public IntVector(int count, int value){
      this(IxveVioCoreNativeJNI.new_IntVector__SWIG_2(count, value), true);
  }
}
