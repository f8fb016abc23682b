// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads is not served at the app's API level).
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
    public InitializationStatus() {
    }
}
