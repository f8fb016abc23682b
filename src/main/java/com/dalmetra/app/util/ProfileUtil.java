/*
 * Sends one AppMetrica user profile built from the attribution values and ad click counters in the
 * given preferences, the deal counts and balance from the database, and a language supplied by the
 * caller. Every value is read first and then attached as a custom string or number attribute to a
 * single UserProfile, which reportUserProfile submits.
 */
package com.dalmetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.profile.Attribute;
import com.yandex.metrica.profile.UserProfile;

public class ProfileUtil {
    /**
     * Unlike LinkFormatterReplaceUtil, this method takes its preferences and language from the
     * caller instead of loading them itself.
     */
    public static void reportUserProfile(Context context, SharedPreferences sPref, String lang) {
        DBHelper db = DBHelper.getInstance(context);

        // source defaults to an empty string, while the other attribution values default to "0".
        String source = sPref.getString(context.getString(R.string.pref_params_source), "");
        String ad_campaign_id = sPref.getString(context.getString(R.string.pref_params_ad_campaign_id_str), "0");
        String creative_id = sPref.getString(context.getString(R.string.pref_params_creative_id_str), "0");
        String ts_id = sPref.getString(context.getString(R.string.pref_params_ts_id_str), "0");
        String campaign_id = sPref.getString(context.getString(R.string.pref_params_campaign_id_str), "0");
        String offer_id = sPref.getString(context.getString(R.string.pref_params_offer_id_str), "0");
        String landing_id = sPref.getString(context.getString(R.string.pref_params_landing_id_str), "0");
        String ext_click_id = sPref.getString(context.getString(R.string.pref_ext_click_id_str), "0");
        String language = lang;
        // likedapp is stored as a float and the click counters as ints. Each is sent as a number
        // attribute and is zero when it was never stored.
        float likedapp = sPref.getFloat(context.getString(R.string.pref_params_likedapp), 0.0f);
        int native_ad_click = sPref.getInt(context.getString(R.string.pref_native_ad_click), 0);
        int native_admob_click = sPref.getInt(context.getString(R.string.pref_native_admob_click), 0);
        int reward_video_ad_click = sPref.getInt(context.getString(R.string.pref_reward_video_ad_click), 0);
        int interstitial_ad_click = sPref.getInt(context.getString(R.string.pref_interstitial_ad_click), 0);

        // lot_opened here comes from getCountAllPerformedDeals, while the link template's
        // {lot_opened} uses getCountAllDeals, so the two values can differ.
        int lot_opened = db.getCountAllPerformedDeals();
        int lot_won = db.getCountAllProfitDeals();
        int lot_lost = db.getCountAllLoseDeals();
        // The balance is a double and is sent unrounded as the account_bal number attribute.
        double account_bal = db.getBalance();

        // The attribute names for the attribution values, language and lot counts match
        // LinkFormatterReplaceUtil's tokens without braces, for example extclickid for
        // {extclickid}.
        YandexMetrica.reportUserProfile(
                UserProfile
                        .newBuilder()
                        .apply(Attribute.customString("source").withValue(source))
                        .apply(Attribute.customString("ad_campaign_id").withValue(ad_campaign_id))
                        .apply(Attribute.customString("creative_id").withValue(creative_id))
                        .apply(Attribute.customString("ts_id").withValue(ts_id))
                        .apply(Attribute.customString("campaign_id").withValue(campaign_id))
                        .apply(Attribute.customString("offer_id").withValue(offer_id))
                        .apply(Attribute.customString("landing_id").withValue(landing_id))
                        .apply(Attribute.customString("extclickid").withValue(ext_click_id))
                        .apply(Attribute.customNumber("likedapp").withValue(likedapp))
                        .apply(Attribute.customString("language").withValue(language))
                        .apply(Attribute.customNumber("native_ad_click").withValue(native_ad_click))
                        .apply(Attribute.customNumber("native_admob_click").withValue(native_admob_click))
                        .apply(Attribute.customNumber("reward_video_ad_click").withValue(reward_video_ad_click))
                        .apply(Attribute.customNumber("interstitial_ad_click").withValue(interstitial_ad_click))
                        .apply(Attribute.customNumber("lot_opened").withValue(lot_opened))
                        .apply(Attribute.customNumber("lot_won").withValue(lot_won))
                        .apply(Attribute.customNumber("lot_lost").withValue(lot_lost))
                        .apply(Attribute.customNumber("account_bal").withValue(account_bal))
                        .build()
        );
    }
}
