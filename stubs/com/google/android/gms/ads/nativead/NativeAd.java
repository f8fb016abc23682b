// Stand-in for Google Mobile Ads' NativeAd (play-services-ads is not served at the app's API level): a plain
// text ad with no icon.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    public NativeAd() {
    }

    /**
     * The text is fixed; real ads carry text from the served creative.
     */
    public String getHeadline() {
        return "Sample ad";
    }

    public String getBody() {
        return "An advertisement shown by the ads stand-in.";
    }

    public String getCallToAction() {
        return "Open";
    }

    public Image getIcon() {
        return null;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
