/*
 * Query builder on the events table, with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class MeetingQueryBuilder extends TableQueryBuilder {
    public MeetingQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("events", null, projection, queryParams);
    }
}
