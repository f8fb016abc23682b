// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served at the app's API level).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
