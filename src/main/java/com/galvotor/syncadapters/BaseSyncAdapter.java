/*
 * Runs one sync pass on the sync manager's worker thread: the request's type picks which jobs run,
 * and all of them share one timestamp taken at the start. The core type runs the core task first
 * and waits for it, then the home lists, then, for a signed-in user, personal data, and then falls
 * through into the meeting step. Any exception stops the pass, is logged, and is counted so the
 * sync manager sees that the run failed.
 */
package com.galvotor.syncadapters;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.asynctasks.SyncCoreDataTask;
import com.galvotor.config.Config;
import com.galvotor.db.AppConfig;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.jobs.BaseSyncJob;
import com.galvotor.db.jobs.SyncActionsJob;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.jobs.SyncDisabledActionTypesJob;
import com.galvotor.db.jobs.SyncEventsJob;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncMeetingTimeSlotsJob;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.jobs.SyncMyScheduleJob;
import com.galvotor.db.jobs.SyncTranslationsJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.AccountTag;
import com.galvotor.db.models.Meeting;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.ZMap;
import com.galvotor.db.models.ZSyncResult;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.Log;

/**
 * Runs, for the current session, the sync of the type that a requested sync names
 * (SYNC_TYPE_KEY); an automatic sync, with no type, is the core sync.
 */
public class BaseSyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "BaseSyncAdapter";

    public static final String CONFERENCE_ID_KEY = "conference_id";
    public static final String MANUAL_SYNC_KEY = "manual_sync";
    /**
     * The value is one of the case numbers below; a missing key reads as 1, and an unknown number
     * matches no job.
     */
    public static final String SYNC_TYPE_KEY = "sync_type";

    public BaseSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // A new Config is built for each run, and its appConfig goes to every job; now is read
        // once so every job in this run records the same time.
        Config config = new Config(getContext());
        AppConfig appConfig = config.getAppConfig();
        String now = BaseSyncJob.now();
        try {
            switch (extras.getInt(SYNC_TYPE_KEY, 1)) {
                case 1:
                    // get() blocks until the core task finishes, so the steps below run on top of
                    // its data; blocking is allowed because onPerformSync already runs off the
                    // main thread. A failure inside the task comes back as an exception from get()
                    // and ends the pass in the catch below.
                    new SyncCoreDataTask(config).execute().get();
                    // The core task leaves out the posters, events and exhibitors that Home lists
                    Poster.sync(appConfig, now);
                    ZMap.sync(appConfig, now);
                    BaseSyncJob.syncPages(appConfig, now, SyncEventsJob.class, SyncEventsJob::new);
                    BaseSyncJob.syncPages(appConfig, now, SyncExhibitorsJob.class, SyncExhibitorsJob::new);
                    // These personal steps are skipped for the anonymous user.
                    if (!config.isAnonymousUser()) {
                        Poster.syncMyPosters(appConfig, now);
                        // The schedule is synced before the alarms are armed, so the alarms cover
                        // the events that this sync just brought in.
                        new SyncMyScheduleJob(appConfig).execute();
                        config.getMyScheduleAlarmHelper().scheduleAllAlarms();
                        BaseSyncJob.syncPages(appConfig, now, SyncUsersJob.class, SyncUsersJob::new);
                        // The tags come straight from the API call and are handed, with the open
                        // database, to AccountTag.replaceAll.
                        AccountTag.replaceAll(appConfig.getDbHelper(), Galvotor.getInstance(appConfig.getApiConfig()).getService().getTags().body());
                    }
                    // The meeting slots that the meeting editor offers, and the user's meetings, come with the core sync too
                case 800:
                    // This is reached by a type-800 request and by falling through from case 1; a
                    // plain 800 refreshes only the slots and, for a signed-in user, the meetings.
                    new SyncMeetingTimeSlotsJob(appConfig).execute();
                    if (!config.isAnonymousUser()) {
                        syncMyMeetings(config);
                    }
                    break;
                // Types 301, 500 and 400 each redo one paged list on its own, using the same call
                // the core sync makes.
                case 301:
                    BaseSyncJob.syncPages(appConfig, now, SyncExhibitorsJob.class, SyncExhibitorsJob::new);
                    break;
                case 500:
                    BaseSyncJob.syncPages(appConfig, now, SyncUsersJob.class, SyncUsersJob::new);
                    break;
                case 400:
                    BaseSyncJob.syncPages(appConfig, now, SyncEventsJob.class, SyncEventsJob::new);
                    // The events are synced before the schedule and its alarms, in the same order
                    // as case 1.
                    new SyncMyScheduleJob(appConfig).execute();
                    config.getMyScheduleAlarmHelper().scheduleAllAlarms();
                    break;
                // Both map types go through the same map sync.
                case 600:
                case 601:
                    // The maps bring their features, the locations
                    ZMap.sync(appConfig, now);
                    break;
                case 700:
                    // The job gets page 1 and the time that ZSyncResult returns for this job
                    // class; the creatives job at 1200 is called the same way.
                    new SyncMessagesJob(appConfig, 1, ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMessagesJob.class)).execute();
                    break;
                case 1000:
                    new SyncTranslationsJob(appConfig).execute();
                    break;
                case 1100:
                    new SyncDisabledActionTypesJob(appConfig).execute();
                    break;
                case 1200:
                    new SyncCreativesJob(appConfig, 1, ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCreativesJob.class)).execute();
                    break;
                // Four types share the notification sync, which takes the whole Config rather than
                // the AppConfig.
                case 900:
                case 1300:
                case 1400:
                case 1500:
                    NotificationSyncService.sync(config);
                    break;
                case 1700:
                    // The actions of the exhibitor the user acts for, else the user's
                    Long exhibitorId = config.getExhibitorId();
                    // With an exhibitor id, the job gets that id and 3; without one, it gets the
                    // user's id and 2, the type number Router also uses for users. For example,
                    // exhibitor 55 gives (55, 3), and no exhibitor gives (userId, 2).
                    new SyncActionsJob(appConfig, exhibitorId != null ? exhibitorId : config.getUserId(), exhibitorId != null ? 3 : 2).execute();
                    break;
                default:
                    // The other types' data has no sync job in this app
            }
        } catch (Exception e) {
            // Any exception, whether from the API, the database or the core task, ends the pass
            // here, and steps that already finished keep their results. Raising numIoExceptions
            // marks the run as a soft error, which the sync manager answers by retrying later.
            Log.e(TAG, e.toString(), e);
            syncResult.stats.numIoExceptions++;
        }
    }

    /** Stores the user's meetings as RequestMeetingTask stores a saved one, each added to My Schedule. */
    private static void syncMyMeetings(Config config) {
        // This is called only for a signed-in user, from case 800 or from the core fall-through
        // into it.
        MyScheduleObserver observer = config.getMyScheduleObserver();
        for (MeetingDTO meetingDTO : Galvotor.getInstance(config.getAppConfig().getApiConfig()).getService().getMyMeetings().body()) {
            // Each meeting from the server is stored for the current user, then handed to My
            // Schedule under its negated server id, which is the local id a meeting has in the
            // app: server meeting 12 becomes -12.
            Meeting.createOrUpdate(config.getDbHelper(), meetingDTO, config.getUserId());
            observer.onAdd(-meetingDTO.id);
        }
    }
}
