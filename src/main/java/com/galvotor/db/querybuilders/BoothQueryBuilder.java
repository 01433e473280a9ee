/*
 * Query builder for the booths table with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class BoothQueryBuilder extends TableQueryBuilder {
    public BoothQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("booths", null, projection, queryParams);
    }
}
