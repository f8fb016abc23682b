// Stand-in for Google Mobile Ads' initialisation listener (play-services-ads is not served at the app's API level).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
