package com.galvotor.db1;

import android.database.Cursor;

public class NotificationSettingDao {
    private final GalvotorDatabase mDatabase;

    NotificationSettingDao(GalvotorDatabase database) {
        mDatabase = database;
    }

    public NotificationSetting findByNotificationTypeAndDelivery(String notificationType, String delivery) {
        Cursor cursor = mDatabase.getReadableDatabase().query("notification_settings", null,
                "notification_type = ? AND delivery = ?", new String[] {notificationType, delivery}, null, null, null);
        try {
            return cursor.moveToFirst() ? new NotificationSetting(notificationType, delivery) : null;
        } finally {
            cursor.close();
        }
    }
}
