/*
 * Fetches one page of the messages updated since mUpdatedSince and stores them through
 * Message.createOrUpdate. The page number and time come from the constructor.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Message;

public class SyncMessagesJob extends BaseSyncJob {
    public SyncMessagesJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        Message.createOrUpdate(mAppConfig.getDbHelper(), service.getMessages(mPage, mUpdatedSince).body());
    }
}
