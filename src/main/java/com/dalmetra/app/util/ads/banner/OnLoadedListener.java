/*
 * Callback handed a native ad container once an ad is ready for display.
 */
package com.dalmetra.app.util.ads.banner;

public interface OnLoadedListener {
    void onLoaded(NativeAdContainer nativeAdContainer);
}
