package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

/**
 * Placeholder until the [sync] issue writes this job (it needs the API): the models that start it
 * compile, and running it throws.
 */
public class SyncPostersJob {
    public SyncPostersJob(AppConfig appConfig, int page, String updatedSince) {
    }

    public void execute() throws Exception {
        throw new UnsupportedOperationException("SyncPostersJob is written by the [sync] issue");
    }

    public int getDownloadCount() {
        return 0;
    }
}
