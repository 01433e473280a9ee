/*
 * Creates one sync adapter when the service starts and returns that adapter's binder to every
 * bind, so the sync manager reaches the same adapter for the whole life of the service.
 */
package com.galvotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvotor.syncadapters.BaseSyncAdapter;

/**
 * Hands the sync adapter to Android's sync manager (res/xml/syncadapter.xml).
 */
public class SyncService extends Service {
    private BaseSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        mSyncAdapter = new BaseSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
