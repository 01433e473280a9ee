/*
 * Stores the conference's account tags in account_tags and tells whether any of them serve
 * recommendations. The stored tags are replaced as a whole by replaceAll; no column is read back
 * into the model.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.TagWithPurposeDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tag the conference offers for one purpose ("interest", "exhibitor", "recommendation", ...).
 */
public class AccountTag extends BaseModel {
    public static final String[] PROJECTION = {"_id", "name", "purpose"};

    /**
     * Maps each public column name to its column qualified by account_tags, so queries that join
     * other tables stay unambiguous.
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "_id", "account_tags._id",
        "name", "account_tags.name",
        "purpose", "account_tags.purpose"
    );

    public static boolean recommendationTagsExist(DbHelper dbHelper) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("purpose", "recommendation");
        // findFirst returns the first row whose purpose is "recommendation", or null. Only whether
        // a row was found matters here, so initFromRowSet reading nothing is enough.
        return findFirst(new AccountTag(), dbHelper, "account_tags", null, params) != null;
    }

    /** Replaces the stored tags with the conference's current ones. */
    public static void replaceAll(DbHelper dbHelper, List<TagWithPurposeDTO> tagDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // The unfiltered delete runs first in the batch, so tags the conference dropped are
        // removed while the replaces that follow are kept. An empty list leaves the table empty.
        dbOperations.add(DbOperation.newDelete("account_tags"));
        for (TagWithPurposeDTO tagDTO : tagDTOs) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("_id", tagDTO.id);
            columnValues.put("name", tagDTO.name);
            columnValues.put("purpose", tagDTO.purpose);
            DbOperation dbOperation = DbOperation.newReplace("account_tags");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }
        batchProcess(dbHelper, dbOperations);
    }

    /**
     * Reads no columns. recommendationTagsExist only checks whether a row was found.
     */
    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
    }
}
