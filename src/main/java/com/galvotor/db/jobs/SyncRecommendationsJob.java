/*
 * Fetches one page of the recommendations updated since mUpdatedSince and stores them through
 * Recommendation.createOrUpdate. The page number and time are fixed when the job is constructed.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Recommendation;

public class SyncRecommendationsJob extends BaseSyncJob {
    public SyncRecommendationsJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        Recommendation.createOrUpdate(mAppConfig.getDbHelper(),
                service.getRecommendations(mPage, mUpdatedSince).body());
    }
}
