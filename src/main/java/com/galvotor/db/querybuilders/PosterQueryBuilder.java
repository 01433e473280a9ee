/*
 * Builds poster queries on top of the item filters, using the posters table and Poster's column
 * map. After the inherited readers run, it optionally joins the matching items row and related
 * tables, then filters by id, event, ownership, group and institution. The full-query joins supply
 * the items and my_items tables that the event and mine filters refer to.
 */
package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Poster;

import java.util.Map;

public class PosterQueryBuilder extends ItemQueryBuilder {

    public static final String[] LIST_PROJECTION = {
            "_id",
            "institution",
            "location",
            "title",
            "group_names",
            "is_my_poster",
            "map_id",
            "location_id",
            "pending_actions",
            "has_collateral"
    };

    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String MINE_PARAM = "mine";
    public static final String INSTITUTION_PARAM = "institution";
    public static final String GROUP_ID_PARAM = "group_id";
    public static final String EVENT_ID_PARAM = "event_id";

    public PosterQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("posters", Poster.PROJECTION_MAP, projection, queryParams);
    }

    @Override
    public String[] getDefaultProjection() {
        return Poster.PROJECTION;
    }

    @Override
    public void readParams() {
        // The inherited item readers run first, so their arguments come before the poster ones in
        // the final argument list.
        super.readParams();

        // Runs ahead of readEventId, whose join condition refers to items, so the items join is
        // written before the item_roles join that uses it.
        readFullQuery();
        readId();
        readEventId();
        readMine();
        readGroupId();
        readInstitution();
    }

    public void readInstitution() {
        String institution = getQueryParameter(INSTITUTION_PARAM);
        if (!StringUtils.isEmpty(institution)) {
            String institutionClause = "posters.institution = ?";
            mSqlBuilder.where(institutionClause, institution);
        }
    }

    public void readGroupId() {
        String groupId = getQueryParameter(GROUP_ID_PARAM);
        if (!StringUtils.isEmpty(groupId)) {
            // Keeps posters that appear in poster_groups under the given group.
            String groupIdClause =
                "posters._id IN " +
                    "(" +
                    "SELECT " +
                        "poster_groups.poster_id " +
                    "FROM " +
                        "poster_groups " +
                    "WHERE " +
                        "poster_groups.group_id = ?" +
                    ")";

            mSqlBuilder.where(groupIdClause, groupId);
        }
    }

    public void readMine() {
        String mine = getQueryParameter(MINE_PARAM);
        if (!StringUtils.isEmpty(mine)) {
            // Any non-empty value other than "true" (ignoring case) counts as false. Example:
            // "yes" selects posters with no my_items row.
            boolean isMine = Boolean.parseBoolean(mine);
            // my_items comes from the outer join in readFullQuery; a NULL z_id there means no
            // matching row.
            String clause = "my_items.z_id ";
            if (isMine) {
                mSqlBuilder.where(clause + "IS NOT NULL");
            } else {
                mSqlBuilder.where(clause + "IS NULL");
            }
        }
    }

    public void readFullQuery() {
        String fullQuery = getQueryParameter(FULL_QUERY_PARAM);

        if (!StringUtils.isEmpty(fullQuery) && Boolean.parseBoolean(fullQuery)) {
            // Items is joined only with type 7 rows; the outer joins keep posters that have no
            // my_items, collateral_owners or features row. joinGroupedActions then adds the
            // current actor's grouped actions.
            mSqlBuilder
                .joins(
                    "JOIN " +
                        "items ON " +
                        "items.z_id = " +
                        "posters._id AND " +
                        "items.z_type_id = 7"
                )
                .joins(
                    "LEFT OUTER JOIN " +
                        "my_items ON " +
                        "my_items.z_id = " +
                        "items.z_id AND " +
                        "my_items.z_type_id = " +
                        "items.z_type_id"
                )
                .joins(
                    "LEFT OUTER JOIN " +
                        "collateral_owners ON " +
                        "collateral_owners.z_id = " +
                        "items.z_id AND " +
                        "collateral_owners.z_type_id = " +
                        "items.z_type_id"
                )
                .joins(
                    "LEFT OUTER JOIN " +
                        "features ON " +
                        "features._id = " +
                        "posters.location_id"
                );

            joinGroupedActions();
        }
    }

    public void readId() {
        String posterId = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(posterId)) {
            String clause = "posters._id = ?";
            mSqlBuilder.where(clause, posterId);
        }
    }

    public void readEventId() {
        String eventId = getQueryParameter(EVENT_ID_PARAM);

        if (!StringUtils.isEmpty(eventId)) {
            // Links the poster's item to an item_roles row with role 8000 and target type 4; the
            // target id of that row is then compared with event_id as a bound argument.
            String posterEventClause =
                "pe_ir.source_id = items.z_id AND " +
                "pe_ir.source_type_id = items.z_type_id AND " +
                "pe_ir.role_id = 8000 AND " +
                "pe_ir.target_type_id = 4";

            mSqlBuilder.joins(
                "JOIN item_roles AS pe_ir ON " +
                posterEventClause
            );
            mSqlBuilder.where("pe_ir.target_id = ?", eventId);
        }
    }
}
