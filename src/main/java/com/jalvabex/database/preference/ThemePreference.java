package com.jalvabex.database.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the app shows its dark theme; light until the user turns dark mode on.
 */
public class ThemePreference {

    private static final String PREFS = "theme_prefs";
    private static final String KEY_DARK_MODE = "dark_mode";

    private final SharedPreferences prefs;

    public ThemePreference(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isDarkMode() {
        return prefs.getBoolean(KEY_DARK_MODE, false);
    }

    public void setDarkMode(boolean darkMode) {
        prefs.edit().putBoolean(KEY_DARK_MODE, darkMode).apply();
    }
}
