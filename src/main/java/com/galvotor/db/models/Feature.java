/*
 * Maps rows of the features table to Feature objects; findById looks a row up by id through
 * BaseModel's findFirst, and initFromRowSet keeps only the row's data_source_id and map_id, so
 * name is projected but not stored on the object.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.Map;

/**
 * A place on a map (a booth, a room), from one of the map's data sources.
 */
public class Feature extends BaseModel {
    public static final String[] PROJECTION = {"_id", "name", "data_source_id", "map_id"};

    /**
     * Each alias is qualified with the features table so the column stays unambiguous when a query
     * joins other tables that also have _id or name.
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "features._id",
        "name", "features.name",
        "data_source_id", "features.data_source_id",
        "map_id", "features.map_id"
    );

    private long dataSourceId;
    private long mapId;

    public static Feature findById(DbHelper dbHelper, long id) {
        return findFirst(new Feature(), dbHelper, "features", null, idParams(id));
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        dataSourceId = dbRowSet.getLong("data_source_id");
        mapId = dbRowSet.getLong("map_id");
    }

    public long getDataSourceId() {
        return dataSourceId;
    }

    public long getMapId() {
        return mapId;
    }
}
