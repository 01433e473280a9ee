/*
 * Fetches the translations and stores them in the conference prefs as one JSON string. The string
 * is serialized with the shared Galvotor.GSON instance rather than kept as the response object.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.prefs.ConferencePrefs;

public class SyncTranslationsJob extends BaseSyncJob {
    public SyncTranslationsJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        ConferencePrefs.setTranslations(mAppConfig.getPrefsManager(),
                Galvotor.GSON.toJson(service.getTranslations().body()));
    }
}
