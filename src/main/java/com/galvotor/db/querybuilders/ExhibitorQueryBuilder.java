/*
 * Query builder for exhibitors, built on ItemQueryBuilder with Exhibitor's columns; a true
 * full_query param joins the exhibitor's items row of type 3, and a non-empty id param selects
 * that exhibitor.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Exhibitor;

import java.util.Map;

public class ExhibitorQueryBuilder extends ItemQueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";

    public ExhibitorQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("exhibitors", Exhibitor.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return Exhibitor.PROJECTION;
    }

    @Override
    public void readParams() {
        super.readParams();

        // The item filters read items.*, so they need the full query.
        String fullQuery = getQueryParameter(FULL_QUERY_PARAM);
        // Boolean.parseBoolean is true only for "true" in any case, so "1" or "yes" leave the join
        // out.
        if (!StringUtils.isEmpty(fullQuery) && Boolean.parseBoolean(fullQuery)) {
            // A plain JOIN drops exhibitors that have no items row of type 3.
            mSqlBuilder.joins("JOIN items ON items.z_id = exhibitors._id AND items.z_type_id = 3");
        }

        String id = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(id)) {
            mSqlBuilder.where("exhibitors._id = ?", id);
        }
    }
}
