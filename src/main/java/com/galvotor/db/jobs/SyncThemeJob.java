package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

/**
 * Placeholder until the [sync] issue writes this job (it needs the API): the models that start it
 * compile, and running it throws.
 */
public class SyncThemeJob {
    public SyncThemeJob(AppConfig appConfig) {
    }

    public void execute() throws Exception {
        throw new UnsupportedOperationException("SyncThemeJob is written by the [sync] issue");
    }
}
