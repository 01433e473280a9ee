/*
 * Reads and rewrites the notification_settings table through its GalvotorDatabase helper. It
 * offers a lookup by exact type and delivery, and a replacement of the whole table inside one
 * transaction.
 */
package com.galvotor.db1;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public class NotificationSettingDao {
    private final GalvotorDatabase mDatabase;

    /**
     * The constructor is package-private, so instances come from
     * GalvotorDatabase.notificationSettingDao.
     */
    NotificationSettingDao(GalvotorDatabase database) {
        mDatabase = database;
    }

    public NotificationSetting findByNotificationTypeAndDelivery(String notificationType, String delivery) {
        Cursor cursor = mDatabase.getReadableDatabase().query("notification_settings", null,
                "notification_type = ? AND delivery = ?", new String[] {notificationType, delivery}, null, null, null);
        try {
            // Only whether a match exists matters here. The result is rebuilt from the arguments,
            // not read from the row, and no match gives null.
            return cursor.moveToFirst() ? new NotificationSetting(notificationType, delivery) : null;
        } finally {
            // The finally block closes the cursor whether or not building the result throws.
            cursor.close();
        }
    }

    /** Makes these settings the only ones. */
    public void replaceAll(List<NotificationSetting> settings) {
        SQLiteDatabase db = mDatabase.getWritableDatabase();
        db.beginTransaction();
        try {
            // The delete and the inserts share one transaction, so the table is never left half
            // replaced. An empty list leaves the table empty.
            db.delete("notification_settings", null, null);
            for (NotificationSetting setting : settings) {
                ContentValues values = new ContentValues();
                values.put("notification_type", setting.notificationType);
                values.put("delivery", setting.delivery);
                db.insert("notification_settings", null, values);
            }
            // Without this mark, endTransaction rolls back, so an exception before this point
            // leaves the old rows in place.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
