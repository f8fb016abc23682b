// Stand-in for the old Google Mobile Ads UnifiedNativeAd (play-services-ads is not served at the app's API
// level); the app only declares a field of this type.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private UnifiedNativeAd() {
    }
}
