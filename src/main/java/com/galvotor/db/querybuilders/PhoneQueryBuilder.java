/*
 * Query builder for phones that also filters on non-empty z_id and z_type_id params.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class PhoneQueryBuilder extends TableQueryBuilder {
    public PhoneQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("phones", null, projection, queryParams);
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"z_id", "z_type_id"};
    }
}
