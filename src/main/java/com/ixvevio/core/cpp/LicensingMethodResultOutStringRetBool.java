/*
 * Wraps a native result pair made of a boolean return value and an output string, read and written
 * through JNI field accessors. NativeCredentials.setRuntimeLicenseKeyReturnErrors returns
 * instances that own their native memory. delete frees that memory at most once, and finalize
 * calls delete.
 */
package com.ixvevio.core.cpp;

public class LicensingMethodResultOutStringRetBool {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected LicensingMethodResultOutStringRetBool(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  protected static long getCPtr(LicensingMethodResultOutStringRetBool obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public synchronized void delete() {
    if (nativePtr != 0) {
      // The flag is cleared before the native free so a second delete does not free again.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IxveVioCoreNativeJNI.delete_LicensingMethodResultOutStringRetBool(nativePtr);
      }
      nativePtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * Reads the native string field on each call; nothing is cached on the Java side.
   */
  public String getOutString() {
    return IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_OutString_get(nativePtr, this);
  }

  public boolean getReturnValue() {
    return IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_ReturnValue_get(nativePtr, this);
  }

  public void setOutString(String OutString) {
    IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_OutString_set(nativePtr, this, OutString);
  }

  public void setReturnValue(boolean ReturnValue) {
    IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_ReturnValue_set(nativePtr, this, ReturnValue);
  }

  public LicensingMethodResultOutStringRetBool() {
    this(IxveVioCoreNativeJNI.new_LicensingMethodResultOutStringRetBool(), true);
  }

}
