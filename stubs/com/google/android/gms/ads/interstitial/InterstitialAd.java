// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads is not served at the app's API level):
// loads on the main looper (see com.dalmetra.stub.StubAds); shown, it reports impression and dismissal.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.dalmetra.stub.StubAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class InterstitialAd {
    private final String adUnitId;
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StubAds.load(() -> loadCallback.onAdLoaded(new InterstitialAd(adUnitId)), loadCallback::onAdFailedToLoad);
    }

    /**
     * The listener is dropped, so no paid event ever fires, unlike a real ad.
     */
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        StubAds.show(callback, shown, null);
        shown = true;
    }
}
