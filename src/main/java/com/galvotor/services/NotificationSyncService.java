package com.galvotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Syncs the user's notifications: started after the core sync, stopped at logout. It does no
 * work yet.
 */
public class NotificationSyncService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
