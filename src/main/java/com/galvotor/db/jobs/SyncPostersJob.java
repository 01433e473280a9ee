/*
 * Fetches one page of the posters updated since mUpdatedSince and stores it through
 * Poster.createOrUpdate. It keeps the page's size so that callers can read it through
 * getDownloadCount.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.PosterDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Poster;

import java.util.List;

public class SyncPostersJob extends BaseSyncJob {
    private int mDownloadCount;

    public SyncPostersJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        List<PosterDTO> posters = service.getPosters(mPage, mUpdatedSince).body();
        // Set before storing, so the count is available even if Poster.createOrUpdate throws. For
        // example, an empty page gives 0.
        mDownloadCount = posters.size();
        Poster.createOrUpdate(mAppConfig.getDbHelper(), posters);
    }

    /** The number of posters the last execute() downloaded. */
    public int getDownloadCount() {
        return mDownloadCount;
    }
}
