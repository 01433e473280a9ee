/*
 * Fetches one page of the maps and stores it through ZMap.createOrUpdate. The constructor passes a
 * null updated-since, so the request has no time filter.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.ZMap;

public class SyncMapsJob extends BaseSyncJob {
    public SyncMapsJob(AppConfig appConfig, int page) {
        super(appConfig, page, null);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        ZMap.createOrUpdate(mAppConfig.getDbHelper(), service.getMaps(mPage).body());
    }
}
