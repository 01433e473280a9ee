/*
 * Query builder for the placements table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class PlacementQueryBuilder extends TableQueryBuilder {
    public PlacementQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("placements", null, projection, queryParams);
    }
}
