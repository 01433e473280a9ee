/*
 * Fetches one page of the exhibitors updated since mUpdatedSince and stores it through
 * Exhibitor.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Exhibitor;

import java.util.List;

/** One page of the exhibitors updated since the last sync (see BaseSyncJob.syncPages). */
public class SyncExhibitorsJob extends BaseSyncJob {
    public SyncExhibitorsJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        List<ExhibitorDTO> exhibitors = service.getExhibitors(mPage, mUpdatedSince).body();
        // BaseSyncJob.syncPages reads this count to decide whether to ask for the next page. A
        // page of 0 exhibitors ends the loop.
        mDownloadCount = exhibitors.size();
        Exhibitor.createOrUpdate(mAppConfig.getDbHelper(), exhibitors);
    }
}
