/*
 * Query builder for ui_sections with UiSection's columns; non-empty type and parent_id params each
 * add an equality filter, e.g. parent_id "5" gives ui_sections.parent_id = ?.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.db.models.UiSection;

import java.util.Map;

public class UiSectionQueryBuilder extends TableQueryBuilder {
    public UiSectionQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("ui_sections", UiSection.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return UiSection.PROJECTION;
    }

    @Override
    protected String[] getFilterColumns() {
        return new String[]{"type", "parent_id"};
    }
}
