/*
 * Reads the chosen language code from the default shared preferences, using the resource default
 * when the key is unset and "en" if the read throws.
 */
package com.dalmetra.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalmetra.app.R;

public class LanguageUtil {
    public static String getLanguage(Context context) {
        try {
            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(context);
            return sPref.getString(context.getString(R.string.pref_language_settings), context.getString(R.string.pref_default_language));
        } catch (Exception err) {
            return "en"; // default
        }
    }
}
