/*
 * Turns request parameters into filters and joins on a SQL query over item rows. The base
 * constructor calls readParams, which first runs the shared order, limit and distinct handling and
 * then one reader per item parameter. Each reader looks up its key and, only when the value is
 * non-empty, appends a WHERE clause with positional arguments or a join to the shared builder.
 * List values are split into one placeholder per value by bindList, while joinGroupedActions
 * inlines its value with quoteLiteral because joins carry no arguments. Subclasses reuse these
 * readers against another base table.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemQueryBuilder extends QueryBuilder {

    public static final String[] ITEMS_PROJECTION = {
        "_id",
        "display_value",
        "icon_uri",
        "z_id",
        "z_type_id"
    };

    public static final String Z_ID_PARAM = "z_id";
    public static final String Z_TYPE_ID_PARAM = "z_type_id";
    public static final String Z_TYPE_IDS_PARAM = "z_type_ids";
    public static final String TERMS_PARAM = "terms";
    public static final String TAG_IDS_PARAM = "tag_ids";
    public static final String TAG_IDS_COUNT_PARAM = "tag_ids_count";
    public static final String TAG_PURPOSE_PARAM = "tag_purpose";
    public static final String DISCOVER_PARAM = "discover";
    public static final String RECOMMENDED_PARAM = "recommended";
    public static final String RECOMMENDED_OPTIONAL_PARAM = "recommended_optional";
    public static final String HIDE_RESULTS_PARAM = "hide_results";

    /**
     * Targets the items table with Item's column map; the four-argument form lets a subclass point
     * the same readers at another table.
     */
    public ItemQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        this("items", Item.PROJECTION_MAP, projection, queryParams);
    }

    public ItemQueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection, Map<String, Object> queryParams) {
        super(tableName, projectionMap, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return Item.PROJECTION;
    }

    @Override
    public void readParams() {
        // Runs first so order, limit and distinct are set before any item filter; the readers
        // after it add arguments in call order, which is the order their placeholders appear in
        // the final WHERE.
        super.readParams();

        readZId();
        readZTypeId();
        readZTypeIds();
        readTerms();
        readTagIds();
        readDiscover();
        readRecommended();
        readHideResults();
    }

    public void readHideResults() {
        String queryParam = getQueryParameter(HIDE_RESULTS_PARAM);
        if (!StringUtils.isEmpty(queryParam)) {
            boolean hideResults = Boolean.parseBoolean(queryParam);
            if (hideResults) {
                // A condition that never holds, so no rows are returned
                mSqlBuilder.where("1 != 1");
            }
        }
    }

    public void readZId() {
        String zId = getQueryParameter(Z_ID_PARAM);
        if (!StringUtils.isEmpty(zId)) {
            mSqlBuilder.where("z_id = ?", zId);
        }
    }

    public void readZTypeId() {
        String zTypeId = getQueryParameter(Z_TYPE_ID_PARAM);
        // A value of "0" is treated like an absent type id, so no type filter is added.
        if (!StringUtils.isEmpty(zTypeId) && !"0".equals(zTypeId)) {
            mSqlBuilder.where("z_type_id = ?", zTypeId);
        }
    }

    public void readZTypeIds() {
        String zTypeIds = getQueryParameter(Z_TYPE_IDS_PARAM);
        if (!StringUtils.isEmpty(zTypeIds)) {
            List<Object> zTypeIdsArgs = new ArrayList<Object>();
            // Example: z_type_ids "(4, 7)" gives "z_type_id IN (?, ?)" with the arguments "4" and
            // "7".
            mSqlBuilder.where("z_type_id IN (" + bindList(zTypeIds, zTypeIdsArgs) + ")", zTypeIdsArgs.toArray());
        }
    }

    /**
     * Strips one pair of enclosing parentheses, splits the rest on commas, and appends one trimmed
     * argument per piece to args while returning matching "?" placeholders. Example: " (3, 5,7) "
     * gives "?, ?, ?" and adds "3", "5" and "7". Input "()" leaves an empty string, which split
     * returns as one piece, so one placeholder bound to "" is produced.
     */
    private static String bindList(String values, List<Object> args) {
        String list = values.trim();
        if (list.startsWith("(") && list.endsWith(")")) {
            list = list.substring(1, list.length() - 1);
        }
        StringBuilder placeholders = new StringBuilder();
        for (String value : list.split(",")) {
            if (placeholders.length() > 0) placeholders.append(", ");
            placeholders.append("?");
            args.add(value.trim());
        }
        return placeholders.toString();
    }

    /**
     * Wraps the value in single quotes and doubles each embedded quote, so O'Hara becomes
     * 'O''Hara'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    public void readTerms() {
        String terms = getQueryParameter(TERMS_PARAM);
        if (!StringUtils.isEmpty(terms)) {
            // The percent signs on both sides make this a substring match, and LOWER on both sides
            // makes it ignore case; a % or _ inside terms also acts as a LIKE wildcard.
            mSqlBuilder.where("LOWER(items.search_value) LIKE LOWER(?)", "%" + terms + "%");
        }
    }

    public void readTagIds() {
        String tagIds = getQueryParameter(TAG_IDS_PARAM);
        if (!StringUtils.isEmpty(tagIds)) {
            String tagIdsCount = getQueryParameter(TAG_IDS_COUNT_PARAM);
            String tagPurpose = getQueryParameter(TAG_PURPOSE_PARAM);
            List<Object> tagIdsArgs = new ArrayList<Object>();

            // Keeps items that carry at least tag_ids_count of the listed tags, counting matching
            // item_tags rows per item and type. Example: tag_ids "1,2,3" with tag_ids_count 2
            // keeps an item tagged 1 and 3 but not one tagged only 2.
            String tagIdsClause =
                "items.z_id IN " +
                    "(SELECT " +
                        "filter_item_tags.z_id " +
                    "FROM " +
                        "item_tags AS filter_item_tags " +
                    "WHERE " +
                        "filter_item_tags.z_id = items.z_id " +
                    "AND " +
                        "filter_item_tags.z_type_id = items.z_type_id " +
                    "AND " +
                        "filter_item_tags.tag_id IN " +
                        "(" + bindList(tagIds, tagIdsArgs) + ") ";

            // Optional extra condition; its argument is added after the tag ids and before the
            // count, so it lines up with its placeholder.
            if (!StringUtils.isEmpty(tagPurpose)) {
                tagIdsClause += " AND " +
                        "filter_item_tags.purpose = ? ";
                tagIdsArgs.add(tagPurpose);
            }

            tagIdsClause += "GROUP BY " +
                        "filter_item_tags.z_id, " +
                        "filter_item_tags.z_type_id " +
                    "HAVING " +
                        "count(*) >= CAST(? AS INTEGER)" +
                ")";
            // Added last because the HAVING placeholder is the final one in the clause; it is
            // added even when tag_ids_count is absent.
            tagIdsArgs.add(tagIdsCount);

            mSqlBuilder.where(tagIdsClause, tagIdsArgs.toArray());
        }
    }

    public void readDiscover() {
        String discover = getQueryParameter(DISCOVER_PARAM);

        // Boolean.parseBoolean is true only for "true" in any case, so every other value skips the
        // discover filter.
        if (!StringUtils.isEmpty(discover) && Boolean.parseBoolean(discover)) {
            String currentUserTagIds = getQueryParameter(CURRENT_USER_TAG_IDS_PARAM);

            if (!StringUtils.isEmpty(currentUserTagIds)) {
                List<Object> discoverArgs = new ArrayList<Object>();
                // Keeps items tagged with any of the current user's tags.
                String discoverClause =
                        "items.z_id IN " +
                                "(SELECT " +
                                "filter_item_tags.z_id " +
                                "FROM " +
                                "item_tags AS filter_item_tags " +
                                "WHERE " +
                                "filter_item_tags.z_id = items.z_id " +
                                "AND " +
                                "filter_item_tags.z_type_id = items.z_type_id " +
                                "AND " +
                                "filter_item_tags.tag_id IN " +
                                "(" + bindList(currentUserTagIds, discoverArgs) + "))";

                mSqlBuilder.where(discoverClause, discoverArgs.toArray());

                // When the builder's table is users, the current user is kept out of their own
                // discover results.
                if (getTableName().equals("users")) {
                    String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);
                    if (!StringUtils.isEmpty(currentUserId)) {
                        String excludeSelfClause = "users._id != ?";

                        mSqlBuilder.where(excludeSelfClause, currentUserId);
                    }
                }
            } else {
                // The condition 0 is false, so discover with no user tags returns no rows.
                mSqlBuilder.where("0");
            }
        }
    }

    public void readRecommended() {
        String recommended = getQueryParameter(RECOMMENDED_PARAM);

        if (!StringUtils.isEmpty(recommended) && Boolean.parseBoolean(recommended)) {
            // An inner join, so only items with a recommendation row remain, and an item
            // recommended more than once appears once per row unless distinct is set.
            mSqlBuilder.joins(
                "JOIN recommendations ON " +
                    "recommendations.target_id = " +
                    "items.z_id AND " +
                    "recommendations.target_type_id = " +
                    "items.z_type_id"
            );

            String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);
            if (!StringUtils.isEmpty(currentUserId)) {
                String recommendedFromUserClause =
                    "recommendations.from_id = ? " +
                    "AND " +
                    "recommendations.from_type_id = ?";

                // The second argument is bound as the fixed type 2 and stored as the text "2" by
                // the builder.
                mSqlBuilder.where(recommendedFromUserClause, currentUserId, 2);
            }
        }
    }

    public void readRecommendedOptional() {
        String recommended = getQueryParameter(RECOMMENDED_OPTIONAL_PARAM);

        if (!StringUtils.isEmpty(recommended) && Boolean.parseBoolean(recommended)) {
            // The outer join keeps items without recommendations; their recommendation columns are
            // NULL, which the IS NULL branch below accepts.
            mSqlBuilder.joins(
                "LEFT OUTER JOIN recommendations ON " +
                    "recommendations.target_id = " +
                    "items.z_id AND " +
                    "recommendations.target_type_id = " +
                    "items.z_type_id"
            );

            String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);
            if (!StringUtils.isEmpty(currentUserId)) {
                String recommendedClause =
                    "recommendations.from_id IS NULL " +
                    "OR " +
                    "(recommendations.from_id = ? " +
                    "AND " +
                    "recommendations.from_type_id = ?)";

                // The builder wraps this in parentheses, so the OR stays inside its own clause
                // when it is joined with the others by AND.
                mSqlBuilder.where(recommendedClause, currentUserId, 2);
            }
        }
    }

    public void joinGroupedActions() {
        String currentUserId = getQueryParameter(CURRENT_USER_ID_PARAM);
        String exhibitorId = getQueryParameter(CURRENT_EXHIBITOR_ID_PARAM);
        int fromType;

        // An exhibitor id wins over a user id and switches the from type to 3; with neither, "-1"
        // with type 2 is used. Example: current_exhibitor_id "12" yields from_id = '12' AND
        // from_type_id = 3.
        if (!StringUtils.isEmpty(exhibitorId)) {
            fromType = 3;
            currentUserId = exhibitorId;
        } else if (!StringUtils.isEmpty(currentUserId)) {
            fromType = 2;
        } else {
            currentUserId = "-1";
            fromType = 2;
        }

        // The actor id is inlined through quoteLiteral because the builder's joins take no
        // arguments; as an outer join, it keeps items that have no matching grouped actions, with
        // NULL action columns.
        String groupedActionsJoin =
            "LEFT OUTER join " +
                "grouped_actions ON " +
                "grouped_actions.target_id = " +
                "items.z_id " +
                "AND " +
                "grouped_actions.target_type_id = " +
                "items.z_type_id " +
                "AND " +
                "grouped_actions.from_id = " +
                quoteLiteral(currentUserId) + " " +
                "AND " +
                "grouped_actions.from_type_id = " + fromType;

        // The builder drops a join string identical to one already added, so repeated calls for
        // the same actor add this join once.
        mSqlBuilder.joins(groupedActionsJoin);
    }
}
