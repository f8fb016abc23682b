/*
 * Shows a rewarded ad taken from a shared RewardedAdHolder and tells the caller whether the reward
 * was earned. show() takes the ad out of the holder and stores the caller's consumer under the
 * holder's unit id. It removes that consumer when the owner is destroyed, so a later dismissal
 * reaches nobody. The earned flag is delivered on dismissal; a show failure delivers false. state
 * is the holder's LiveData, exposed as is.
 */
package com.dalmetra.app.util.ads.reward;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class RewardAdLoader {

    private final AppCompatActivity parentActivity;
    private final RewardedAdHolder adHolder;

    private final Map<String, Consumer<Boolean>> listeners = new HashMap<>();

    public boolean isConfirmRequired = true;
    public LiveData<RewardedAdHolder.State> state;

    public RewardAdLoader(@NonNull final Context context, @NonNull final RewardedAdHolder holder) {
        // The context must be an AppCompatActivity or this cast throws ClassCastException.
        this.parentActivity = (AppCompatActivity) context;
        this.adHolder = holder;
        this.state = this.adHolder.state;
    }

    public boolean isReady() {
        // Reads the LiveData value. The holder posts Loading to the main thread after handing out
        // its last ad, so until that post runs this can still return true.
        return this.adHolder.state.getValue() == RewardedAdHolder.State.Ready;
    }

    public void show(@NonNull final LifecycleOwner owner, @NonNull final Consumer<Boolean> onRewardedListener) {
        if (!this.adHolder.hasAd()) {
            onRewardedListener.accept(false);
            return;
        }

        final RewardedAd rewardedItem = this.adHolder.getAd();
        // getAd() polls the queue and returns null when it is empty, so this covers an ad removed
        // after hasAd() was checked.
        if (rewardedItem == null) {
            onRewardedListener.accept(false);
            return;
        }

        final String key = this.adHolder.unitId;
        // Keyed by unit id, so a second show() before the first result replaces the first
        // consumer.
        this.listeners.put(key, onRewardedListener);
        owner.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event != Lifecycle.Event.ON_DESTROY) return;
                source.getLifecycle().removeObserver(this);
                // Once the owner is destroyed its consumer is gone, and later callbacks for this
                // ad deliver nothing.
                listeners.remove(key);
            }
        });

        // A one-element array lets the reward lambda set a flag that the dismissal callback reads
        // later.
        final boolean[] earnedReward = {false};

        rewardedItem.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                final Consumer<Boolean> listener = listeners.get(key);
                // Delivers true only if the reward callback below has run by the time the ad
                // closes.
                if (listener != null) listener.accept(earnedReward[0]);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                final Consumer<Boolean> listener = listeners.get(key);
                if (listener != null) listener.accept(false);
                adHolder.analyticsListener.onFailed(key, AdDomain.Trading.name(), adError.getCode(), adError.getMessage());
            }

            @Override
            public void onAdImpression() {
                adHolder.analyticsListener.onImpression(key, AdDomain.Trading.name(), Collections.emptyMap());
            }

            @Override
            public void onAdShowedFullScreenContent() {
                adHolder.analyticsListener.onShowedFullScreenContent(key);
            }
        });

        rewardedItem.show(this.parentActivity, rewardItem -> {
            earnedReward[0] = true;
            this.adHolder.analyticsListener.onEarnedReward(key, AdDomain.Trading.name());
        });
    }
}
