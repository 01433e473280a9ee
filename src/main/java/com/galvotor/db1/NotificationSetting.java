/*
 * An immutable pair of a notification type and its delivery, matching one row of the
 * notification_settings table.
 */
package com.galvotor.db1;

public class NotificationSetting {
    public final String notificationType;
    public final String delivery;

    public NotificationSetting(String notificationType, String delivery) {
        this.notificationType = notificationType;
        this.delivery = delivery;
    }
}
