/*
 * Loads an item's postal address from the addresses table and formats it as one line. findByParams
 * selects the row through the params; initFromRowSet then fills the street, city and country that
 * getFullAddress joins.
 */
package com.galvotor.db.models;

import android.text.TextUtils;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The postal address of an item (z_id, z_type_id).
 */
public class Address extends BaseModel {
    private String street;
    private String city;
    private String country;

    public static Address findByParams(DbHelper dbHelper, Map<String, Object> params) {
        // Returns null when no row matches the params.
        return findFirst(new Address(), dbHelper, "addresses", null, params);
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        street = dbRowSet.getString("street");
        city = dbRowSet.getString("city");
        country = dbRowSet.getString("country");
    }

    /** The parts that are set, joined by ", ". */
    public String getFullAddress() {
        List<String> parts = new ArrayList<String>();
        for (String part : new String[]{street, city, country}) {
            // TextUtils.isEmpty skips both null and "" parts. For example, street null, city
            // "Lyon" and country "France" give "Lyon, France"; with all three empty the result is
            // "".
            if (!TextUtils.isEmpty(part)) parts.add(part);
        }
        return TextUtils.join(", ", parts);
    }
}
