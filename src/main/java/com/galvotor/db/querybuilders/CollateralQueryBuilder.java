/*
 * Query builder for the collateral table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class CollateralQueryBuilder extends TableQueryBuilder {
    public CollateralQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("collateral", null, projection, queryParams);
    }
}
