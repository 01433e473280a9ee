/*
 * Poster model base: the posters column lists and a fill from the row set of the location, its id
 * and the map id.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Poster;

import java.util.Map;

public class BasePoster extends BaseModel {
    /**
     * map_id, which initFromRowSet reads, is in PROJECTION_MAP but not in this list.
     */
    public static final String[] PROJECTION = {
        "_id", "title", "institution", "location", "group_names", "location_id"
    };

    /**
     * The last four aliases need the joins of the full query.
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "posters._id",
        "title", "posters.title",
        "institution", "posters.institution",
        "location", "posters.location",
        "group_names", "posters.group_names",
        "location_id", "posters.location_id",
        "is_my_poster", "(my_items.z_id IS NOT NULL)",
        "map_id", "features.map_id",
        "pending_actions", "(grouped_actions.target_id IS NOT NULL)",
        "has_collateral", "(collateral_owners.z_id IS NOT NULL)"
    );

    protected String location;
    protected long locationId;
    protected long mapId;

    /**
     * Builds a Poster and fills it from the row set's current row; close also closes the row set.
     */
    public static Poster createFromRowSet(DbRowSet dbRowSet, boolean close) {
        return fromRowSet(new Poster(), dbRowSet, close);
    }

    /**
     * Title, institution, group names and the flag aliases are not read into fields here.
     */
    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        location = dbRowSet.getString("location");
        locationId = dbRowSet.getLong("location_id");
        mapId = dbRowSet.getLong("map_id");
    }

    public String getLocation() {
        return location;
    }

    public long getLocationId() {
        return locationId;
    }

    public long getMapId() {
        return mapId;
    }
}
