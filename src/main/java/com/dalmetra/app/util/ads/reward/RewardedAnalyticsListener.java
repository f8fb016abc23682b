/*
 * Rewarded ad callbacks: RewardedAdHolder reports load and paid events, and RewardAdLoader reports
 * show, impression, failure and reward events with the domain name.
 */
package com.dalmetra.app.util.ads.reward;

import java.util.Map;

public interface RewardedAnalyticsListener {
    void onRequest(String unitId);

    void onLoaded(String unitId);

    void onFailedLoad(String unitId, int code, String message);

    void onShowedFullScreenContent(String unitId);

    void onPaid(double valueMicros, String currencyCode, String adapterName, String format, String unitId);

    void onImpression(String unitId, String domain, Map<String, Object> extra);

    void onFailed(String unitId, String domain, int code, String message);

    void onClicked(String unitId, String domain);

    void onEarnedReward(String unitId, String domain);
}
