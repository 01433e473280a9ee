/*
 * Query builder for the tracks table with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class TrackQueryBuilder extends TableQueryBuilder {
    public TrackQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("tracks", null, projection, queryParams);
    }
}
