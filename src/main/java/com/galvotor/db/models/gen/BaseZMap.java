/*
 * Map model base: the maps column lists and a fill of the json column from the row set's current
 * row.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.ZMap;

import java.util.Map;

public class BaseZMap extends BaseModel {
    public static final String[] PROJECTION = {
        "_id", "name", "updated_on", "facet", "json"
    };

    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "maps._id",
        "name", "maps.name",
        "updated_on", "maps.updated_on",
        "facet", "maps.facet",
        "json", "maps.json"
    );

    protected String json;

    public static ZMap createFromRowSet(DbRowSet dbRowSet, boolean close) {
        return fromRowSet(new ZMap(), dbRowSet, close);
    }

    /**
     * Only json is read; name, updated_on and facet are not kept.
     */
    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        json = dbRowSet.getString("json");
    }
}
