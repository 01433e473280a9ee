package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.Map;

/**
 * Builder for one table: its default projection is every column, and the id param selects the
 * row with that _id.
 */
public class TableQueryBuilder extends QueryBuilder {

    public TableQueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection, Map<String, Object> queryParams) {
        super(tableName, projectionMap, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return null;
    }

    @Override
    public void readParams() {
        super.readParams();

        String id = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where(getTableName() + "._id = ?", id);
        }

        for (String column : getFilterColumns()) {
            String value = getQueryParameter(column);
            if (!StringUtils.isEmpty(value)) {
                mSqlBuilder.where(getTableName() + "." + column + " = ?", value);
            }
        }
    }

    /**
     * Columns that a param of the same name selects on.
     */
    protected String[] getFilterColumns() {
        return new String[0];
    }
}
