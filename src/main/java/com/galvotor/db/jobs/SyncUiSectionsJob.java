package com.galvotor.db.jobs;

import com.galvotor.db.AppConfig;

/**
 * Placeholder until the [sync] issue writes this job (it needs the API): the models that start it
 * compile, and running it throws.
 */
public class SyncUiSectionsJob {
    public SyncUiSectionsJob(AppConfig appConfig) {
    }

    public void execute() throws Exception {
        throw new UnsupportedOperationException("SyncUiSectionsJob is written by the [sync] issue");
    }
}
