/*
 * Query builder for the meeting_time_slots table, with no projection map and no filters of its
 * own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class MeetingTimeSlotQueryBuilder extends TableQueryBuilder {
    public MeetingTimeSlotQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("meeting_time_slots", null, projection, queryParams);
    }
}
