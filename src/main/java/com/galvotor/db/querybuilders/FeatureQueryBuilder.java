/*
 * Query builder for the features table with Feature's projection map and Feature.PROJECTION as its
 * default projection.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.Feature;

import java.util.Map;

public class FeatureQueryBuilder extends TableQueryBuilder {
    public FeatureQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("features", Feature.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return Feature.PROJECTION;
    }
}
