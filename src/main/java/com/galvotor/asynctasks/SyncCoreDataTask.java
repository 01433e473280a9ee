/*
 * Refreshes the app's core data in one background pass, running each job synchronously in this
 * order. The conference comes first, then menu items, theme, translations and disabled action
 * types. Messages and recommendations follow for non-anonymous users only, then creatives and UI
 * sections. Afterwards it may start the notification sync service. An exception stops the
 * remaining jobs and is only logged. The task always returns a null Result, which the base class
 * passes on to the attached fragment.
 */
package com.galvotor.asynctasks;

import android.content.Intent;
import android.text.TextUtils;

import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncRecommendationsJob;
import com.galvotor.db.jobs.SyncThemeJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

public class SyncCoreDataTask extends DataSyncTask {

    private static final String TAG = "SyncCoreDataTask";
    private AppComponent appComponent;

    public SyncCoreDataTask(Config config) {
        super(config);
        // The config's context must be the GalvotorApplication instance, otherwise construction
        // throws ClassCastException.
        appComponent = ((GalvotorApplication)config.getContext()) .appComponent;
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            // The conference sync runs first, inside the same try as the later jobs. A failure
            // here therefore skips all of them.
            appComponent.getRepoModule().provideConferenceRepository()
                    .syncConferenceJob(appComponent.getAppInfo().appId,
                            appComponent.getSessionManager(), null, true).execute();
            new SyncMenuItemsJob(getConfig().getAppConfig()).execute();
            new SyncThemeJob(getConfig().getAppConfig()).execute();
            new SyncTranslationsJob(getConfig().getAppConfig()).execute();
            new SyncDisabledActionTypesJob(getConfig().getAppConfig()).execute();
            if (!getConfig().isAnonymousUser()) {
                // Messages and creatives are fetched from a fixed early timestamp. Recommendations
                // instead resume from the last updated record time stored for their job class.
                new SyncMessagesJob(getConfig().getAppConfig(), 1, "2002-01-01T00:00:00.000000Z").execute();
                String recommendationsUpdatedSince = ZSyncResult.getLastUpdatedRecordTime(getConfig().getAppConfig(), SyncRecommendationsJob.class);
                new SyncRecommendationsJob(getConfig().getAppConfig(), 1, recommendationsUpdatedSince).execute();
            }
            new SyncCreativesJob(getConfig().getAppConfig(), 1, "2002-01-01T00:00:00.000000Z").execute();
            new SyncUiSectionsJob(getConfig().getAppConfig()).execute();
            // if a notification sync status is stored and it isn't 1, start the NotificationSyncService
            String syncStatus = getConfig().getUserData("notification_sync_status");
            if (!TextUtils.isEmpty(syncStatus)){
                // A non-numeric status throws NumberFormatException, which is caught below. For
                // example, "0" starts the service, "1" does not, and a null or empty status skips
                // this check entirely.
                int syncStatusInt = Integer.parseInt(syncStatus);
                if (syncStatusInt != 1) {
                    Intent intent = new Intent(getConfig().getContext(), NotificationSyncService.class);
                    intent.putExtra("conference_id", getConfig().getConferenceId());
                    intent.putExtra("SYNC_CORE_DATA_KEY", true);
                    getConfig().getContext().startService(intent);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
        return null;
    }

}
