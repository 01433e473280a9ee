/*
 * Query builder for the events table with Event's projection map and default columns. For query
 * types 1, 6 and 7 it also joins the feature at the event's location_id and the my_items row of
 * type 4 for the event.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.Event;

import java.util.Map;

public class EventQueryBuilder extends TableQueryBuilder {

    public static final String[] SESSIONS_PROJECTION = {
        "_id",
        "title",
        "start",
        "finish",
        "location",
        "location_id",
        "map_id",
        "is_my_event",
        "is_meeting"
    };

    public EventQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("events", Event.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return Event.PROJECTION;
    }

    @Override
    public void readParams() {
        super.readParams();

        // The session queries (1 event, 6 meeting, 7 schedule alarm) add the map of the event's
        // location and whether the event is in My Schedule.
        int queryType = getQueryType();
        // LEFT OUTER joins keep events with no location feature or no my_items row, with nulls in
        // the joined columns.
        if (queryType == 1 || queryType == 6 || queryType == 7) {
            mSqlBuilder
                .joins("LEFT OUTER JOIN features ON features._id = events.location_id")
                .joins("LEFT OUTER JOIN my_items ON my_items.z_id = events._id AND my_items.z_type_id = 4");
        }
    }
}
