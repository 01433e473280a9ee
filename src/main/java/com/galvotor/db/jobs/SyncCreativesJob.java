/*
 * Fetches one page of the creatives updated since mUpdatedSince and passes it to
 * Creative.createOrUpdate, which rewrites each creative's row and its assets.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Creative;

public class SyncCreativesJob extends BaseSyncJob {
    public SyncCreativesJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        Creative.createOrUpdate(mAppConfig.getDbHelper(), service.getCreatives(mPage, mUpdatedSince).body());
    }
}
