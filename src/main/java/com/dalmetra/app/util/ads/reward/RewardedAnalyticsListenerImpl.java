/*
 * Rewarded-ad listener that acts only on a click. It sends an AppMetrica event, increments a
 * counter in private shared preferences under a key read from resources, and then pushes the user
 * profile with the language captured at construction.
 */
package com.dalmetra.app.util.ads.reward;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmetra.app.R;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.ProfileUtil;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports clicks to AppMetrica and keeps the rewarded click count in shared preferences; every
 * other event is ignored.
 */
public class RewardedAnalyticsListenerImpl implements RewardedAnalyticsListener {
    private final Context context;
    private final String mLanguageValue;

    public RewardedAnalyticsListenerImpl(Context context) {
        this.context = context;
        // Read once here, so profile reports from this instance keep the language in effect when
        // it was created.
        mLanguageValue = LanguageUtil.getLanguage(context);
    }

    @Override
    public void onRequest(String unitId) {

    }

    @Override
    public void onLoaded(String unitId) {

    }

    @Override
    public void onFailedLoad(String unitId, int code, String message) {

    }

    @Override
    public void onShowedFullScreenContent(String unitId) {

    }

    @Override
    public void onPaid(double valueMicros, String currencyCode, String adapterName, String format, String unitId) {

    }

    @Override
    public void onImpression(String unitId, String domain, Map<String, Object> extra) {

    }

    @Override
    public void onFailed(String unitId, String domain, int code, String message) {

    }

    @Override
    public void onClicked(String unitId, String domain) {
        YandexMetrica.reportEvent("reward_video_ad_click", new HashMap<>());
        final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // An absent key reads as 0, so the first click stores 1 and the second stores 2.
        final int adClick = sharedPreferences.getInt(context.getString(R.string.pref_reward_video_ad_click), 0) + 1;
        sharedPreferences.edit().putInt(context.getString(R.string.pref_reward_video_ad_click), adClick).apply();
        // apply() updates the in-memory preferences at once, so the profile report made right
        // after already sees the new count.
        ProfileUtil.reportUserProfile(context, sharedPreferences, mLanguageValue);
    }

    @Override
    public void onEarnedReward(String unitId, String domain) {

    }
}
