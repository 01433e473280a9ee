/*
 * Resolves, once in its constructor, the conference's shared DbHelper and a new PrefsManager for
 * the given conference id, and keeps the ApiConfig it is handed; the getters return those same
 * objects.
 */
package com.galvotor.db;

import android.content.Context;

import com.galvotor.api.config.ApiConfig;
import com.galvotor.db.prefs.PrefsManager;

/**
 * The local store of one conference (its database and its preferences) and the API it syncs
 * with.
 */
public class AppConfig {
    private Context mContext;
    private DbHelper mDbHelper;
    private PrefsManager mPrefsManager;
    private ApiConfig mApiConfig;

    public AppConfig(Context context, long conferenceId, ApiConfig apiConfig) {
        mContext = context;
        // Two AppConfigs of one conference share this helper through DbHelper.getInstance.
        mDbHelper = DbHelper.getInstance(context, conferenceId);
        mPrefsManager = new PrefsManager(context, conferenceId);
        mApiConfig = apiConfig;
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

    public ApiConfig getApiConfig() {
        return mApiConfig;
    }
}
