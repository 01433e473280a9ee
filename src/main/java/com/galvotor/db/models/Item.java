/*
 * Reads and removes the shared items rows that records of several types own, each keyed by z_id
 * together with z_type_id. findByParams and initFromRowSet turn the first matching row into an
 * Item holding its record id, type, display value and icon. getDeleteOperations only builds the
 * delete operations for one record; the caller has to run them. getValueForCustomData pulls a
 * single value out of the JSON kept in a row's custom_data column.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The generic row every user (z_type_id 2), exhibitor (3), event (4) and poster (7) has in items,
 * which the searches and lists read.
 */
public class Item extends BaseModel {
    public static final String[] PROJECTION = {
        "_id", "display_value", "icon_uri", "z_id", "z_type_id"
    };

    /**
     * The map has two aliases that PROJECTION lacks, custom_data and description, so a query can
     * ask for those columns by alias as well.
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "items._id",
        "display_value", "items.display_value",
        "icon_uri", "items.icon_uri",
        "z_id", "items.z_id",
        "z_type_id", "items.z_type_id",
        "custom_data", "items.custom_data",
        "description", "items.description"
    );

    private long zId;
    private int zTypeId;
    private String displayValue;
    private String iconUri;

    public static Item findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findFirst(new Item(), dbHelper, "items", null, params);
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        zId = dbRowSet.getLong("z_id");
        zTypeId = dbRowSet.getInt("z_type_id");
        displayValue = dbRowSet.getString("display_value");
        iconUri = dbRowSet.getString("icon_uri");
    }

    /**
     * Removes the item rows of one record and its tag links.
     */
    public static List<DbOperation> getDeleteOperations(long id, int zTypeId) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // Both tables are filtered by the same z_id and z_type_id pair, so one record's item row
        // and all its tag links are matched together.
        for (String table : new String[]{"items", "item_tags"}) {
            DbOperation dbOperation = DbOperation.newDelete(table);
            dbOperation.setSelection("z_id = ? AND z_type_id = ?", id, zTypeId);
            dbOperations.add(dbOperation);
        }
        return dbOperations;
    }

    /**
     * The value stored under key in a custom-data JSON object, or null.
     */
    public static String getValueForCustomData(String key, String customDataJson) {
        // Gson gives null for a null or empty string, and the next line turns that into a null
        // result; text that is not a JSON object makes fromJson throw.
        JsonObject customData = Galvotor.GSON.fromJson(customDataJson, JsonObject.class);
        JsonElement value = customData == null ? null : customData.get(key);
        // A missing key, an object, an array or a JSON null all give null; a number or boolean
        // comes back as its text, so {"seats": 40} with key seats gives "40".
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    public long getZId() {
        return zId;
    }

    public int getZTypeId() {
        return zTypeId;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public String getIconUri() {
        return iconUri;
    }
}
