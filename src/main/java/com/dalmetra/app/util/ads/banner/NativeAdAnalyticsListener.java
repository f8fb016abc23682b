/*
 * Declares analytics hooks for the native ad lifecycle: request, load, impression, click, load
 * failure and paid revenue. Every method defaults to doing nothing, so implementers override only
 * what they report.
 */
package com.dalmetra.app.util.ads.banner;

public interface NativeAdAnalyticsListener {

    default void onRequest(String screenName) {
    }

    default void onLoaded(String screenName) {
    }

    default void onImpression(String screenName) {
    }

    default void onClicked(String screenName) {
    }

    default void onFailedToLoad(String screenName, int errorCode, String errorMessage) {
    }

    default void onPaid(double revenue, String currency, String mediationAdapterClassName, String format, String screen) {
    }
}
