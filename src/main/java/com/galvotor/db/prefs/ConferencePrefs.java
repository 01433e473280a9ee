package com.galvotor.db.prefs;

public class ConferencePrefs {
    private static final String THEME_KEY = "theme";

    public static void setTheme(PrefsManager prefsManager, String json) {
        prefsManager.getPreferences().edit().putString(THEME_KEY, json).apply();
    }

    public static String getTheme(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getString(THEME_KEY, null);
    }
}
