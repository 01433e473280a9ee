/*
 * Query builder for the posts table with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class PostQueryBuilder extends TableQueryBuilder {
    public PostQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("posts", null, projection, queryParams);
    }
}
