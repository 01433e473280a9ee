package com.galvotor.config;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.db1.AppInfo;

/**
 * The app's conference, as the API serves it for an app id.
 */
public class ConferenceRepository {
    public interface SyncConferenceJob {
        /** Throws GalvotorError when the API fails. */
        ConferenceDto execute();
    }

    private final AppInfo mAppInfo;

    public ConferenceRepository(AppInfo appInfo) {
        mAppInfo = appInfo;
    }

    /**
     * Fetches the conference of appId with the given API token (none when null) and, when
     * updateSession is set, makes it the session's conference.
     */
    public SyncConferenceJob syncConferenceJob(final String appId, final SessionManager sessionManager,
                                               final String token, final boolean updateSession) {
        return new SyncConferenceJob() {
            @Override
            public ConferenceDto execute() {
                Galvotor galvotor = Galvotor.getInstance(new ApiConfigImpl(mAppInfo, token, null));
                ConferenceDto conference = galvotor.getService().getConference(appId).body();
                if (updateSession) {
                    sessionManager.setConference(conference);
                }
                return conference;
            }
        };
    }
}
