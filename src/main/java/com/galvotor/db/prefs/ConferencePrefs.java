package com.galvotor.db.prefs;

public class ConferencePrefs {
    private static final String THEME_KEY = "theme";
    private static final String FIRST_SYNC_COMPLETED_KEY = "first_sync_completed";

    public static void setTheme(PrefsManager prefsManager, String json) {
        prefsManager.getPreferences().edit().putString(THEME_KEY, json).apply();
    }

    public static String getTheme(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getString(THEME_KEY, null);
    }

    public static boolean isFirstSyncCompleted(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getBoolean(FIRST_SYNC_COMPLETED_KEY, false);
    }
}
