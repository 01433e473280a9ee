package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.HashMap;
import java.util.Map;

/**
 * A tag the conference offers for one purpose ("interest", "exhibitor", "recommendation", ...).
 */
public class AccountTag extends BaseModel {
    public static final String[] PROJECTION = {"_id", "name", "purpose"};

    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "account_tags._id",
        "name", "account_tags.name",
        "purpose", "account_tags.purpose"
    );

    public static boolean recommendationTagsExist(DbHelper dbHelper) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("purpose", "recommendation");
        return findFirst(new AccountTag(), dbHelper, "account_tags", null, params) != null;
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
    }
}
