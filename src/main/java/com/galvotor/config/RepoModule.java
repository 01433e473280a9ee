/*
 * Makes one ConferenceRepository when constructed and hands out that same instance on every call.
 */
package com.galvotor.config;

import com.galvotor.application.GalvotorApplication;
import com.galvotor.db1.AppInfo;

public class RepoModule {
    private final ConferenceRepository mConferenceRepository;

    public RepoModule(GalvotorApplication app, AppInfo appInfo) {
        mConferenceRepository = new ConferenceRepository(app, appInfo);
    }

    public ConferenceRepository provideConferenceRepository() {
        return mConferenceRepository;
    }
}
