/*
 * Query builder for the notifications table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class NotificationQueryBuilder extends TableQueryBuilder {
    public NotificationQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("notifications", null, projection, queryParams);
    }
}
