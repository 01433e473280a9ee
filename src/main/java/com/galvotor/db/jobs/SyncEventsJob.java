/*
 * Fetches one page of the events updated since mUpdatedSince and stores it through
 * Event.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.EventDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Event;

import java.util.List;

/** One page of the events updated since the last sync (see BaseSyncJob.syncPages). */
public class SyncEventsJob extends BaseSyncJob {
    public SyncEventsJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        List<EventDTO> events = service.getEvents(mPage, mUpdatedSince).body();
        // Set before storing, so BaseSyncJob.syncPages can stop at the first empty page. For
        // example, pages of 50, 12 and 0 events end the loop after page 3.
        mDownloadCount = events.size();
        Event.createOrUpdate(mAppConfig.getDbHelper(), events);
    }
}
