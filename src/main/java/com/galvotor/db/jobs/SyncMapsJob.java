package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

/**
 * Placeholder until the [sync] issue writes this job (it needs the API): the models that start it
 * compile, and running it throws.
 */
public class SyncMapsJob {
    public SyncMapsJob(AppConfig appConfig, int page) {
    }

    public void execute() throws Exception {
        throw new UnsupportedOperationException("SyncMapsJob is written by the [sync] issue");
    }
}
