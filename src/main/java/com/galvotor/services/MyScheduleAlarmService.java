/*
 * Turns alarms set through MyScheduleAlarmHelper into local notifications. onHandleWork dispatches
 * on the intent action to handleEventStart, handleEventFinish or rescheduleAlarms. The start and
 * finish handlers read an event id and a conference id from the data URI's query, open that
 * conference's session and database, and post a notification only when a matching record exists
 * and canShowNotification finds a push-delivery setting for its type. Before building the tap
 * intent they make that conference current in the session manager. Each notification kind has a
 * fixed id, so a newer one of a kind replaces the older.
 */
package com.galvotor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galvotor.R;
import com.galvotor.api.Session;
import com.galvotor.application.GalvotorApplication;
import com.galvotor.config.AppComponent;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.db.querybuilders.EventQueryBuilder;
import com.galvotor.util.Log;
import com.galvotor.util.MyScheduleAlarmHelper;
import com.galvotor.util.Router;

import java.util.HashMap;
import java.util.Map;

public class MyScheduleAlarmService extends GalvotorJobIntentService {
    /**
     * Job id for this class's JobIntentService work; it differs from the one GcmIntentService
     * uses.
     */
    static final int JOB_ID = 0x7d0;

    /**
     * Fixed notification ids 2, 3 and 4, one per kind, so each kind shows at most one notification
     * at a time.
     */
    public static final int SURVEY_NOTIFICATION_ID = 2;
    public static final int EVENT_ALERT_NOTIFICATION_ID = SURVEY_NOTIFICATION_ID + 1;
    public static final int MEETING_ALERT_NOTIFICATION_ID = SURVEY_NOTIFICATION_ID + 2;

    /**
     * Action handled by rescheduleAlarms; the log text ties it to a device restart.
     */
    public static final String ACTION_RESCHEDULE = "com.galvotor.gps2018.action.RESCHEDULE";

    /**
     * A white LED that blinks 100 ms on and 1000 ms off.
     */
    private static final int NOTIFICATION_ARGB_COLOR = 0xffffffff;
    private static final int NOTIFICATION_LED_ON_MS = 100;
    private static final int NOTIFICATION_LED_OFF_MS = 1000;

    private static final String TAG = "MyScheduleAlarmService";


    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, MyScheduleAlarmService.class, JOB_ID, work);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent is ignored. Actions other than the three below fall through with nothing
        // done.
        if (intent != null) {
            String action = intent.getAction();

            if (action.equals(MyScheduleAlarmHelper.ACTION_EVENT_STARTING)) {
                Log.v(TAG, "----------------------------------------------");
                Log.v(TAG, "Event is starting: " + intent.getData());
                Log.v(TAG, "----------------------------------------------");
                handleEventStart(intent.getData());
            } else if (action.equals(MyScheduleAlarmHelper.ACTION_EVENT_FINISHED)) {
                Log.v(TAG, "----------------------------------------------");
                Log.v(TAG, "Event just finished: " + intent.getData());
                Log.v(TAG, "----------------------------------------------");
                handleEventFinish(intent.getData());
            } else if (action.equals(ACTION_RESCHEDULE)) {
                Log.v(TAG, "----------------------------------------------");
                Log.v(TAG, "Rescheduling Alarms after boot");
                Log.v(TAG, "----------------------------------------------");
                rescheduleAlarms();
            }
        }
    }

    /**
     * Rebuilds every alarm only for a non-anonymous user who has a current conference; any
     * exception is logged and swallowed.
     */
    public void rescheduleAlarms() {
        Config config = new Config(this.getApplicationContext());

        try {
            if (!config.isAnonymousUser() && config.getConferenceId() != null) {
                config.getMyScheduleAlarmHelper().scheduleAllAlarms();
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    /**
     * A type counts as enabled when the current session's database holds a setting row for that
     * type with push delivery. A null result, meaning no row, suppresses the notification.
     */
    public boolean canShowNotification(final String notificationType) {
        GalvotorApplication galvotorApplication = (GalvotorApplication) getApplication();
        AppComponent appComponent = galvotorApplication.appComponent;
        final Session session = appComponent.getSessionManager().session();
        return appComponent.getDatabaseModule().provideGalvotorDatabase(session.getAccount()).notificationSettingDao()
                .findByNotificationTypeAndDelivery(notificationType, "Deliveries::PushNotification") != null;
    }

    /**
     * Expects data such as "...?id=15&current_conference_id=3"; a missing or non-numeric parameter
     * makes parseLong throw before any lookup.
     */
    public void handleEventStart(Uri data) {
        long eventId = Long.parseLong(data.getQueryParameter("id"));
        long conferenceId = Long.parseLong(data.getQueryParameter("current_conference_id"));
        GalvotorApplication galvotorApplication = (GalvotorApplication) this.getApplication();
        AppComponent appComponent = galvotorApplication.appComponent;
        Session session = getSessionForConferenceId(conferenceId);
        Config config = new Config(getApplicationContext(), session);
        Map<String, Object> params = new HashMap<>();
        params.put("id", eventId);
        params.put("query_type", 7);
        // The event is looked up in the database of the conference named in the URI, not
        // necessarily the current one.
        Event event = Event.findByParams(config.getDbHelper(), EventQueryBuilder.SESSIONS_PROJECTION, params);

        // Only events on the user's own schedule are notified; a deleted or unknown event produces
        // nothing.
        if (event != null && event.isMyEvent) {
            Intent intent;

            // Meetings and other events check different setting types and use different
            // notification ids and tap targets.
            if (event.isMeeting == 1) {
                if (canShowNotification("MEETING_ALERT")) {
                    // The conference is switched only when a notification is actually shown.
                    appComponent.getSessionManager().setConference(session.getConference());
                    intent = (new Router(this.getApplicationContext())).getMeetingIntent(event.id);
                    showNotification(MEETING_ALERT_NOTIFICATION_ID, event.title, intent);
                }
            } else {
                if (canShowNotification("EVENT_ALERT")) {
                    appComponent.getSessionManager().setConference(session.getConference());
                    intent = (new Router(this.getApplicationContext())).getEventIntent(event.id);
                    showNotification(EVENT_ALERT_NOTIFICATION_ID, event.title, intent);
                }
            }
        }
    }

    public void handleEventFinish(Uri data) {
        // The setting is checked first, so a disabled survey reminder skips parsing and the
        // database lookup entirely.
        if (canShowNotification("SURVEY_REMIND")) {
            long eventId = Long.parseLong(data.getQueryParameter("id"));
            long conferenceId = Long.parseLong(data.getQueryParameter("current_conference_id"));
            Session session = this.getSessionForConferenceId(conferenceId);
            Config config = new Config(getApplicationContext(), session);
            Map<String, Object> params = new HashMap<>();
            params.put("target_z_id", eventId);
            params.put("target_z_type_id", 4);
            // Finds the pending survey whose target is this event; without one there is no
            // notification.
            PendingSurveyTarget pendingSurveyTarget = PendingSurveyTarget.findByParams(config.getDbHelper(), params);
            Intent intent;

            if (pendingSurveyTarget != null) {
                config.getSessionManager().setConference(session.getConference());
                // Clears any current exhibitor along with setting the conference before the survey
                // link is built.
                config.getSessionManager().setExhibitor(null);
                // For a link "…/survey" and id 12 this yields "…/survey?survey_target_id=12", so
                // the link itself must not already carry a query.
                String url = pendingSurveyTarget.getSurveyLinkUrl() + "?survey_target_id=" + pendingSurveyTarget.getId();
                String titleText = pendingSurveyTarget.surveyTitle;
                titleText = titleText + " - " + pendingSurveyTarget.displayValue;
                // The link title is the survey title alone, while the notification text adds " - "
                // and the target's display value.
                intent = (new Router(this.getApplicationContext())).getLinkIntent(pendingSurveyTarget.surveyTitle, url);
                showNotification(SURVEY_NOTIFICATION_ID, titleText, intent);
            }
        }
    }

    public void showNotification(int id, String text, Intent targetIntent) {
        NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        NotificationCompat.Builder notificationBuilder;

        // Uses the same channel id as GcmIntentService, so both services' notifications share one
        // channel on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "galvotor_pushes";
            String channelName = "Galvotor Push Notifications";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }

        // The request code is always 0, so pending intents are told apart only by their target
        // intents, and FLAG_UPDATE_CURRENT replaces the extras of an equal one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationBuilder
                .setSmallIcon(R.drawable.ic_stat_action_info)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                .setContentTitle(this.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text))
                .setContentText(text)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
                .setLights(NOTIFICATION_ARGB_COLOR, NOTIFICATION_LED_ON_MS, NOTIFICATION_LED_OFF_MS)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        // The notification is removed when tapped.
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setContentIntent(contentIntent);
        notificationManager.notify(id, notificationBuilder.build());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
