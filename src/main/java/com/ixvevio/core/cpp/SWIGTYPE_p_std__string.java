/*
 * Opaque handle around a native string pointer, with no ownership or delete; getCPtr turns a null
 * handle into 0.
 */
package com.ixvevio.core.cpp;

public class SWIGTYPE_p_std__string {
  private transient long nativePtr;

  protected SWIGTYPE_p_std__string(long cPtr, boolean futureUse) {
    nativePtr = cPtr;
  }

  protected static long getCPtr(SWIGTYPE_p_std__string obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  protected SWIGTYPE_p_std__string() {
    this(0, false);
  }

}
