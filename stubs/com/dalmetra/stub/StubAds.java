// Controls and shared behaviour of the Google Mobile Ads stand-in (play-services-ads at the app's API level
// is not served by Maven Central): whether requests are filled, and whether a shown rewarded ad is watched
// to its reward. Loads and shows report on the main looper; a reward only ever comes from a shown ad.
package com.dalmetra.stub;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;

public final class StubAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean fill = true;
    private static volatile boolean rewardOnShow = true;

    private StubAds() {
    }

    public static void setFill(boolean fill) {
        StubAds.fill = fill;
    }

    public static void setRewardOnShow(boolean rewardOnShow) {
        StubAds.rewardOnShow = rewardOnShow;
    }

    public static void load(Runnable onLoaded, Consumer<LoadAdError> onFailed) {
        MAIN.post(() -> {
            if (fill) {
                onLoaded.run();
            } else {
                onFailed.accept(new LoadAdError(3, "No fill."));
            }
        });
    }

    /** Plays a full-screen ad once: shown, impression, the reward (if any and if watched), dismissed. */
    public static void show(FullScreenContentCallback callback, boolean alreadyShown, Runnable reward) {
        // All callbacks fire in one main-looper message; the real SDK dismisses only when the user
        // closes the ad.
        MAIN.post(() -> {
            FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback() {
            };
            if (alreadyShown) {
                c.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown."));
                return;
            }
            c.onAdShowedFullScreenContent();
            c.onAdImpression();
            if (reward != null && rewardOnShow) {
                reward.run();
            }
            c.onAdDismissedFullScreenContent();
        });
    }
}
