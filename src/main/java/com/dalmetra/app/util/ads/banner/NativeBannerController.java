/*
 * Keeps a small buffer of preloaded Google Mobile Ads native ads and hands them to per-screen
 * listeners registered through the public load. The package load first reuses an ad already linked
 * to the screen in cached, else takes a finished ad out of cacheBanners, and posts it to the
 * listener after 200 ms. While the buffer holds fewer than cacheSize slots it reserves a LOADING
 * placeholder and sends a request. The ad callback replaces a placeholder, either emitting the ad
 * to a screen with no linked ad or buffering it as FINISHED. Failures drop placeholders and retry
 * after three seconds while the screen still has a listener.
 */
package com.dalmetra.app.util.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.dalmetra.app.util.Pair;
import com.dalmetra.app.util.ads.Ads;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class NativeBannerController {
    private final String TAG = "NativeBannerAdController";
    /**
     * Scanned in insertion order by emit, so when two listeners share a screen, the later one
     * receives nothing while the earlier stays registered.
     */
    private final ArrayList<NativeBannerAdListener> listeners = new ArrayList<>();
    private final Context context;
    /**
     * Up to cacheSize slots, mixing LOADING placeholders for in-flight requests with FINISHED ads
     * not yet linked to any screen.
     */
    final List<NativeAdContainer> cacheBanners = new ArrayList<>();
    /**
     * Links each screen to the ad shown there; load reuses that ad for the same screen, and click
     * and impression callbacks look up the ad's uuid here to name the screen.
     */
    LinkedList<Pair<Ads.ScreenName, NativeAdContainer>> cached = new LinkedList<>();

    private final int cacheSize = 2;
    private boolean isEnabled = true;
    /**
     * Set only around the recursive load in the ad callback, so that call skips reuse and just
     * tops up the buffer.
     */
    private boolean isRefilling = false;

    public NativeAdAnalyticsListener analyticsListener = new NativeAdAnalyticsImpl();

    /**
     * Single thread used only to delay failure retries; the retried load is posted back to
     * handler.
     */
    ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    final Handler handler = new Handler(Looper.getMainLooper());

    public NativeBannerController(Context ctx) {
        context = ctx;
    }

    /**
     * Removes and returns the first FINISHED slot, or null, leaving LOADING placeholders in place;
     * the caller then owns the returned ad.
     */
    private NativeAdContainer getCacheBanner() {
        final NativeAdContainer buff = cacheBanners.stream()
                .filter(v -> v.state.equals(NativeAdContainer.State.FINISHED))
                .findFirst().orElse(null);
        if (buff != null) {
            cacheBanners.remove(buff);
        }
        return buff;
    }

    /**
     * The failure retry checks this, so a screen whose lifecycle owner was destroyed stops
     * reloading.
     */
    final boolean hasListener(Ads.ScreenName screenName) {
        return this.listeners.stream().anyMatch(v -> v.screenName.equals(screenName));
    }

    /**
     * Returns false when no listener matches, letting the ad callback buffer the ad instead.
     * Before delivery it reports a view event and attaches a paid handler.
     */
    private boolean emit(Ads.ScreenName screenName, NativeAdContainer ad) {
        final NativeAd nativeAd = ad.nativeAd;
        Log.d(TAG, "NativeBanner: emit size " + listeners.size());
        // only the first listener registered for the screen receives the ad
        for (NativeBannerAdListener listener : this.listeners) {
            if (listener.screenName.equals(screenName)) {
                if (nativeAd != null) {
                    // Each emit replaces the ad's paid listener, so revenue from a reused ad is
                    // reported under the screen it was emitted to most recently.
                    nativeAd.setOnPaidEventListener(adValue -> {
                        if (analyticsListener != null) {
                            double valueMicros = adValue.getValueMicros();
                            // Converts micros to currency units, e.g. 1,250,000 micros becomes
                            // 1.25.
                            double value = valueMicros / 1000000;
                            String currencyCode = adValue.getCurrencyCode();
                            // An empty adapter name is reported when response info is null.
                            String mediationAdapterClassName = nativeAd.getResponseInfo() != null
                                    ? nativeAd.getResponseInfo().getMediationAdapterClassName() : "";

                            analyticsListener.onPaid(value, currencyCode, mediationAdapterClassName, "native", screenName.getScreen());
                        }
                    });
                }

                Map<String, Object> event = new HashMap<>();
                YandexMetrica.reportEvent("native_admob_view", event);
                Log.d(TAG, "NativeBanner: show " + screenName.getScreen());
                listener.onLoaded(ad);
                return true;
            }
        }
        return false;
    }

    public void addListener(NativeBannerAdListener adListener) {
        this.listeners.add(adListener);
    }

    public void removeListener(NativeBannerAdListener adListener) {
        this.listeners.remove(adListener);
    }

    /**
     * Registers a listener for the banner's screen for the owner's lifetime, then starts loading.
     * onLoaded fires for every ad emitted to this screen, onClear runs on ON_DESTROY, and
     * onDisabled runs at once if ads are disabled.
     */
    public void load(
            @NonNull LifecycleOwner lifecycleOwner,
            @NonNull Ads.NativeBanner bannerType,
            @NonNull OnLoadedListener onLoaded,
            @NonNull Runnable onClear,
            @NonNull Runnable onDisabled
    ) {
        // Nothing is registered in this case, so no later emit reaches this caller.
        if (!this.isEnabled) {
            onDisabled.run();
            return;
        }

        Log.d(TAG, "NativeBanner:load start");

        final NativeBannerAdListener nativeBannerAdListener = new NativeBannerAdListener(bannerType) {
            @Override
            public void onLoaded(NativeAdContainer ad) {
                Log.d(TAG, "NativeBanner: onLoaded");

                if (isEnabled) {
                    onLoaded.onLoaded(ad);
                }
            }

            @Override
            public void onEnabled(boolean isEnabled) {
                // The parameter shadows the controller field; only a false value is acted on.
                if (!isEnabled) {
                    onDisabled.run();
                }
            }
        };

        addListener(nativeBannerAdListener);


        lifecycleOwner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner s, @NonNull Lifecycle.Event event) {
                // Removing the listener makes hasListener false for this screen, which ends
                // pending failure retries for it.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycleOwner.getLifecycle().removeObserver(this);
                    removeListener(nativeBannerAdListener);
                    onClear.run();
                }
            }
        });

        load(bannerType);
    }

    final void load(Ads.ScreenName screenName) {
        // Until the ads SDK is initialised, load retries every second on the main looper with no
        // limit.
        if (!Ads.isInitializedAds) {
            handler.postDelayed(() -> load(screenName), 1000);
            return;
        }
        // Preferring an ad already linked to this screen shows the same ad when the screen loads
        // again.
        NativeAdContainer candidate = cached.stream()
                .filter(p -> p.first.equals(screenName))
                .map(p -> p.second)
                .findFirst().orElse(null);

        // Refill calls reuse nothing; otherwise the linked ad wins, then a buffered finished one.
        // Example: with no linked ad and a buffer [LOADING, FINISHED], the FINISHED ad is taken,
        // leaving one slot.
        NativeAdContainer cachedAd = isRefilling ? null : candidate != null ? candidate : getCacheBanner();
        Log.d(TAG, "load cachedAd " + cachedAd);

        // post cached to ui
        if (cachedAd != null && cachedAd.nativeAd != null) {
            Log.d(TAG, "load linkedAd " + candidate);
            // A buffered ad shown for the first time becomes linked, so later loads for this
            // screen reuse it.
            if (candidate == null) {
                cached.offer(new Pair<>(screenName, cachedAd));
            }

            // The emit runs 200 ms later on the main looper and its result is not checked.
            handler.postDelayed(() -> {
                emit(screenName, cachedAd);
            }, 200);
        }

        // drop a stale loading slot when nothing is ready and the buffer is full
        if (cachedAd == null && cacheBanners.size() >= cacheSize) {
            // Example: a buffer [LOADING, LOADING] drops index 0, leaving one slot so a fresh
            // request starts below; a buffer holding any FINISHED ad is left alone.
            boolean onlyLoadingAllowed = cacheBanners.stream()
                    .allMatch(v -> v.state.equals(NativeAdContainer.State.LOADING));
            if (onlyLoadingAllowed) {
                cacheBanners.remove(0);
            }
        }
        boolean buffersFilled = cacheBanners.size() >= cacheSize;
        Log.d(TAG, "load cacheBanners " + buffersFilled);

        // With a cacheSize of 2, at most one request starts per call, and its slot is reserved
        // before the request so later calls see the buffer as filled.
        if (cacheBanners.size() < cacheSize) {
            String uuid = UUID.randomUUID().toString();
            NativeAdContainer fullLoadingBanner = new NativeAdContainer(uuid, NativeAdContainer.State.LOADING);
            // cache adding
            cacheBanners.add(fullLoadingBanner);

            new AdLoader.Builder(this.context, screenName.getAdUnitId())
                    .forNativeAd(ad -> {
                        // replace the loading placeholder
                        NativeAdContainer loadingContainer = cacheBanners.stream()
                                .filter(v -> v.state.equals(NativeAdContainer.State.LOADING))
                                .findFirst().orElse(null);
                        if (loadingContainer != null) {
                            cacheBanners.remove(loadingContainer);
                        }

                        Date date = new Date();
                        NativeAdContainer finishedContainer = new NativeAdContainer(
                                uuid,
                                NativeAdContainer.State.FINISHED,
                                ad,
                                date
                        );

                        // The ad goes straight to the screen only when nothing is linked to it yet
                        // and a listener accepts it; otherwise it waits as FINISHED for a later
                        // load.
                        final boolean isNotLinked = cached.stream()
                                .noneMatch(v -> v.first.equals(screenName));
                        if (isNotLinked && emit(screenName, finishedContainer)) {
                            Log.d(TAG, "AdLoader emit");
                            cached.offer(new Pair<>(screenName, finishedContainer));
                        } else {
                            Log.d(TAG, "NativeBanner: add cache finished");
                            cacheBanners.add(finishedContainer);
                        }

                        Log.d(TAG, "NativeBanner: forNativeAd buffer " + cacheBanners.size());
                        // While below cacheSize, a recursive load with isRefilling set adds
                        // another request instead of reusing; the flag is cleared once that call
                        // returns after sending.
                        if (cacheBanners.size() < cacheSize) {
                            Log.d(TAG, "NativeBanner: poll");
                            isRefilling = true;
                            load(screenName);
                            isRefilling = false;
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            // Finds the screen this ad was linked to by uuid, falling back to the
                            // requesting screen when it was never linked.
                            String name = cached.stream()
                                    .filter(v -> v.second.uuid.equals(uuid))
                                    .map(v -> v.first.getScreen())
                                    .findFirst().orElse(screenName.getScreen());
                            Log.d(TAG, "onAdClicked " + name);

                            if (analyticsListener != null) {
                                analyticsListener.onClicked(name);
                            }
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.d(TAG, "onAdFailedToLoad " + adError);
                            if (analyticsListener != null) {
                                analyticsListener.onFailedToLoad(screenName.getScreen(), adError.getCode(), adError.getMessage());
                            }

                            // Every placeholder is dropped, not only this request's, so the
                            // retried load finds free slots.
                            cacheBanners.removeIf(v -> v.state.equals(NativeAdContainer.State.LOADING));

                            // Runs on the scheduler thread after three seconds and posts load to
                            // the main looper only if the screen still has a listener.
                            Runnable reload = () -> {
                                if (hasListener(screenName)) {
                                    handler.post(() -> load(screenName));
                                }
                            };
                            scheduler.schedule(reload, 3, TimeUnit.SECONDS);
                            // Code to be executed when an ad request fails.
                        }

                        @Override
                        public void onAdImpression() {
                            // Same uuid lookup as onAdClicked, attributing the impression to the
                            // screen that showed the ad.
                            String name = cached.stream()
                                    .filter(v -> v.second.uuid.equals(uuid))
                                    .map(v -> v.first.getScreen())
                                    .findFirst().orElse(screenName.getScreen());
                            Log.d(TAG, "onAdImpression " + name);

                            if (analyticsListener != null) {
                                analyticsListener.onImpression(name);
                            }
                        }

                        @Override
                        public void onAdLoaded() {
                            Log.d(TAG, "Test: banner loaded");
                            if (analyticsListener != null) {
                                analyticsListener.onLoaded(screenName.getScreen());
                            }
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay that
                            // covers the screen.
                        }
                    })
                    .build()
                    .loadAd(new AdManagerAdRequest.Builder().build());

            if (analyticsListener != null) {
                // Reports the request under the screen object's class simple name rather than
                // getScreen().
                analyticsListener.onRequest(screenName.getClass().getSimpleName());
            }
        }
    }
}
