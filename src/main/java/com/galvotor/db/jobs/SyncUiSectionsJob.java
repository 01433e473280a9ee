/*
 * Fetches the UI sections in one unpaged request and stores them through UiSection.createOrUpdate.
 * BaseSyncJob.execute records when the run started.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.UiSection;

public class SyncUiSectionsJob extends BaseSyncJob {
    public SyncUiSectionsJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        UiSection.createOrUpdate(mAppConfig.getDbHelper(), service.getUiSections().body());
    }
}
