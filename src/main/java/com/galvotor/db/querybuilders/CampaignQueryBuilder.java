/*
 * Query builder for the campaigns table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class CampaignQueryBuilder extends TableQueryBuilder {
    public CampaignQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("campaigns", null, projection, queryParams);
    }
}
