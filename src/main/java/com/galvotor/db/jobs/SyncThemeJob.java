/*
 * Fetches the conference theme and hands it to Theme.createOrUpdate, together with the prefs
 * manager and the app's private files directory from Context.getFilesDir.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Theme;

public class SyncThemeJob extends BaseSyncJob {
    public SyncThemeJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        Theme.createOrUpdate(mAppConfig.getPrefsManager(), mAppConfig.getContext().getFilesDir(),
                service.getTheme().body());
    }
}
