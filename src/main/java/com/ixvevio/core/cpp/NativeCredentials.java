/*
 * Static pass-throughs to native licensing functions. Each method hands its arguments to
 * IxveVioCoreNativeJNI and returns the native result unchanged, with no Java-side state. Any
 * licensing state lives on the native side, so the order and effect of calls such as setting,
 * merging or resetting keys are decided there. Instances only hold a native pointer, with the same
 * ownership and delete or finalize pattern as the other wrappers in this package.
 */
package com.ixvevio.core.cpp;

public class NativeCredentials {
  private transient long nativePtr;
  protected transient boolean swigCMemOwn;

  protected NativeCredentials(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    nativePtr = cPtr;
  }

  /**
   * Returns the native int result as is; its codes are defined on the native side.
   */
  public static int applyLicenseResponse(String response) {
    return IxveVioCoreNativeJNI.NativeCredentials_applyLicenseResponse(response);
  }

  public static boolean checkDomain(String domain) {
    return IxveVioCoreNativeJNI.NativeCredentials_checkDomain(domain);
  }

  public static boolean checkLicenseByUrl() {
    return IxveVioCoreNativeJNI.NativeCredentials_checkLicenseByUrl();
  }

  public static boolean checkLicenseValid() {
    return IxveVioCoreNativeJNI.NativeCredentials_checkLicenseValid();
  }

  public static boolean checkMachineIdValid() {
    return IxveVioCoreNativeJNI.NativeCredentials_checkMachineIdValid();
  }

  public static String dump() {
    return IxveVioCoreNativeJNI.NativeCredentials_dump();
  }

  public static boolean getAllowDebugging() {
    return IxveVioCoreNativeJNI.NativeCredentials_getAllowDebugging();
  }

  public static String getBuildStamp() {
    return IxveVioCoreNativeJNI.NativeCredentials_getBuildStamp();
  }

  protected static long getCPtr(NativeCredentials obj) {
    return (obj == null) ? 0 : obj.nativePtr;
  }

  public static int getDeveloperCount() {
    return IxveVioCoreNativeJNI.NativeCredentials_getDeveloperCount();
  }

  public static String getEncrypted(String value) {
    return IxveVioCoreNativeJNI.NativeCredentials_getEncrypted(value);
  }

  public static String getEncryptedOrderId() {
    return IxveVioCoreNativeJNI.NativeCredentials_getEncryptedOrderId();
  }

  public static String getExpiryDate() {
    return IxveVioCoreNativeJNI.NativeCredentials_getExpiryDate();
  }

  public static String getLicenseChallenge() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseChallenge();
  }

  public static int getLicenseDaysRemaining() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseDaysRemaining();
  }

  public static String getLicenseErrors() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseErrors();
  }

  public static String getLicenseFeatureName2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureName2d();
  }

  public static String getLicenseFeatureName3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureName3d();
  }

  public static String getLicenseFeatureNameAndroid2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameAndroid2d();
  }

  public static String getLicenseFeatureNameAndroid3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameAndroid3d();
  }

  public static String getLicenseFeatureNameEnterprise() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameEnterprise();
  }

  public static String getLicenseFeatureNameIos2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameIos2d();
  }

  public static String getLicenseFeatureNameIos3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameIos3d();
  }

  public static String getLicenseFeatureNameJS2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameJS2d();
  }

  public static String getLicenseFeatureNameJS3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameJS3d();
  }

  public static String getLicenseFeatureNameMac2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameMac2d();
  }

  public static String getLicenseFeatureNameMac3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameMac3d();
  }

  public static String getLicenseFeatureNameWpf2d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameWpf2d();
  }

  public static String getLicenseFeatureNameWpf3d() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameWpf3d();
  }

  public static int getLicenseType() {
    return IxveVioCoreNativeJNI.NativeCredentials_getLicenseType();
  }

  public static String getOrderId() {
    return IxveVioCoreNativeJNI.NativeCredentials_getOrderId();
  }

  public static String getProductCode() {
    return IxveVioCoreNativeJNI.NativeCredentials_getProductCode();
  }

  public static String getRuntimeKeyStatus() {
    return IxveVioCoreNativeJNI.NativeCredentials_getRuntimeKeyStatus();
  }

  /**
   * Returns an int rather than a boolean, so callers must interpret the native code themselves.
   */
  public static int hasFeature(String feature) {
    return IxveVioCoreNativeJNI.NativeCredentials_hasFeature(feature);
  }

  public static String hash256Encode64(String data) {
    return IxveVioCoreNativeJNI.NativeCredentials_hash256Encode64(data);
  }

  /**
   * The W-suffixed variants call separate native entry points with the same Java signature.
   */
  public static boolean mergeRuntimeLicenseKey(String key) {
    return IxveVioCoreNativeJNI.NativeCredentials_mergeRuntimeLicenseKey(key);
  }

  public static boolean mergeRuntimeLicenseKeyW(String key) {
    return IxveVioCoreNativeJNI.NativeCredentials_mergeRuntimeLicenseKeyW(key);
  }

  public static boolean requiresValidation() {
    return IxveVioCoreNativeJNI.NativeCredentials_requiresValidation();
  }

  /**
   * No return value, so the only feedback is whatever the other query methods report afterward.
   */
  public static void resetRuntimeLicense() {
    IxveVioCoreNativeJNI.NativeCredentials_resetRuntimeLicense();
  }

  public static boolean setAssemblyName(String domain) {
    return IxveVioCoreNativeJNI.NativeCredentials_setAssemblyName(domain);
  }

  public static boolean setDesigntimeLicenseKey(String key) {
    return IxveVioCoreNativeJNI.NativeCredentials_setDesigntimeLicenseKey(key);
  }

  public static boolean setDesigntimeLicenseKeyW(String key) {
    return IxveVioCoreNativeJNI.NativeCredentials_setDesigntimeLicenseKeyW(key);
  }

  /**
   * errors is passed only as a raw pointer, 0 when null; use setRuntimeLicenseKeyReturnErrors to
   * get the error text back in Java.
   */
  public static boolean setRuntimeLicenseKey(String serialized, SWIGTYPE_p_std__string errors) {
    return IxveVioCoreNativeJNI.NativeCredentials_setRuntimeLicenseKey(serialized, SWIGTYPE_p_std__string.getCPtr(errors));
  }

  public static LicensingMethodResultOutStringRetBool setRuntimeLicenseKeyReturnErrors(String serialized) {
    // The returned wrapper is marked as owner, so the caller's delete or finalization frees the
    // native result.
    return new LicensingMethodResultOutStringRetBool(IxveVioCoreNativeJNI.NativeCredentials_setRuntimeLicenseKeyReturnErrors(serialized), true);
  }

  public static boolean setRuntimeLicenseKeyW(String key) {
    return IxveVioCoreNativeJNI.NativeCredentials_setRuntimeLicenseKeyW(key);
  }

  public static String validateChallenge(String challenge) {
    return IxveVioCoreNativeJNI.NativeCredentials_validateChallenge(challenge);
  }

  /**
   * Synchronized and zeroes the pointer so the native object is freed at most once, even if
   * finalize runs after an explicit delete.
   */
  public synchronized void delete() {
    if (nativePtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        IxveVioCoreNativeJNI.delete_NativeCredentials(nativePtr);
      }
      nativePtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  /**
   * Allocates a native object owned by this wrapper; the static methods do not need an instance.
   */
  public NativeCredentials() {
    this(IxveVioCoreNativeJNI.new_NativeCredentials(), true);
  }

}
