/*
 * Fetches the action types the conference has disabled and stores them through ConferencePrefs.
 * Wrapping the list in a HashSet drops any duplicates and the order the API sent.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.prefs.ConferencePrefs;

import java.util.HashSet;

public class SyncDisabledActionTypesJob extends BaseSyncJob {
    public SyncDisabledActionTypesJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        ConferencePrefs.setDisabledActionTypes(mAppConfig.getPrefsManager(),
                new HashSet<String>(service.getDisabledActionTypes().body()));
    }
}
