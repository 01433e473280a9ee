/*
 * Query builder for the tags table, using Tag's projection map and Tag.PROJECTION as its default
 * projection.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.Tag;

import java.util.Map;

public class TagQueryBuilder extends TableQueryBuilder {
    public TagQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("tags", Tag.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return Tag.PROJECTION;
    }
}
