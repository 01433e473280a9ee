package com.galvotor.config;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.ApiConfigImpl;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.db1.AppInfo;

/**
 * The app's conference, as the API serves it for an app id, and the user's notification settings
 * and pending survey targets.
 */
public class ConferenceRepository {
    public interface SyncConferenceJob {
        /** Throws GalvotorError when the API fails. */
        ConferenceDto execute();
    }

    private final GalvotorApplication mApp;
    private final AppInfo mAppInfo;

    public ConferenceRepository(GalvotorApplication app, AppInfo appInfo) {
        mApp = app;
        mAppInfo = appInfo;
    }

    /**
     * Fetches the conference of appId with the given API token (none when null) and, when
     * updateSession is set, makes it the session's conference and keeps the signed-in user's
     * notification settings in the account's database and the user's pending survey targets in the
     * conference's.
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
                    Config config = new Config(mApp, sessionManager.session());
                    if (!config.isAnonymousUser()) {
                        mApp.appComponent.getDatabaseModule().provideGalvotorDatabase(config.getAccount())
                                .notificationSettingDao().replaceAll(Galvotor.getInstance(config.getAppConfig()
                                        .getApiConfig()).getService().getNotificationSettings().body());
                        PendingSurveyTarget.replaceAll(config.getDbHelper(), Galvotor.getInstance(config.getAppConfig()
                                .getApiConfig()).getService().getPendingSurveyTargets().body());
                    }
                }
                return conference;
            }
        };
    }
}
