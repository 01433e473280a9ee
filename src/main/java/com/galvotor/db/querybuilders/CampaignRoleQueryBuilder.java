/*
 * Query builder for the campaign_roles table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class CampaignRoleQueryBuilder extends TableQueryBuilder {
    public CampaignRoleQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("campaign_roles", null, projection, queryParams);
    }
}
