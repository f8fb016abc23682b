/*
 * Declares the native entry points for three kinds of native object: an int vector, a result
 * holder pairing a string with a boolean, and a credentials object. It also declares two free
 * functions. Instance calls take a long handle first, usually with the Java proxy object beside
 * it. Each new_ method returns such a handle, and the matching delete_ method receives it, so a
 * handle from a constructor is released through its own delete_ counterpart.
 */
package com.ixvevio.core.cpp;

public class IxveVioCoreNativeJNI {
  /**
   * Three constructor entry points, told apart by suffix, take nothing, an existing vector's
   * handle and proxy, or two ints; each returns a new handle.
   */
  public final static native long new_IntVector__SWIG_0();
  public final static native long new_IntVector__SWIG_1(long jarg1, IntVector jarg1_);
  public final static native long new_IntVector__SWIG_2(int jarg1, int jarg2);
  /**
   * Capacity and reserve work in long, while size and the index arguments below use int.
   */
  public final static native long IntVector_capacity(long jarg1, IntVector jarg1_);
  public final static native void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2);
  public final static native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);
  public final static native void IntVector_clear(long jarg1, IntVector jarg1_);
  public final static native int IntVector_doSize(long jarg1, IntVector jarg1_);
  /**
   * doGet and doSet address elements by an int index, and doSet hands back an int result from the
   * native side.
   */
  public final static native int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2);
  public final static native int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * Two add overloads: the first passes one int, the second two ints.
   */
  public final static native void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2);
  public final static native void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  public final static native int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2);
  /**
   * Removes a range given by two int bounds; doRemove above removes one element and returns an
   * int.
   */
  public final static native void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3);
  /**
   * Takes only the handle, without a proxy, and must receive one produced by a new_IntVector call.
   */
  public final static native void delete_IntVector(long jarg1);
  /**
   * The result holder exposes two fields, OutString and ReturnValue, each through a get and set
   * pair on the holder's handle.
   */
  public final static native long new_LicensingMethodResultOutStringRetBool();
  public final static native String LicensingMethodResultOutStringRetBool_OutString_get(long jarg1, LicensingMethodResultOutStringRetBool jarg1_);
  public final static native void LicensingMethodResultOutStringRetBool_OutString_set(long jarg1, LicensingMethodResultOutStringRetBool jarg1_, String jarg2);
  public final static native boolean LicensingMethodResultOutStringRetBool_ReturnValue_get(long jarg1, LicensingMethodResultOutStringRetBool jarg1_);
  public final static native void LicensingMethodResultOutStringRetBool_ReturnValue_set(long jarg1, LicensingMethodResultOutStringRetBool jarg1_, boolean jarg2);
  public final static native void delete_LicensingMethodResultOutStringRetBool(long jarg1);
  /**
   * Apart from the constructor and delete_NativeCredentials, these credentials calls take no
   * handle, so from Java they act on state not bound to any one instance.
   */
  public final static native String NativeCredentials_dump();
  public final static native long new_NativeCredentials();
  public final static native boolean NativeCredentials_setAssemblyName(String jarg1);
  /**
   * Paired W and plain variants take the same Java String, so any difference between them lies on
   * the native side.
   */
  public final static native boolean NativeCredentials_setDesigntimeLicenseKeyW(String jarg1);
  public final static native boolean NativeCredentials_setDesigntimeLicenseKey(String jarg1);
  public final static native boolean NativeCredentials_setRuntimeLicenseKeyW(String jarg1);
  /**
   * The merge calls take the same String argument as the set calls; resetRuntimeLicense takes
   * nothing and returns nothing.
   */
  public final static native boolean NativeCredentials_mergeRuntimeLicenseKeyW(String jarg1);
  public final static native boolean NativeCredentials_mergeRuntimeLicenseKey(String jarg1);
  public final static native void NativeCredentials_resetRuntimeLicense();
  /**
   * Returns an int rather than a boolean, unlike the check calls.
   */
  public final static native int NativeCredentials_hasFeature(String jarg1);
  public final static native String NativeCredentials_getExpiryDate();
  public final static native int NativeCredentials_getDeveloperCount();
  public final static native int NativeCredentials_getLicenseType();
  public final static native int NativeCredentials_getLicenseDaysRemaining();
  public final static native String NativeCredentials_getOrderId();
  public final static native String NativeCredentials_getEncryptedOrderId();
  public final static native boolean NativeCredentials_checkLicenseByUrl();
  public final static native boolean NativeCredentials_setRuntimeLicenseKey(String jarg1, long jarg2);
  /**
   * Returns a long instead of the boolean that setRuntimeLicenseKey returns.
   */
  public final static native long NativeCredentials_setRuntimeLicenseKeyReturnErrors(String jarg1);
  public final static native String NativeCredentials_getProductCode();
  public final static native String NativeCredentials_getBuildStamp();
  public final static native boolean NativeCredentials_checkDomain(String jarg1);
  public final static native String NativeCredentials_hash256Encode64(String jarg1);
  public final static native String NativeCredentials_validateChallenge(String jarg1);
  public final static native String NativeCredentials_getLicenseChallenge();
  public final static native int NativeCredentials_applyLicenseResponse(String jarg1);
  public final static native boolean NativeCredentials_checkLicenseValid();
  public final static native String NativeCredentials_getLicenseErrors();
  public final static native String NativeCredentials_getRuntimeKeyStatus();
  public final static native boolean NativeCredentials_getAllowDebugging();
  public final static native boolean NativeCredentials_requiresValidation();
  public final static native boolean NativeCredentials_checkMachineIdValid();
  public final static native String NativeCredentials_getLicenseFeatureName2d();
  public final static native String NativeCredentials_getLicenseFeatureName3d();
  public final static native String NativeCredentials_getLicenseFeatureNameJS2d();
  public final static native String NativeCredentials_getLicenseFeatureNameJS3d();
  public final static native String NativeCredentials_getLicenseFeatureNameWpf2d();
  public final static native String NativeCredentials_getLicenseFeatureNameWpf3d();
  public final static native String NativeCredentials_getLicenseFeatureNameIos2d();
  public final static native String NativeCredentials_getLicenseFeatureNameIos3d();
  public final static native String NativeCredentials_getLicenseFeatureNameMac2d();
  public final static native String NativeCredentials_getLicenseFeatureNameMac3d();
  public final static native String NativeCredentials_getLicenseFeatureNameAndroid2d();
  public final static native String NativeCredentials_getLicenseFeatureNameAndroid3d();
  public final static native String NativeCredentials_getLicenseFeatureNameEnterprise();
  public final static native String NativeCredentials_getEncrypted(String jarg1);
  /**
   * Takes a handle even though the other credentials calls do not; pair it with a handle from
   * new_NativeCredentials.
   */
  public final static native void delete_NativeCredentials(long jarg1);
  /**
   * Free functions named like two credentials members, declared as separate entry points without
   * the class prefix.
   */
  public final static native boolean setDesigntimeLicenseKeyW(String jarg1);
  public final static native long setRuntimeLicenseKeyReturnErrors(String jarg1);
}
