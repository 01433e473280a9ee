/*
 * Query builder for the campaign_tags table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class CampaignTagQueryBuilder extends TableQueryBuilder {
    public CampaignTagQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("campaign_tags", null, projection, queryParams);
    }
}
