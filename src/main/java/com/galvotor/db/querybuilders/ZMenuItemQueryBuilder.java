/*
 * Query builder for the menu_items table, with no projection map and no filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class ZMenuItemQueryBuilder extends TableQueryBuilder {
    public ZMenuItemQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("menu_items", null, projection, queryParams);
    }
}
