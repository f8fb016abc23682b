/*
 * Fills placeholder tokens such as {source} or {lot_won} in a link template with values from the
 * app's named preferences file, deal counts from the database, the language setting and the
 * package name. Each token is swapped for every occurrence by literal String.replace, in a fixed
 * order, and the finished string is returned.
 */
package com.dalmetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;

public class LinkFormatterReplaceUtil {
    public static String replace(Context context, String link) {
        DBHelper db = DBHelper.getInstance(context);
        // This is the named preferences file, not the default one that LanguageUtil reads.
        SharedPreferences sPref = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        String language = LanguageUtil.getLanguage(context);

        // get lots
        int countAllDeals = db.getCountAllDeals();
        int countAllProfitDeals = db.getCountAllProfitDeals();
        int countAllLossDeals = db.getCountAllLoseDeals();

        // Any of these preferences that is missing is written into the link as "0".
        String source = sPref.getString(context.getString(R.string.pref_params_source), "0");
        String appmetricaDeviceId = sPref.getString(context.getString(R.string.pref_appmetrica_device_id), "0");

        String ad_campaign_id = sPref.getString(context.getString(R.string.pref_params_ad_campaign_id_str), "0");
        String creative_id = sPref.getString(context.getString(R.string.pref_params_creative_id_str), "0");
        String ts_id = sPref.getString(context.getString(R.string.pref_params_ts_id_str), "0");
        String campaign_id = sPref.getString(context.getString(R.string.pref_params_campaign_id_str), "0");
        String offer_id = sPref.getString(context.getString(R.string.pref_params_offer_id_str), "0");
        String landing_id = sPref.getString(context.getString(R.string.pref_params_landing_id_str), "0");

        String extClickId = sPref.getString(context.getString(R.string.pref_ext_click_id_str), "0");

        // The replacements run in sequence, so an earlier value that itself contains a later
        // token, say a source of "{language}", is replaced again by that later step.
        link = link.replace("{source}", source);

        link = link.replace("{ad_campaign_id}", ad_campaign_id);
        link = link.replace("{creative_id}", creative_id);
        link = link.replace("{ts_id}", ts_id);
        link = link.replace("{campaign_id}", campaign_id);
        link = link.replace("{offer_id}", offer_id);
        link = link.replace("{landing_id}", landing_id);

        // {lot_opened} takes its count from getCountAllDeals, not from getCountAllPerformedDeals,
        // which ProfileUtil uses for its lot_opened attribute.
        link = link.replace("{lot_opened}", String.valueOf(countAllDeals));
        link = link.replace("{lot_won}", String.valueOf(countAllProfitDeals));
        link = link.replace("{lot_lost}", String.valueOf(countAllLossDeals));
        link = link.replace("{appmetrica_device_id}", appmetricaDeviceId);

        link = link.replace("{extclickid}", extClickId);

        link = link.replace("{language}", language);

        link = link.replace("{package}", context.getPackageName());

        return link;
    }
}
