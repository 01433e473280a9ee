/*
 * Query builder for addresses that also filters on non-empty z_id and z_type_id params.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class AddressQueryBuilder extends TableQueryBuilder {
    public AddressQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("addresses", null, projection, queryParams);
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"z_id", "z_type_id"};
    }
}
