/*
 * Query builder for the feed_entries table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class FeedEntryQueryBuilder extends TableQueryBuilder {
    public FeedEntryQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("feed_entries", null, projection, queryParams);
    }
}
