/*
 * Query builder for recommendations that also filters on non-empty target_id and target_type_id
 * params, each an equality condition.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class RecommendationQueryBuilder extends TableQueryBuilder {
    public RecommendationQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("recommendations", null, projection, queryParams);
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"target_id", "target_type_id"};
    }
}
