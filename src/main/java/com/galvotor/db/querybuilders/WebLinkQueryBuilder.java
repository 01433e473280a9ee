/*
 * Query builder for the web_links table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class WebLinkQueryBuilder extends TableQueryBuilder {
    public WebLinkQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("web_links", null, projection, queryParams);
    }
}
