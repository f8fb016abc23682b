// Stand-in for Google Mobile Ads' AdLoader (play-services-ads is not served at the app's API level): a
// request gives one native ad on the main looper, or a no-fill error (see com.dalmetra.stub.StubAds).
package com.google.android.gms.ads;

import android.content.Context;

import com.dalmetra.stub.StubAds;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(NativeAd.OnNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        StubAds.load(() -> {
            nativeListener.onNativeAdLoaded(new NativeAd());
            adListener.onAdLoaded();
        }, adListener::onAdFailedToLoad);
    }

    public static class Builder {
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener = new AdListener() {
        };

        /**
         * Context and ad unit id are ignored here, as is the request later; the real loader uses
         * them.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, adListener);
        }
    }
}
