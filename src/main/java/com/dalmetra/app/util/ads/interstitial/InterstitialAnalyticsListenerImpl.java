/*
 * Reports interstitial analytics; only clicks do anything. Each click reports an event and raises
 * a click count stored in the app's preferences. It then passes those preferences, with the
 * language read at construction, to ProfileUtil.reportUserProfile.
 */
package com.dalmetra.app.util.ads.interstitial;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmetra.app.R;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.ProfileUtil;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;

public class InterstitialAnalyticsListenerImpl implements InterstitialAdLoader.InterstitialAnalyticsListener {
    private final Context context;
    private final String mLanguageValue;

    public InterstitialAnalyticsListenerImpl(Context context) {
        this.context = context;
        // Read once here, so a later language change does not reach this instance's profile
        // reports.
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
    public void onImpression(String unitId) {

    }

    @Override
    public void onFailedToShow(String unitId, int code, String message) {

    }

    @Override
    public void onClicked(String unitId) {
        YandexMetrica.reportEvent("interstitial_ad_click", new HashMap<>());
        final SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // A missing key counts as 0, so the first click stores 1; apply() updates the in-memory
        // preferences at once, so reportUserProfile reads the new count.
        final int adClick = sharedPreferences.getInt(context.getString(R.string.pref_interstitial_ad_click), 0) + 1;
        sharedPreferences.edit().putInt(context.getString(R.string.pref_interstitial_ad_click), adClick).apply();
        ProfileUtil.reportUserProfile(context, sharedPreferences, mLanguageValue);
    }
}
