/*
 * Builds queries over item_roles rows, filtering by source id, source type and role id whenever
 * each parameter is non-empty. When query_type is 1 it also joins the items table as target_items
 * on the role's target id and type, so target columns can be selected.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.ItemRole;

import java.util.Map;

public class ItemRoleQueryBuilder extends QueryBuilder {

    public static final String ROLE_ID_PARAM = "role_id";
    public static final String SOURCE_ID_PARAM = "source_id";
    public static final String SOURCE_TYPE_ID_PARAM = "source_type_id";

    public static final int QUERY_TYPE_TARGET_ITEMS = 1;

    /**
     * The target_ columns in these aliases come from the target_items join added for query type 1.
     */
    public static final String[] TARGET_ITEMS_PROJECTION = {
        "role_id",
        "info",
        "source_id",
        "source_type_id",
        "target_id",
        "target_type_id",
        "target_display_value",
        "target_icon_uri"
    };

    public ItemRoleQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("item_roles", ItemRole.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return ItemRole.PROJECTION;
    }

    @Override
    public void readParams() {
        super.readParams();

        String sourceId = getQueryParameter(SOURCE_ID_PARAM);
        if (!StringUtils.isEmpty(sourceId)) {
            mSqlBuilder.where("item_roles.source_id = ?", sourceId);
        }

        String sourceTypeId = getQueryParameter(SOURCE_TYPE_ID_PARAM);
        if (!StringUtils.isEmpty(sourceTypeId)) {
            mSqlBuilder.where("item_roles.source_type_id = ?", sourceTypeId);
        }

        String roleId = getQueryParameter(ROLE_ID_PARAM);
        if (!StringUtils.isEmpty(roleId)) {
            mSqlBuilder.where("item_roles.role_id = ?", roleId);
        }

        String queryType = getQueryParameter(QUERY_TYPE_PARAM);
        // Integer.parseInt throws NumberFormatException for a non-numeric query_type; any number
        // other than 1 adds no join.
        if (!StringUtils.isEmpty(queryType) && Integer.parseInt(queryType) == QUERY_TYPE_TARGET_ITEMS) {
            mSqlBuilder.joins(
                "JOIN items AS target_items ON " +
                    "target_items.z_id = item_roles.target_id AND " +
                    "target_items.z_type_id = item_roles.target_type_id"
            );
        }
    }
}
