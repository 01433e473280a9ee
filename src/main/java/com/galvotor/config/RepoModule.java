package com.galvotor.config;

import com.galvotor.db1.AppInfo;

public class RepoModule {
    private final ConferenceRepository mConferenceRepository;

    public RepoModule(AppInfo appInfo) {
        mConferenceRepository = new ConferenceRepository(appInfo);
    }

    public ConferenceRepository provideConferenceRepository() {
        return mConferenceRepository;
    }
}
