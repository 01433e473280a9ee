/*
 * Reads phone numbers from the phones table: findByParams asks BaseModel's findFirst for the first
 * row matching the given column values, and initFromRowSet keeps only that row's number.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.Map;

/**
 * The phone number of an item (z_id, z_type_id).
 */
public class Phone extends BaseModel {
    private String number;

    public static Phone findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findFirst(new Phone(), dbHelper, "phones", null, params);
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        number = dbRowSet.getString("number");
    }

    public String getNumber() {
        return number;
    }
}
