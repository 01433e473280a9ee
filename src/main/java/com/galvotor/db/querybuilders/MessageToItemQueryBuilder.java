/*
 * Query builder for the message_to_items table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class MessageToItemQueryBuilder extends TableQueryBuilder {
    public MessageToItemQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("message_to_items", null, projection, queryParams);
    }
}
