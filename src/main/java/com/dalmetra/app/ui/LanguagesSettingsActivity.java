/*
 * Opens the language and notification settings screen. It first applies the saved language to the
 * app's resources so that the layout and the fragment's strings resolve in that locale. It logs a
 * "screen" event to both Yandex Metrica and Firebase and takes the toolbar title from a cached
 * localized string. It then hands the screen body to LanguagesSettingsFragment. Up navigation
 * leaves with the reverse slide animation.
 */
package com.dalmetra.app.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmetra.app.R;
import com.dalmetra.app.util.LanguageUtil;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class LanguagesSettingsActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // свойство для покрытия статус-бара
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);

        // Get the value of the language key.
        String language =
                LanguageUtil.getLanguage(this);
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

        // Inflating after updateConfiguration is needed: a layout inflated earlier would resolve
        // its strings in the previous locale.
        setContentView(R.layout.activity_languages_settings);
        // The slide-in pair here matches the slide-out pair used on Up navigation below.
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Obtain the FirebaseAnalytics instance.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The single key with an empty value only names the screen; the same key is sent to
        // Firebase below so both services record the same screen event.
        Map<String, Object> report = new HashMap<>();
        report.put("settings", "");

        YandexMetrica.reportEvent("screen", report);

        Bundle bundle = new Bundle();
        bundle.putString("settings", "");
        mFirebaseAnalytics.logEvent("screen", bundle);

        // Falls back to the bundled nav_settings string when no localized title has been cached.
        // For example, right after a language switch clears the cache, the bundled text is shown.
        String nav_settings = getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE)
                .getString(getString(R.string.pref_nav_settings), getString(R.string.nav_settings));

        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here only because setSupportActionBar was called on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(nav_settings);

        // The platform fragment manager is used because LanguagesSettingsFragment extends the
        // framework PreferenceFragment, not an androidx fragment.
        getFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new LanguagesSettingsFragment())
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // Calling overridePendingTransition after onBackPressed replaces the default exit
            // animation with the right-slide pair.
            onBackPressed();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
