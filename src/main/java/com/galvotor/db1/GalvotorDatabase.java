/*
 * Opens a named SQLite database at schema version 1, whose one table holds pairs of notification
 * type and delivery, and gives out DAOs that read and write that table.
 */
package com.galvotor.db1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * One account's own data: the notification settings that the conference sync stores.
 */
public class GalvotorDatabase extends SQLiteOpenHelper {
    public GalvotorDatabase(Context context, String name) {
        // The null argument selects the default cursor factory. Version 1 means onCreate runs only
        // when the database file is first made.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notification_settings (notification_type TEXT, delivery TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public NotificationSettingDao notificationSettingDao() {
        // Returns a new DAO on each call, and every DAO works through this same helper.
        return new NotificationSettingDao(this);
    }
}
