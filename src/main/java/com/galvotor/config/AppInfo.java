/*
 * Copies the application's db1.AppInfo, field by field, into a new object of this subclass that
 * can be built from any Context.
 */
package com.galvotor.config;

import android.content.Context;

import com.galvotor.application.GalvotorApplication;

/**
 * The app's build facts, as the running application holds them.
 */
public class AppInfo extends com.galvotor.db1.AppInfo {
    public AppInfo(Context context) {
        // Goes through the application context, so an Activity or Service context works alike.
        this(((GalvotorApplication) context.getApplicationContext()).appComponent.getAppInfo());
    }

    private AppInfo(com.galvotor.db1.AppInfo a) {
        super(a.appId, a.versionName, a.databaseVersion, a.versionCode, a.debug, a.apiHost, a.packageName,
                a.accountType);
    }
}
