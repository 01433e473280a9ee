/*
 * Handles push messages delivered through Google Cloud Messaging. onHandleWork filters by message
 * type and passes real messages to processMessage. processMessage checks the conference id and an
 * optional user id, requests a sync of the conference account chosen by the resource path, and
 * then posts a notification whose tap target is also chosen from that path. Each is*Uri helper
 * tests one path prefix, and because several prefixes nest, the order of the else-if chains
 * decides which test wins. The wake lock taken by GcmBroadcastReceiver is released at the end of
 * onHandleWork.
 */
package com.galvotor.services;

import android.accounts.Account;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.galvotor.R;
import com.galvotor.activities.MainActivity;
import com.galvotor.api.Session;
import com.galvotor.api.dto.ConferenceDto;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Meeting;
import com.galvotor.receivers.GcmBroadcastReceiver;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.util.Log;
import com.galvotor.util.Router;

public class GcmIntentService extends GalvotorJobIntentService {
    /**
     * Job id passed to JobIntentService when work is enqueued for this class; it differs from the
     * one MyScheduleAlarmService uses.
     */
    static final int JOB_ID = 0xbb8;


    /**
     * Bundle key for the resource string, which processMessage parses as a URI and matches by its
     * path prefix.
     */
    public static final String RESOURCE = "r";

    private static final String TAG = "GcmIntentService";

    /**
     * Bundle key for the conference id, sent as a decimal string and parsed with Long.parseLong.
     */
    public static final String CONFERENCE_ID = "conference_id";
    public static final String ALERT = "alert";
    /**
     * Bundle key for an optional user id; when present, the message is processed only for the
     * logged-in user with the same id.
     */
    public static final String USER_ID = "user_id";

    /**
     * Reassigned on every sendNotification call and used only within that call.
     */
    private NotificationManager mNotificationManager;

    public static final int NOTIFICATION_ID = 1;


    /**
     * Entry point for GcmBroadcastReceiver and other callers; the work later arrives in
     * onHandleWork on a background thread.
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, GcmIntentService.class, JOB_ID, work);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Like every helper below, this is a plain string prefix test on the path, so "/core" also
     * matches "/core/anything" and "/corex".
     */
    public boolean isCoreSyncUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/core");
    }

    public boolean isBannersUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/admin/banner");
    }

    public boolean isMapsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/map");
    }

    public boolean isLocationsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/admin/feature");
    }

    public boolean isMyExhibitorsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/role/exhibitors");
    }

    public boolean isMyScheduleUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/meeting/rsvp");
    }

    public boolean isNotificationsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/notification/myfeed");
    }

    public boolean isTranslationsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/admin/translation");
    }

    /**
     * Also matches "/actions/disabled", so processMessage tests isDisabledActionTypesUri before
     * this method to give that path its own sync type.
     */
    public boolean isActionsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/actions");
    }

    public boolean isDisabledActionTypesUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/actions/disabled");
    }

    public boolean isMessagesUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/message");
    }

    /**
     * Needs both the "/meeting/member" prefix and method=delete. For example,
     * "/meeting/member/42?method=delete" is true, while "/meeting/member/42" with no method is
     * false and falls through to isMeetingsUri.
     */
    public boolean isMeetingDeleteUri(Uri uri) {
        String method = uri.getQueryParameter("method");

        return uri.getPath().startsWith("/meeting/member") && !TextUtils.isEmpty(method) && method.equals("delete");
    }

    /**
     * The broadest meeting test; it also matches "/meeting/rsvp" and "/meeting/member", so in
     * processMessage it comes after isMeetingDeleteUri and isMyScheduleUri.
     */
    public boolean isMeetingsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/meeting");
    }

    public boolean isMyContactsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/role/contacts");
    }

    public boolean isLeadsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/role/leads");
    }

    public boolean isUserProfileUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/user/member");
    }

    public boolean isUpdateNotificationsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/notification/updates");
    }

    public boolean isDeleteNotificationsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/notification/deletes");
    }

    public boolean isMyNotificationsUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/notification/mine_summarized");
    }

    /**
     * Matched only in the sync chain, where it resets stored notification sync values instead of
     * requesting a sync.
     */
    public boolean isResetSyncStatusUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/reset_sync_status");
    }

    public boolean isDisableSyncUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/disable_sync");
    }

    public boolean isEnableSyncUri(Uri uri) {
        String path = uri.getPath();

        return path.startsWith("/enable_sync");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                // send errors are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                // deleted messages are ignored
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Process the received message.
                Log.v(TAG, "Received: " + extras.toString());
                Log.v(TAG, "Alert = " + extras.getString(ALERT));
                Log.v(TAG, "Resource = " + extras.getString(RESOURCE));

                // Runs synchronously on this worker thread, so the wake lock below is released
                // only after all sync requests and the notification are issued.
                processMessage(extras);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
        return;
    }

    /**
     * The id serves as both the PendingIntent request code and the notification id. A later call
     * with the same id replaces the shown notification and updates the pending intent's extras
     * through FLAG_UPDATE_CURRENT.
     */
    private void sendNotification(int id, String msg, Intent intent) {
        mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent contentIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder;

        // On API 26 and later a notification must name a channel; the channel is created on each
        // call with the same id that MyScheduleAlarmService uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "galvotor_pushes";
            String channelName = "Galvotor Push Notifications";
            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

            mNotificationManager.createNotificationChannel(notificationChannel);

            notificationBuilder = new NotificationCompat.Builder(this, notificationChannel.getId());
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }



        notificationBuilder
                .setSmallIcon(R.drawable.ic_stat_action_info)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.icon))
                .setContentTitle(this.getString(R.string.app_name))
                .setStyle(new NotificationCompat.BigTextStyle()
                    .bigText(msg))
                .setContentText(msg);

        // Plays the default notification sound; on API 26 and later the channel's settings take
        // over from this.
        notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));

        // The notification is removed when the user taps it.
        notificationBuilder.setAutoCancel(true);

        notificationBuilder.setContentIntent(contentIntent);

        mNotificationManager.notify(id, notificationBuilder.build());
    }

    /**
     * Processes a received push message for a conference: requests the sync matching
     * the resource (r) and shows a notification for the alert text, if any.
     *
     * @param bundle
     */
    public void processMessage(Bundle bundle) {
        long conferenceId;
        String alert = bundle.getString(ALERT);
        String r = bundle.getString(RESOURCE);
        String userIdString = bundle.getString(USER_ID);
        String conferenceIdString = bundle.getString(CONFERENCE_ID);

        // A missing or empty value becomes -1; a non-numeric string makes Long.parseLong throw
        // NumberFormatException out of processMessage.
        if (!TextUtils.isEmpty(conferenceIdString)) {
            conferenceId = Long.parseLong(conferenceIdString);
        } else {
            conferenceId = -1;
        }

        // only messages with a valid conference id are processed
        if (!(conferenceId == -1 || conferenceId == 0)) {
            // Reached only when the conference id is neither -1 nor 0; any other message is
            // dropped without a sync or a notification.
            Context context = this.getApplicationContext();
            Config config;

            // if user id is provided, only begin process if the user id
            // matches the logged in user
            if (!TextUtils.isEmpty(userIdString)) {
                // The ids are compared as strings. Logged-in user 42 with userIdString "42"
                // proceeds, but "042" or no logged-in user returns before any sync or
                // notification.
                config = new Config(context);
                Long userId = config.getUserId();

                if (userId == null || !userId.toString().equals(userIdString)) {
                    return;
                }
            }

            Router router = new Router(context);
            Intent intent = null;
            int id;

            Log.v(TAG, "Resource = " + r);

            // Without a resource there is no sync, but an alert can still produce a notification
            // that opens the home screen.
            if (!TextUtils.isEmpty(r)) {
                Uri uri = Uri.parse(r);
                Session session;
                session = getSessionForConferenceId(conferenceId);

                if (session != null) {
                    ConferenceDto conference = session.getConference();
                    Log.v(TAG, "Conference ID = " + conference.getId());
                    config = new Config(context, session);

                    // A sync is requested only after the conference's first sync is done; before
                    // that, the whole resource chain is skipped.
                    if (!config.isFirstSyncRequired(conference.getId())) {
                        Account account = config.getAccount();
                        Bundle syncBundle = new Bundle();
                        // Every requested sync carries the conference id and is flagged as manual;
                        // only the sync type differs between branches.
                        syncBundle.putLong(BaseSyncAdapter.CONFERENCE_ID_KEY, conference.getId());
                        syncBundle.putBoolean(BaseSyncAdapter.MANUAL_SYNC_KEY, true);

                        // Must come before isMeetingsUri, whose "/meeting" prefix would otherwise
                        // catch delete messages. A delete cancels the meeting locally instead of
                        // requesting a sync.
                        if (isMeetingDeleteUri(uri)) {
                            String idString = uri.getLastPathSegment();
                            // The last path segment is negated. For
                            // "/meeting/member/42?method=delete" the meeting cancelled is -42.
                            long meetingId = Long.parseLong(idString) * -1;

                            try {
                                Meeting.cancel(config.getDbHelper(), meetingId);
                            } catch (Exception e) {
                                // A failed cancel is only logged; the alert part of processMessage
                                // still runs.
                                Log.e(TAG, e.toString(), e);
                            }
                        } else if (isMessagesUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 700);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isMyContactsUri(uri) || isUserProfileUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 500);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isMyScheduleUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 400);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isMeetingsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 800);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isCoreSyncUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isNotificationsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 900);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isMapsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 600);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isBannersUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1200);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isTranslationsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1000);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isDisabledActionTypesUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1100);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isLocationsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 601);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isMyExhibitorsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 301);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isUpdateNotificationsUri(uri)) {
                            Log.v(TAG, "Sending request for notifications");
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1400);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isDeleteNotificationsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1500);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isMyNotificationsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1300);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isActionsUri(uri)) {
                            syncBundle.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, 1700);
                            ContentResolver.requestSync(account, ConferenceProvider.AUTHORITY, syncBundle);
                        } else if (isDisableSyncUri(uri)) {
                            // This branch and the two after it change the account's sync setup or
                            // stored status and request no sync.
                            config.disableSync();
                        } else if (isEnableSyncUri(uri)) {
                            config.setupSync();
                        } else if (isResetSyncStatusUri(uri)) {
                            // Stores the status as the string "2" and the timestamp as "0" in the
                            // account's user data.
                            config.setUserData("notification_sync_status", Integer.toString(2));
                            config.setUserData("notification_sync_timestamp", "0");
                        }
                    }
                }
            }

            Log.v(TAG, "Alert = " + alert);
            // See if the alert can be used to open a particular page or piece of content
            if (!TextUtils.isEmpty(alert)) {
                // The notification id comes from the alert's hash, so a repeated identical alert
                // replaces its earlier notification.
                id = alert.hashCode();

                // Default tap target, kept when the resource is empty or the session exists but
                // the user is not activated.
                intent = router.getHomeIntent();

                if (!TextUtils.isEmpty(r)) {
                    // With a resource, the id is the resource's hash instead, so alerts about the
                    // same resource share one notification slot.
                    id = r.hashCode();
                    Uri uri = Uri.parse(r);
                    Session session;
                    session = getSessionForConferenceId(conferenceId);

                    if (session != null) {
                        ConferenceDto conference = session.getConference();
                        config = new Config(context, session);
                        // Activated requires an account, a non-anonymous user and authorization;
                        // otherwise the home intent from above stays.
                        boolean activated = false;

                        if (config.getAccount() != null) {
                            activated = !config.isAnonymousUser() && config.isAuthorized();
                        }

                        // When the conference still needs its first sync, it is made current and
                        // MainActivity is opened in a new task instead of the specific page.
                        if (activated && config.isFirstSyncRequired(conference.getId())) {
                            config.getSessionManager().setConference(conference);
                            intent = new Intent(Intent.ACTION_MAIN);
                            intent.setClass(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else if (activated) {
                            if (isMeetingDeleteUri(uri)) {
                                String idString = uri.getLastPathSegment();
                                // Negated as in the sync chain; if the meeting still exists
                                // locally its page opens, and otherwise the meetings list opens.
                                long meetingId = Long.parseLong(idString) * -1;

                                if (Meeting.exists(config.getDbHelper(), meetingId)) {
                                    intent = router.getMeetingIntent(meetingId);
                                } else {
                                    intent = router.getMeetingsIntent();
                                }
                            } else if (isMessagesUri(uri)) {
                                intent = router.getInboxIntent();
                            } else if (isMyContactsUri(uri)) {
                                intent = router.getMyContactsIntent();
                            } else if (isMeetingsUri(uri)) {
                                intent = router.getMeetingsIntent();
                            } else if (isUserProfileUri(uri)) {
                                String idString = uri.getLastPathSegment();
                                // For "/user/member/42" this opens the profile of user 42; a
                                // non-numeric last segment makes parseLong throw.
                                long userId = Long.parseLong(idString);
                                intent = router.getUserIntent(userId);
                            } else {
                                // Any other resource is opened as a link, with the resource string
                                // used as both arguments.
                                intent = router.getLinkIntent(r, r);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                        }
                    } else {
                        // Without a session for the conference, the resource is opened as a link
                        // whatever its path.
                        intent = router.getLinkIntent(r, r);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }

                // Posted only when the alert text is non-empty; a message with just a resource
                // syncs silently.
                sendNotification(id, alert, intent);
            }
        }
    }
}
