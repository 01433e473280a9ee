/*
 * Fetches all meeting time slots in one unpaged request and stores them through
 * MeetingTimeSlot.createOrUpdate. BaseSyncJob.execute then records when the run started.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.MeetingTimeSlot;

public class SyncMeetingTimeSlotsJob extends BaseSyncJob {
    public SyncMeetingTimeSlotsJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        MeetingTimeSlot.createOrUpdate(mAppConfig.getDbHelper(), service.getMeetingTimeSlots().body());
    }
}
