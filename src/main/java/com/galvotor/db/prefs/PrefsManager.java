/*
 * Opens the private SharedPreferences file of one conference, named "conference_" plus its id,
 * e.g. "conference_42" for id 42.
 */
package com.galvotor.db.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The preferences of one conference.
 */
public class PrefsManager {
    private SharedPreferences mPreferences;

    public PrefsManager(Context context, long conferenceId) {
        mPreferences = context.getSharedPreferences("conference_" + conferenceId, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }
}
