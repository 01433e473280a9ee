/*
 * Query builder for the messages table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class MessageQueryBuilder extends TableQueryBuilder {
    public MessageQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("messages", null, projection, queryParams);
    }
}
