/*
 * Query builder for assets that also filters on a non-empty creative_id param.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class AssetQueryBuilder extends TableQueryBuilder {
    public AssetQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("assets", null, projection, queryParams);
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"creative_id"};
    }
}
