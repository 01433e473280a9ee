/*
 * Fetches the menu items in one unpaged request and stores them through ZMenuItem.createOrUpdate.
 * BaseSyncJob.execute records when the run started.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZMenuItem;

public class SyncMenuItemsJob extends BaseSyncJob {
    public SyncMenuItemsJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        ZMenuItem.createOrUpdate(mAppConfig.getDbHelper(), service.getMenuItems().body());
    }
}
