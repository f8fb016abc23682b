/*
 * Sets the language list preference to "ru" and checks the result. The change must record the
 * language, drop a cached navigation label from shared preferences, and restart the app at
 * SplashScreen in a fresh task.
 */
package com.dalmetra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.dalmetra.app.R;
import com.dalmetra.app.util.LanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguagesSettingsTest {

    @Test
    public void languageChangeRestartsFromSplashInThatLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // Seeded so the last assertion can show that the language change removed this cached
        // label.
        prefs.edit().putString(context.getString(R.string.pref_nav_study), "Study").commit();
        LanguagesSettingsActivity activity = Robolectric.setupActivity(LanguagesSettingsActivity.class);
        // Runs the queued main-thread work so the preference fragment is attached before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PreferenceFragment fragment = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.content_frame);

        ((ListPreference) fragment.findPreference("pref_language_settings")).setValue("ru");

        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), restart.getComponent().getClassName());
        // assertEquals compares the whole flag set, so any extra flag on the restart intent fails
        // the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
        assertEquals("ru", LanguageUtil.getLanguage(context));
        assertFalse(prefs.contains(context.getString(R.string.pref_nav_study)));
    }
}
