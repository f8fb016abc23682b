/*
 * Static registry mapping theme ids to providers, filled once when the class loads; lookups fall
 * back to the default theme, and the apply methods hand the chosen provider to a themeable.
 */
package com.ixvevio.charting.themes;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;


/**
 * Registry of the built-in themes: a dark default theme and a light one.
 */
public final class ThemeManager {
    public static final int DEFAULT_THEME = 0;
    public static final int LIGHT_THEME = 1;

    private static final SparseArray<IThemeProvider> providers = new SparseArray<>();

    static {
        // Arguments follow the ThemeProvider constructor: id, background, then major grid, minor
        // grid, bands, text, up, down, line and accent colours.
        providers.put(DEFAULT_THEME, new ThemeProvider(DEFAULT_THEME, android.R.color.black,
                0x66757575, 0x33757575, 0x0FFFFFFF, 0xFFB8B8B8, 0xFF52CC54, 0xFFE26565, 0xFF279B27, 0xFF4083B7));
        providers.put(LIGHT_THEME, new ThemeProvider(LIGHT_THEME, android.R.color.white,
                0x66A0A0A0, 0x33A0A0A0, 0x0F000000, 0xFF404040, 0xFF2E8B57, 0xFFC0392B, 0xFF1E6FB8, Color.DKGRAY));
    }

    private ThemeManager() {
    }

    public static IThemeProvider getThemeProvider(int themeId) {
        final IThemeProvider provider = providers.get(themeId);
        // An unregistered id, such as 7, resolves to the default provider.
        return provider != null ? provider : providers.get(DEFAULT_THEME);
    }

    public static void applyTheme(IThemeable themeable, int themeId, Context context) {
        themeable.applyThemeProvider(getThemeProvider(themeId));
    }

    public static void applyDefaultTheme(IThemeable themeable, Context context) {
        applyTheme(themeable, DEFAULT_THEME, context);
    }
}
