/*
 * Query builder for the groups table with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class GroupQueryBuilder extends TableQueryBuilder {
    public GroupQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("groups", null, projection, queryParams);
    }
}
