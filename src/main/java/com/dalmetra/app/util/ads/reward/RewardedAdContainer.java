package com.dalmetra.app.util.ads.reward;

import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Date;

/**
 * Pairs a rewarded ad with its load time so validateAds() can enforce the TTL.
 */
public class RewardedAdContainer {
    private final RewardedAd ad;
    private final Date loadedAt;

    public RewardedAdContainer(final RewardedAd ad, final Date loadedAt) {
        this.ad = ad;
        this.loadedAt = loadedAt;
    }

    public RewardedAd getAd() {
        return ad;
    }

    public Date getLoadedAt() {
        return loadedAt;
    }
}
