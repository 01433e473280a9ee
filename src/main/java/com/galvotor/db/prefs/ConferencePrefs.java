/*
 * Reads and writes one conference's settings in the SharedPreferences that PrefsManager holds:
 * theme and translations as JSON strings, the set of disabled action types, and whether the first
 * sync has completed. Each setter calls apply, which updates the values in memory at once and
 * writes them to disk in the background.
 */
package com.galvotor.db.prefs;

import java.util.Collections;
import java.util.Set;

public class ConferencePrefs {
    private static final String THEME_KEY = "theme";
    private static final String TRANSLATIONS_KEY = "translations";
    private static final String DISABLED_ACTION_TYPES_KEY = "disabled_action_types";
    private static final String FIRST_SYNC_COMPLETED_KEY = "first_sync_completed";

    public static void setTheme(PrefsManager prefsManager, String json) {
        prefsManager.getPreferences().edit().putString(THEME_KEY, json).apply();
    }

    /**
     * Null until setTheme has stored a value.
     */
    public static String getTheme(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getString(THEME_KEY, null);
    }

    /**
     * A JSON object from string resource entry names to their translated text.
     */
    public static void setTranslations(PrefsManager prefsManager, String json) {
        prefsManager.getPreferences().edit().putString(TRANSLATIONS_KEY, json).apply();
    }

    /**
     * Null until setTranslations has stored a value.
     */
    public static String getTranslations(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getString(TRANSLATIONS_KEY, null);
    }

    public static void setDisabledActionTypes(PrefsManager prefsManager, Set<String> actionTypes) {
        prefsManager.getPreferences().edit().putStringSet(DISABLED_ACTION_TYPES_KEY, actionTypes).apply();
    }

    /**
     * An empty set when none was stored; the set that comes back should not be changed, since
     * SharedPreferences may return the instance it holds.
     */
    public static Set<String> getDisabledActionTypes(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getStringSet(DISABLED_ACTION_TYPES_KEY, Collections.<String>emptySet());
    }

    /**
     * False until setFirstSyncCompleted has stored true for this conference.
     */
    public static boolean isFirstSyncCompleted(PrefsManager prefsManager) {
        return prefsManager.getPreferences().getBoolean(FIRST_SYNC_COMPLETED_KEY, false);
    }

    public static void setFirstSyncCompleted(PrefsManager prefsManager, boolean completed) {
        prefsManager.getPreferences().edit().putBoolean(FIRST_SYNC_COMPLETED_KEY, completed).apply();
    }
}
