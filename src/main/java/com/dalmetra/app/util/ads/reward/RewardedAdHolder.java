/*
 * Keeps at most one preloaded rewarded ad and publishes Loading or Ready through state. After
 * activate() and the activity's ON_CREATE, one timer posts refresh() to the main thread every 5
 * seconds once Ads.isInitializedAds is true. Another timer drops ads older than an hour every 60
 * seconds. getAd() hands out the queued ad and switches state to Loading when the queue empties,
 * so the next tick starts a reload. Within this class every analytics call is null-checked, so the
 * listener is optional here.
 */
package com.dalmetra.app.util.ads.reward;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalmetra.app.util.ads.Ads;

import java.util.Date;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class RewardedAdHolder {
    public enum State {
        Loading, Ready
    }

    public enum Type {ROLLBACK, ENTER_TOURNAMENT}

    private static final String TAG = "RewardAdHolder";
    private static final int ADS_COUNT = 1;
    /**
     * One hour in milliseconds, the age after which validateAds() drops an ad.
     */
    private static final long ADS_TTL = 3600000L;
    /**
     * Period of the expiry timer, also used as its first delay.
     */
    private static final long CHECK_ADS_TTL = 60000L;
    /**
     * Period of the refresh timer.
     */
    private static final long DELAY = 5000L;
    private final Context context;
    /**
     * Read-only view of _state, assigned in the constructor.
     */
    final LiveData<State> state;
    final MutableLiveData<State> _state = new MutableLiveData<>(State.Loading);

    final String unitId = "YOUR_REWARDED_AD_UNIT_ID";

    final Queue<RewardedAdContainer> ads = new LinkedList<>();
    boolean isLoading = false;

    public RewardedAdHolder(@NonNull final Context context) {
        state = _state;
        this.context = context;
    }

    public RewardedAnalyticsListener analyticsListener = null;

    private boolean isActivated = false;

    /**
     * Main-looper handler so timer threads can hand work to the main thread, where
     * LiveData.setValue must run.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    // Private

    final void refresh() {
        // Returns while a load is pending or the single slot is full, so each tick starts at most
        // one request.
        if (this.isLoading || this.ads.size() == ADS_COUNT) return;
        Log.d(TAG, String.format("Count: %d/%d", this.ads.size(), ADS_COUNT));
        isLoading = true;
        // State turns Loading only when nothing is queued; the slot cannot be full past the guard
        // above, so this always applies here.
        if (this.ads.isEmpty()) _state.setValue(State.Loading);
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        Log.d(TAG, "RewardedAd: load -> " + unitId);
        RewardedAd.load(context, unitId,
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        if (analyticsListener != null)
                            analyticsListener.onFailedLoad(unitId, loadAdError.getCode(), loadAdError.getMessage());

                        isLoading = false;
                        Log.d(TAG, String.format("Failed: %s", loadAdError.getMessage()));
                        Log.d(TAG, "RewardedAd: failed to load -> (" + loadAdError.getCode() + ") " + loadAdError.getMessage());
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        Log.d(TAG, "Test: RewardedAdHolder");
                        Log.d(TAG, "RewardedAd: loaded");
                        isLoading = false;
                        ads.offer(new RewardedAdContainer(ad, new Date()));
                        // Set directly because refresh() is posted to the main thread.
                        _state.setValue(State.Ready);
                        Log.d(TAG, String.format("Loaded: %d", ads.size()));
                        ad.setOnPaidEventListener(value -> {
                            // Micros divided by one million, so 2500000 logs 2.5.
                            Log.d(TAG, "RewardedAd: paid -> " + value.getValueMicros() / 1000000.);

                            if (analyticsListener != null)
                                analyticsListener.onPaid(
                                        value.getValueMicros() / 1000000.0,
                                        value.getCurrencyCode(),
                                        ad.getResponseInfo().getMediationAdapterClassName() != null ? ad.getResponseInfo().getMediationAdapterClassName() : "",
                                        "interstitial",
                                        ad.getAdUnitId()
                                );
                        });

                        if (analyticsListener != null) {
                            analyticsListener.onLoaded(ad.getAdUnitId());
                        }

                    }
                });
    }

    /**
     * Ticker for load ads
     *
     * @param period       – period
     * @param initialDelay – initial delay
     */
    @SuppressLint("DiscouragedApi")
    private void tickerLoop(final long period, final long initialDelay) {
        // Two Timers, each with its own thread; tick fires immediately and then every period, and
        // validator first fires after initialDelay.
        final Timer tick = new Timer();
        final Timer validator = new Timer();

        // Load ad loop
        tick.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (Ads.isInitializedAds)
                    handler.post(RewardedAdHolder.this::refresh);
            }
        }, 0L, period);

        // Validate and remove ejected Ads
        validator.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the validator's thread, which is why validateAds() posts its state
                // change.
                validateAds();
            }
        }, initialDelay, initialDelay);
    }

    private void validateAds() {
        final long currentTime = new Date().getTime();
        // An ad loaded at time T is removed on the first check after T + 3600000.
        ads.removeIf(ad -> ad.getLoadedAt().getTime() + ADS_TTL < currentTime);

        if (ads.isEmpty()) {
            handler.post(() -> _state.setValue(RewardedAdHolder.State.Loading));
        }
    }

    public void activate(@NonNull final AppCompatActivity parentActivity) {
        // The flag keeps a holder to a single observer, so the timers are started once per holder.
        if (this.isActivated) return;
        isActivated = true;

        // Load ads
        parentActivity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner lifecycleOwner, @NonNull Lifecycle.Event event) {
                // ON_CREATE is replayed to an observer added later, so the timers start even if
                // activate() runs after creation.
                if (event != Lifecycle.Event.ON_CREATE) return;

                tickerLoop(DELAY, CHECK_ADS_TTL);
            }
        });
    }

    public void destroy() {
        // Only the queue is cleared; state and the timers are unchanged.
        this.ads.clear();
    }

    @Nullable
    public RewardedAd getAd() {
        // poll() returns null on an empty queue, so ad stays null in that case.
        final RewardedAdContainer container = this.ads.poll();
        RewardedAd ad = null;
        if (container != null) {
            ad = container.getAd();
        }

        // Posting Loading after the queue empties lets observers see the change, and the next tick
        // reloads because the queue is empty.
        if (ads.isEmpty()) {
            handler.post(() -> _state.setValue(RewardedAdHolder.State.Loading));
        }

        return ad;
    }

    public boolean hasAd() {
        return !this.ads.isEmpty();
    }
}
