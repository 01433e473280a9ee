package com.galvotor.db;

import android.content.Context;

import com.galvotor.db.prefs.PrefsManager;

/**
 * The local store of one conference: its database and its preferences.
 */
public class AppConfig {
    private Context mContext;
    private DbHelper mDbHelper;
    private PrefsManager mPrefsManager;

    public AppConfig(Context context, long conferenceId) {
        mContext = context;
        mDbHelper = DbHelper.getInstance(context, conferenceId);
        mPrefsManager = new PrefsManager(context, conferenceId);
    }

    public Context getContext() {
        return mContext;
    }

    public DbHelper getDbHelper() {
        return mDbHelper;
    }

    public PrefsManager getPrefsManager() {
        return mPrefsManager;
    }
}
