/*
 * Preloads at most one interstitial ad and shows it once show() has been called more times than
 * frequency since the last shown ad. Each show() raises counter and calls refresh(). refresh()
 * starts an asynchronous load only once counter has reached frequency, no load is pending and the
 * queue is empty. show() then either skips or drops expired ads and shows the oldest one. The
 * caller registered under the same tag gets onNext right away on a skip, or later when the ad
 * closes or fails to show. analyticsListener is called without a null check, so it must be set
 * before activate() or show().
 */
package com.dalmetra.app.util.ads.interstitial;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class InterstitialAdLoader {
    private static final String TAG = "InterstitialLoader";
    private static final int ADS_COUNT = 1;
    /**
     * One hour in milliseconds; validateAds() drops any ad loaded longer ago than this.
     */
    private static final long ADS_TTL = 3600000L;
    private static final long CHECK_ADS_TTL = 60000L;
    private static final long DELAY = 5000L;
    /**
     * refresh() loads only when frequency - counter falls below this, so with 1 loading starts
     * once counter reaches frequency.
     */
    private static final int SCREENS_LEFT_TO_PRELOAD = 1;
    private static final int DEFAULT_FREQUENCY = 4;

    private final AppCompatActivity parentActivity;
    private final String unitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public InterstitialAnalyticsListener analyticsListener;

    /**
     * Oldest loaded ad first; refresh() keeps its size at or below ADS_COUNT.
     */
    final LinkedList<InterstitialAdContainer> ads = new LinkedList<>();
    boolean isLoading = false;
    /**
     * Counts show() and incrementCounter() calls since the last ad was shown.
     */
    private int counter = 0;

    /**
     * One listener per tag; adding under an existing tag replaces the previous listener.
     */
    private final Map<String, OnNextListener> nextListeners = new HashMap<>();

    public interface OnNextListener {
        void onNext();
    }

    public interface InterstitialAnalyticsListener {
        void onRequest(String unitId);

        void onLoaded(String unitId);

        void onFailedLoad(String unitId, int code, String message);

        void onShowedFullScreenContent(String unitId);


        void onImpression(String unitId);

        void onFailedToShow(String unitId, int code, String message);

        void onClicked(String unitId);

        void onPaid(double valueMicros, String currencyCode, String adapterName, String format, String unitId);
    }


    public boolean isEnabled = true;

    /**
     * Number of show() calls that are skipped before an ad may appear; zero means show() always
     * skips.
     */
    public int frequency = DEFAULT_FREQUENCY;

    private boolean isActivated = false;

    public InterstitialAdLoader(@NonNull final Context context) {
        // The context must be an AppCompatActivity or this cast throws ClassCastException.
        this.parentActivity = (AppCompatActivity) context;
    }

    // Private

    private void refresh() {
        Log.d(TAG, "refresh:" + (frequency - counter));

        // With frequency 4, counter 3 gives 4 - 3 = 1 >= 1 and returns; counter 4 gives 0 < 1 and
        // a load starts.
        if (isLoading || ads.size() == ADS_COUNT || frequency - counter >= SCREENS_LEFT_TO_PRELOAD) {
            return;
        }

        Log.d(TAG, String.format("Count: %d/%d", ads.size(), ADS_COUNT));
        // Set before the asynchronous load so later calls return early; both load callbacks clear
        // it.
        this.isLoading = true;

        // Load ad
        analyticsListener.onRequest(unitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this.parentActivity, unitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                analyticsListener.onFailedLoad(unitId, loadAdError.getCode(), loadAdError.getMessage());
                isLoading = false;
                Log.d(TAG, String.format("Failed: %s", loadAdError.getMessage()));
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                analyticsListener.onLoaded(unitId);
                isLoading = false;
                // The timestamp taken here is what validateAds() compares against ADS_TTL.
                ads.offer(new InterstitialAdContainer(interstitialAd, new Date()));
                Log.d(TAG, String.format("Loaded: %d", ads.size()));
                // Revenue arrives in micros and is divided by one million, so 1500000 becomes 1.5;
                // a null adapter class name is reported as an empty string.
                interstitialAd.setOnPaidEventListener(value -> analyticsListener.onPaid(
                        value.getValueMicros() / 1000000.0,
                        value.getCurrencyCode(),
                        interstitialAd.getResponseInfo().getMediationAdapterClassName() != null ? interstitialAd.getResponseInfo().getMediationAdapterClassName() : "",
                        "interstitial",
                        interstitialAd.getAdUnitId()
                ));
            }
        });
    }

    private void validateAds() {
        final long currentTime = new Date().getTime();
        // An ad loaded at time T is removed on the first check where the current time is later
        // than T + 3600000.
        final boolean result = ads.removeIf(ad -> ad.loadedAt.getTime() + ADS_TTL < currentTime);

        Log.d(TAG, (String.format("expired %s", result)));
    }

    public void activate() {
        // The flag stops a second call from adding duplicate observers.
        if (this.isActivated) return;
        this.isActivated = true;

        Log.d(TAG, "Ads - Interstitial - Activate");

        // Lifecycle brings a new observer up to the current state, so ON_CREATE is delivered even
        // if activate() runs after creation; this observer is added first, so refresh() runs
        // before validateAds().
        parentActivity.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
            Log.d(TAG, "Activate: " + event);
            if (event == Lifecycle.Event.ON_CREATE) refresh();
        });

        // Validate and remove ejected Ads
        parentActivity.getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
            if (event != Lifecycle.Event.ON_CREATE) return;

            validateAds();
        });
    }

    public void addListener(@NonNull final String tag, @NonNull final OnNextListener onNextListener) {
        this.nextListeners.put(tag, onNextListener);
    }

    public void destroy() {
        Log.d(TAG, "Ads - Interstitial - Destroy");

        // Only the queued ads are dropped; counter, listeners and lifecycle observers stay in
        // place.
        this.ads.clear();
    }

    public void incrementCounter() {
        // Moves toward the preload threshold without calling refresh(), so loading starts only at
        // the next show().
        this.counter++;
        Log.d(TAG, String.format("Increment counter: %d/%d", counter, this.frequency));
    }

    public void removeListener(@NonNull final String tag) {
        this.nextListeners.remove(tag);
    }

    public void show(@NonNull final String tag) {
        // Pre request
        this.counter++;
        Log.d(TAG, String.format("Try: %d/%d", this.counter, this.frequency));
        Log.d(TAG, String.format("count ads: %d", this.ads.size()));

        // Check valid
        YandexMetrica.reportEvent("interstitial_ad_view", new HashMap<String, Object>());
        refresh();
        // With frequency 4, calls one to four skip (counter 1 to 4). On call four a load starts.
        // Call five finds counter 5 > 4 and goes on to show.
        if (!isEnabled || this.frequency == 0 || this.counter <= this.frequency) {
            Log.d(TAG, "Skip");
            if (this.nextListeners.containsKey(tag))
                this.nextListeners.get(tag).onNext();
            return;
        }

        // Expired ads are dropped right before taking one, so an hour-old ad is never shown.
        validateAds();
        // counter is not reset here, so the next show() tries again.
        if (ads.isEmpty()) {
            Log.d(TAG, "Empty");
            if (this.nextListeners.containsKey(tag))
                this.nextListeners.get(tag).onNext();
            return;
        }

        // poll() removes the ad from the queue, so a shown ad is never reused.
        final InterstitialAd interstitialAd = ads.poll().ad;

        // The callback captures tag, so onNext goes to whichever listener holds that tag when the
        // ad closes.
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdClicked() {
                analyticsListener.onClicked(unitId);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // onNext for a shown ad is delivered on dismissal, or on a failure to show.
                if (nextListeners.containsKey(tag))
                    nextListeners.get(tag).onNext();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                analyticsListener.onFailedToShow(unitId, adError.getCode(), adError.getMessage());
                if (nextListeners.containsKey(tag))
                    nextListeners.get(tag).onNext();
            }

            @Override
            public void onAdImpression() {
                analyticsListener.onImpression(unitId);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                analyticsListener.onShowedFullScreenContent(unitId);
            }
        });
        Log.d(TAG, "Show");
        interstitialAd.show(this.parentActivity);
        // Reset right after show() is requested, whatever the ad later reports; the queue is now
        // empty and refill waits until counter reaches frequency again.
        this.counter = 0;
        Log.d(TAG, String.format("Left: %d", ads.size()));
    }

    /**
     * Pairs a loaded ad with its load time for expiry checks.
     */
    static class InterstitialAdContainer {
        final InterstitialAd ad;
        final Date loadedAt;

        InterstitialAdContainer(InterstitialAd interstitialAd, Date loadedAt) {
            this.ad = interstitialAd;
            this.loadedAt = loadedAt;
        }
    }
}
