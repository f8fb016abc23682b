/*
 * Holds one native ad slot in the controller's buffer, tagged with a random id and a state.
 */
package com.dalmetra.app.util.ads.banner;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.nativead.NativeAd;

import java.util.Date;

import javax.annotation.Nullable;

public class NativeAdContainer {
    public String uuid;
    public State state;

    public enum State {
        LOADING, FINISHED
    }

    public @Nullable
    NativeAd nativeAd;

    public @Nullable
    Date loadedAt;

    public NativeAdContainer(String uuid, State state, @NonNull NativeAd nativeAd, @NonNull Date loadedAt) {
        this.uuid = uuid;
        this.state = state;
        this.nativeAd = nativeAd;
        this.loadedAt = loadedAt;
    }

    /**
     * Builds a LOADING placeholder; the ad and load time stay null until a FINISHED container
     * carrying the same id replaces it.
     */
    public NativeAdContainer(String uuid, State state) {
        this.uuid = uuid;
        this.state = state;
        this.nativeAd = null;
        this.loadedAt = null;
    }
}
