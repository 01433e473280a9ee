package com.galvotor.services;

import android.app.IntentService;
import android.content.Intent;

import com.galvotor.api.Galvotor;
import com.galvotor.config.Config;
import com.galvotor.db.models.Notification;
import com.galvotor.util.Log;

/**
 * Syncs the user's notifications changed since notification_sync_timestamp (user data, Unix
 * seconds), then sets notification_sync_status to 1. Started after the core sync and by Home
 * while the status is another; stopped at logout.
 */
public class NotificationSyncService extends IntentService {
    private static final String TAG = "NotificationSyncService";

    public NotificationSyncService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        sync(new Config(this));
    }

    /** The sync itself; the sync adapter runs it for the notification pushes. */
    public static void sync(Config config) {
        String since = config.getUserData("notification_sync_timestamp");
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            Notification.createOrUpdate(config.getDbHelper(), Galvotor.getInstance(config.getAppConfig().getApiConfig())
                    .getService().getNotifications(since == null ? "0" : since).body());
            config.setUserData("notification_sync_timestamp", now);
            config.setUserData("notification_sync_status", "1");
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }
}
