/*
 * Base for the per-table query builders. It holds the parameter map and a SqlQuery.Builder; its
 * constructor sets the projection and column map and then calls readParams, which subclasses
 * override to add their own clauses after calling this version. forTable picks the subclass by
 * table name, so constructing one fully fills the query state and getSqlQuery only assembles it.
 * Every parameter is read back as a string through getQueryParameter, so callers may store numbers
 * or booleans in the map.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;

import java.util.Map;

public abstract class QueryBuilder {

    public static final String ORDER_PARAM = "order";
    public static final String LIMIT_PARAM = "limit";
    public static final String DISTINCT_PARAM = "distinct";
    public static final String ID_PARAM = "id";
    public static final String QUERY_TYPE_PARAM = "query_type";
    public static final String CURRENT_USER_ID_PARAM = "current_user_id";
    public static final String CURRENT_CONFERENCE_ID_PARAM = "current_conference_id";
    public static final String CURRENT_EXHIBITOR_ID_PARAM = "current_exhibitor_id";
    public static final String CURRENT_USER_TAG_IDS_PARAM = "current_user_tag_ids";

    /**
     * May be null; getQueryParameter handles that case.
     */
    private Map<String, Object> mParams;
    /**
     * Shared with subclasses, which append clauses and joins to it in the order their readers run.
     */
    protected SqlQuery.Builder mSqlBuilder;

    public QueryBuilder(String tableName, Map<String, String> projectionMap, String[] projection, Map<String, Object> queryParams) {
        mSqlBuilder = new SqlQuery.Builder(tableName);

        // A null projection falls back to the subclass's default; getDefaultProjection is called
        // during construction, before the subclass constructor body runs.
        if (projection == null) {
            mSqlBuilder.projection(getDefaultProjection());
        } else {
            mSqlBuilder.projection(projection);
        }

        mSqlBuilder.setProjectionMap(projectionMap);

        // Stored before readParams, since every reader fetches its values from this map.
        mParams = queryParams;

        // Dispatches to the subclass override while the subclass is still being constructed, so
        // overrides may rely only on state set above and on static members.
        readParams();
    }

    /**
     * Maps a table name to its builder; the first matching branch wins, and an unknown name throws
     * IllegalArgumentException. tableName must be non-null.
     */
    public static QueryBuilder forTable(String tableName, String[] projection, Map<String, Object> queryParams) {
        QueryBuilder qb;

        if (tableName.equals("users")) {
            qb = new UserQueryBuilder(projection, queryParams);
        } else if (tableName.equals("tags")) {
            qb = new TagQueryBuilder(projection, queryParams);
        } else if (tableName.equals("items")) {
            qb = new ItemQueryBuilder(projection, queryParams);
        } else if (tableName.equals("exhibitors")) {
            qb = new ExhibitorQueryBuilder(projection, queryParams);
        } else if (tableName.equals("events")) {
            qb = new EventQueryBuilder(projection, queryParams);
        } else if (tableName.equals("maps")) {
            qb = new MapQueryBuilder(projection, queryParams);
        } else if (tableName.equals("posts")) {
            qb = new PostQueryBuilder(projection, queryParams);
        } else if (tableName.equals("posters")) {
            qb = new PosterQueryBuilder(projection, queryParams);
        } else if (tableName.equals("notes")) {
            qb = new NoteQueryBuilder(projection, queryParams);
        } else if (tableName.equals("messages")) {
            qb = new MessageQueryBuilder(projection, queryParams);
        } else if (tableName.equals("events")) {
            qb = new MeetingQueryBuilder(projection, queryParams);
        } else if (tableName.equals("booths")) {
            qb = new BoothQueryBuilder(projection, queryParams);
        } else if (tableName.equals("features")) {
            qb = new FeatureQueryBuilder(projection, queryParams);
        } else if (tableName.equals("sync_results")) {
            qb = new ZSyncResultQueryBuilder(projection, queryParams);
        } else if (tableName.equals("item_roles")) {
            qb = new ItemRoleQueryBuilder(projection, queryParams);
        } else if (tableName.equals("menu_items")) {
            qb = new ZMenuItemQueryBuilder(projection, queryParams);
        } else if (tableName.equals("notifications")) {
            qb = new NotificationQueryBuilder(projection, queryParams);
        } else if (tableName.equals("ui_sections")) {
            qb = new UiSectionQueryBuilder(projection, queryParams);
        } else if (tableName.equals("feed_entries")) {
            qb = new FeedEntryQueryBuilder(projection, queryParams);
        } else if (tableName.equals("message_to_items")) {
            qb = new MessageToItemQueryBuilder(projection, queryParams);
        } else if (tableName.equals("tracks")) {
            qb = new TrackQueryBuilder(projection, queryParams);
        } else if (tableName.equals("collateral")) {
            qb = new CollateralQueryBuilder(projection, queryParams);
        } else if (tableName.equals("web_links")) {
            qb = new WebLinkQueryBuilder(projection, queryParams);
        } else if (tableName.equals("surveys")) {
            qb = new SurveyQueryBuilder(projection, queryParams);
        } else if (tableName.equals("leaderboard")) {
            qb = new LeaderboardQueryBuilder(projection, queryParams);
        } else if (tableName.equals("addresses")) {
            qb = new AddressQueryBuilder(projection, queryParams);
        } else if (tableName.equals("phones")) {
            qb = new PhoneQueryBuilder(projection, queryParams);
        } else if (tableName.equals("groups")) {
            qb = new GroupQueryBuilder(projection, queryParams);
        } else if (tableName.equals("actions")) {
            qb = new ActionQueryBuilder(projection, queryParams);
        } else if (tableName.equals("pending_survey_targets")) {
            qb = new PendingSurveyTargetQueryBuilder(projection, queryParams);
        } else if (tableName.equals("meeting_time_slots")) {
            qb = new MeetingTimeSlotQueryBuilder(projection, queryParams);
        } else if (tableName.equals("creatives")) {
            qb = new CreativeQueryBuilder(projection, queryParams);
        } else if (tableName.equals("placements")) {
            qb = new PlacementQueryBuilder(projection, queryParams);
        } else if (tableName.equals("campaigns")) {
            qb = new CampaignQueryBuilder(projection, queryParams);
        } else if (tableName.equals("campaign_tags")) {
            qb = new CampaignTagQueryBuilder(projection, queryParams);
        } else if (tableName.equals("campaign_roles")) {
            qb = new CampaignRoleQueryBuilder(projection, queryParams);
        } else if (tableName.equals("assets")) {
            qb = new AssetQueryBuilder(projection, queryParams);
        } else if (tableName.equals("recommendations")) {
            qb = new RecommendationQueryBuilder(projection, queryParams);
        } else if (tableName.equals("account_tags")) {
            qb = new AccountTagQueryBuilder(projection, queryParams);
        } else {
            throw new IllegalArgumentException("No query builder for table: " + tableName);
        }

        return qb;
    }

    /**
     * Returns null for a missing key or a null map, and otherwise the value's String.valueOf form,
     * so Integer 5 becomes "5" and Boolean true becomes "true".
     */
    public String getQueryParameter(String key) {
        String value = null;

        // Note: mParams might be null if no params were supplied
        Object valueObject = (mParams == null) ? null : mParams.get(key);
        if (valueObject != null) value = String.valueOf(valueObject);

        return value;
    }

    /**
     * Returns -1 when query_type is absent or empty; a non-numeric value throws
     * NumberFormatException.
     */
    public int getQueryType() {
        int queryType = -1;

        String queryTypeParam = getQueryParameter(QUERY_TYPE_PARAM);
        if (!StringUtils.isEmpty(queryTypeParam)) {
            queryType = Integer.parseInt(queryTypeParam);
        }

        return queryType;
    }

    public String getTableName() {
        return mSqlBuilder.getTableName();
    }

    public String[] getProjection() {
        return mSqlBuilder.getProjection();
    }

    public abstract String[] getDefaultProjection();

    /**
     * Each call builds a new SqlQuery from the current builder state.
     */
    public SqlQuery getSqlQuery() {
        return mSqlBuilder.build();
    }

    public void readParams() {
        // The order value is placed as-is after ORDER BY.
        String order = getQueryParameter(ORDER_PARAM);
        if (!StringUtils.isEmpty(order)) {
            mSqlBuilder.order(order);
        }

        String limit = getQueryParameter(LIMIT_PARAM);
        if (!StringUtils.isEmpty(limit)) {
            // Throws NumberFormatException for a non-numeric limit.
            int limitInt = Integer.parseInt(limit);
            mSqlBuilder.limit(limitInt);
        }

        String distinct = getQueryParameter(DISTINCT_PARAM);
        if (!StringUtils.isEmpty(distinct)) {
            // Only "true", ignoring case, turns distinct on; any other non-empty value turns it
            // off.
            boolean distinctBool = Boolean.parseBoolean(distinct);
            mSqlBuilder.setDistinct(distinctBool);
        }
    }
}
