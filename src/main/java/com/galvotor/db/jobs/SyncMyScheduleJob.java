package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;

import java.util.List;

/** The user's My Schedule: the events' my_items rows of type 4, rewritten as a whole; the meetings' stay. */
public class SyncMyScheduleJob extends SyncMyPostersFromNetworkJob {
    public SyncMyScheduleJob(AppConfig appConfig) {
        super(appConfig, 4);
    }

    @Override
    protected List<Long> getMyIds(GalvotorService service) {
        return service.getMyEventIds().body();
    }
}
