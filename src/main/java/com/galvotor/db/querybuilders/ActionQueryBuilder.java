/*
 * Query builder for the actions table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class ActionQueryBuilder extends TableQueryBuilder {
    public ActionQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("actions", null, projection, queryParams);
    }
}
