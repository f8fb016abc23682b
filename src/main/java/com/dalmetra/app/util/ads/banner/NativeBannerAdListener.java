/*
 * Abstract per-screen subscriber that the controller matches by screen name, receiving loaded ads
 * and enabled-state changes.
 */
package com.dalmetra.app.util.ads.banner;

import com.dalmetra.app.util.ads.Ads;

public abstract class NativeBannerAdListener {
    final Ads.ScreenName screenName;

    public NativeBannerAdListener(Ads.ScreenName screenName) {
        this.screenName = screenName;
    }

    public abstract void onLoaded(NativeAdContainer ad);

    public abstract void onEnabled(boolean isEnabled);
}
