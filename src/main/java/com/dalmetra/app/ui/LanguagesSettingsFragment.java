/*
 * Builds the preference screen for the app language and two notification switches, labelling each
 * entry with strings cached in the pref_name file, or bundled defaults when none are cached. It
 * listens for preference changes only between onResume and onPause. A language change updates the
 * locale, reports analytics and the user profile, then wipes the cached localized strings with
 * removeKeys. After that it restarts the app at SplashScreen in a cleared task, so every screen
 * reloads in the new language. Toggling a notification switch only reports an ON or OFF event.
 */
package com.dalmetra.app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;

import com.dalmetra.app.R;
import com.dalmetra.app.util.ProfileUtil;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguagesSettingsFragment extends PreferenceFragment
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Deletes the cached localized UI strings from the pref_name file in a single editor batch.
     * Removing a key that is not present has no effect. Once a key is gone, readers such as
     * onCreate here fall back to their bundled default text.
     */
    private void removeKeys() {
        SharedPreferences sharedPrefs =
                getActivity().getSharedPreferences(getActivity().getString(R.string.pref_name),
                        Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove(getActivity().getString(R.string.pref_name));
        editor.remove(getString(R.string.pref_next_lesson));
        editor.remove(getString(R.string.pref_prev_lesson));
        editor.remove(getString(R.string.pref_next_article));
        editor.remove(getString(R.string.pref_prev_article));
        editor.remove(getString(R.string.pref_menu_language));
        editor.remove(getString(R.string.pref_notification_language_title));
        editor.remove(getString(R.string.pref_notification_language_summary));
        editor.remove(getString(R.string.pref_notification_language_dialog));
        editor.remove(getString(R.string.pref_nav_practic));
        editor.remove(getString(R.string.pref_nav_study));
        editor.remove(getString(R.string.pref_nav_articles));
        editor.remove(getString(R.string.pref_nav_rating));
        editor.remove(getString(R.string.pref_nav_settings));
        editor.remove(getString(R.string.pref_menu_item_study));
        editor.remove(getString(R.string.pref_menu_item_study_hint));
        editor.remove(getString(R.string.pref_menu_item_practic));
        editor.remove(getString(R.string.pref_menu_item_practic_hint));
        editor.remove(getString(R.string.pref_menu_item_articles_hint));
        editor.remove(getString(R.string.pref_menu_item_articles));
        editor.remove(getString(R.string.pref_simulator_success));
        editor.remove(getString(R.string.pref_simulator_fail));
        editor.remove(getString(R.string.pref_simulator_profit));
        editor.remove(getString(R.string.pref_simulator_loss));
        editor.remove(getString(R.string.pref_simulator));
        editor.remove(getString(R.string.pref_simulator_open_order));
        editor.remove(getString(R.string.pref_simulator_start_cost));
        editor.remove(getString(R.string.pref_simulator_current_price));
        editor.remove(getString(R.string.pref_simulator_limit_profit));
        editor.remove(getString(R.string.pref_simulator_limit_loss));
        editor.remove(getString(R.string.pref_simulator_place_new_order));
        editor.remove(getString(R.string.pref_simulator_try_your_skills));
        editor.remove(getString(R.string.pref_simulator_open_demo));
        editor.remove(getString(R.string.pref_simulator_limit_profit_and_loss));
        editor.remove(getString(R.string.pref_simulator_profit_dollar));
        editor.remove(getString(R.string.pref_simulator_loss_dollar));
        editor.remove(getString(R.string.pref_simulator_close_price));
        editor.remove(getString(R.string.pref_simulator_place_order));
        editor.remove(getString(R.string.pref_simulator_close_order));
        editor.remove(getString(R.string.pref_simulator_quantity));
        editor.remove(getString(R.string.pref_simulator_leverage));
        editor.remove(getString(R.string.pref_simulator_open_new_order));
        editor.remove(getString(R.string.pref_simulator_open_down));
        editor.remove(getString(R.string.pref_simulator_open_up));
        editor.remove(getString(R.string.pref_simulator_title));
        editor.remove(getString(R.string.pref_rate_app_dialog_message));
        editor.remove(getString(R.string.pref_rate_app_cancel));
        editor.remove(getString(R.string.pref_rate_app_rate));
        editor.remove(getString(R.string.pref_rate_app_dialog_message_on_google_play));
        editor.remove(getString(R.string.pref_rate_app_on_google_play));
        editor.remove(getString(R.string.pref_profile_connect_fb));
        editor.remove(getString(R.string.pref_profile_you));
        editor.remove(getString(R.string.pref_profile_capital));
        editor.remove(getString(R.string.pref_profile_money));

        editor.remove(getString(R.string.pref_profile_profit_deal));
        editor.remove(getString(R.string.pref_profile_all_deal));
        editor.remove(getString(R.string.pref_profile_start));
        editor.remove(getString(R.string.pref_profile_top_date1));
        editor.remove(getString(R.string.pref_profile_top_date2));
        editor.remove(getString(R.string.pref_profile_top1));
        editor.remove(getString(R.string.pref_profile_top2));
        editor.remove(getString(R.string.pref_profile));
        editor.remove(getString(R.string.pref_time_deal_m));
        editor.remove(getString(R.string.pref_simulator_invest));
        editor.remove(getString(R.string.pref_simulator_time));
        editor.remove(getString(R.string.pref_simulator_up));
        editor.remove(getString(R.string.pref_simulator_down));
        editor.remove(getString(R.string.pref_simulator_hint_summa1));
        editor.remove(getString(R.string.pref_simulator_hint_summa2));

        editor.remove(getString(R.string.pref_nav_signal));
        editor.remove(getString(R.string.pref_simulator_edit));
        editor.remove(getString(R.string.pref_simulator_commission_broker_rate));
        editor.remove(getString(R.string.pref_simulator_commission_broker));

        editor.remove(getString(R.string.pref_simulator_save));

        editor.remove(getString(R.string.pref_leverage_no));



        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // code started right after this, such as the SplashScreen launch, already sees the keys
        // removed.
        editor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This must run before the findPreference calls below; otherwise they return null and the
        // casts and setters would throw.
        addPreferencesFromResource(R.xml.languages_settings);
        // Get the app's shared preferences
        SharedPreferences sharedPref =
                getActivity().getSharedPreferences(getString(R.string.pref_name),
                        Context.MODE_PRIVATE);
        // Each label is read from the cache with a bundled string as fallback. For example, a
        // missing notification_language_title key yields R.string.notification_language_title.
        String language_summary = sharedPref.getString(getString(R.string.pref_notification_language_title),
                getString(R.string.notification_language_title));
        String summary = sharedPref.getString(getString(R.string.pref_notification_language_summary),
                getString(R.string.notification_language_summary));
        String dialog = sharedPref.getString(getString(R.string.pref_notification_language_dialog),
                getString(R.string.notification_language_dialog));
        String category = sharedPref.getString(getString(R.string.pref_notification_category),
                getString(R.string.notification_category));
        String language_bonus = sharedPref.getString(getString(R.string.pref_notification_bonus_title),
                getString(R.string.notification_bonus_title));
        String bonus_summary = sharedPref.getString(getString(R.string.pref_notification_bonus_summary),
                getString(R.string.notification_bonus_summary));
        String deal_summary = sharedPref.getString(getString(R.string.pref_notification_deal_title),
                getString(R.string.notification_deal_title));
        String deal_summary2 = sharedPref.getString(getString(R.string.pref_notification_deal_summary),
                getString(R.string.notification_deal_summary));

        // These literal keys must match the keys in R.xml.languages_settings. An unmatched key
        // gives null and a NullPointerException on the first setter.
        ListPreference prefProvider =
                (ListPreference) findPreference("pref_language_settings");
        prefProvider.setTitle(language_summary);
        prefProvider.setSummary(summary);
        prefProvider.setDialogTitle(dialog);

        PreferenceCategory prefCategory =
                (PreferenceCategory) findPreference("notification_category");
        prefCategory.setTitle(category);
        CheckBoxPreference prefBonus = (CheckBoxPreference) findPreference("pref_notification_bonus_enabled");
        prefBonus.setTitle(language_bonus);
        prefBonus.setSummary(bonus_summary);

        CheckBoxPreference prefDeal = (CheckBoxPreference) findPreference("pref_notification_closed_deal_enabled");
        prefDeal.setTitle(deal_summary);
        prefDeal.setSummary(deal_summary2);

        Preference prefVersion = findPreference("version_name");
        prefVersion.setTitle("2.28");


    }

    @Override
    public void onPause() {
        // Unregistering before super.onPause pairs with the registration in onResume, so no
        // callbacks arrive while the screen is paused and changes made then are not seen.
        getPreferenceManager().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set up a listener whenever a key changes
        getPreferenceManager().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

    }

    /**
     * Runs for changes in the PreferenceManager's preferences. Only the three keys tested below
     * trigger any action.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {

        if (key.equals("pref_language_settings")) {
            // Get the value of the language key.
            String language = prefs.getString(getString(R.string.pref_language_settings),
                    getString(R.string.pref_default_language));
            // Create a new locale object
            Locale locale = new Locale(language);

            // Set the default locale to this one
            Locale.setDefault(locale);

            // Create a new configuration object
            Configuration config = new Configuration();

            // Set the locale of the new configuration
            config.locale = locale;

            // Update the configuration of the resources
            getResources().updateConfiguration(
                    config,
                    getResources().getDisplayMetrics()
            );

            // The payload is built by string concatenation. For the language "en" it becomes {
            // "Settings": { "language": { "setup": { "en":"" } } } }.
            YandexMetrica.reportEvent(
                    "UI_clicks_Sidebar",
                    "{ \"Settings\": { \"language\": { \"setup\": { \"" + language + "\":\"\" " +
                            "} } } }");

            // Report User Profile
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name),
                    Context.MODE_PRIVATE);
            // The profile is reported with the new language before removeKeys clears the cache.
            ProfileUtil.reportUserProfile(getActivity(), sharedPreferences, language);
            // Clearing the cached strings here makes the restarted screens read text for the new
            // locale instead of the old cached text.
            removeKeys();

            Intent intent = new Intent(getActivity(), SplashScreen.class);
            // NEW_TASK combined with CLEAR_TASK finishes every activity in the current task,
            // including the settings activity, so the app starts fresh from SplashScreen with the
            // new configuration.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else if (key.equalsIgnoreCase("pref_notification_bonus_enabled")) {
            // The preference has already changed, so this reads the new state. A missing value
            // counts as enabled because of the true default.
            if (prefs.getBoolean(getString(R.string.pref_notification_bonus_enabled), true)) {
                // Each branch sends a one-entry map built as an anonymous HashMap subclass with an
                // instance initializer.
                YandexMetrica.reportEvent("UI_clicks_Sidebar", new HashMap<String, Object>() {{
                    put("Bonus_notification", "ON");
                }});
            } else {
                YandexMetrica.reportEvent("UI_clicks_Sidebar", new HashMap<String, Object>() {{
                    put("Bonus_notification", "OFF");
                }});
            }
        } else if (key.equalsIgnoreCase("pref_notification_closed_deal_enabled")) {
            // Same pattern as the bonus switch: the new value is read with a default of true and
            // reported as ON or OFF under the "Trading_notification" key.
            if (prefs.getBoolean(getString(R.string.pref_notification_closed_deal_enabled), true)) {
                YandexMetrica.reportEvent("UI_clicks_Sidebar", new HashMap<String, Object>() {{
                    put("Trading_notification", "ON");
                }});
            } else {
                YandexMetrica.reportEvent("UI_clicks_Sidebar", new HashMap<String, Object>() {{
                    put("Trading_notification", "OFF");
                }});
            }
        }
    }
}
