/*
 * Query builder for the maps table, using ZMap's projection map and ZMap.PROJECTION as its default
 * projection.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.ZMap;

import java.util.Map;

public class MapQueryBuilder extends TableQueryBuilder {
    public MapQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("maps", ZMap.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return ZMap.PROJECTION;
    }
}
