/*
 * Query builder for creatives that also filters on a non-empty type param.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class CreativeQueryBuilder extends TableQueryBuilder {
    public CreativeQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("creatives", null, projection, queryParams);
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"type"};
    }
}
