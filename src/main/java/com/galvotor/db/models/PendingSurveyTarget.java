/*
 * Keeps the user's pending survey targets in pending_survey_targets. replaceAll clears the table
 * and writes the given targets in one batch. findByParams reads the first matching row back
 * through BaseModel's findFirst and initFromRowSet. Reading fills the id, the titles and the link,
 * while targetZId and targetZTypeId are written but not read back, so they keep their default
 * values on a loaded object.
 */
package com.galvotor.db.models;

import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A survey the user has still to answer about one item (target_z_id, target_z_type_id), as the API
 * serves it and the local store keeps it.
 */
public class PendingSurveyTarget extends BaseModel {
    private long id;
    /**
     * surveyTitle and displayValue are public, and callers set and read them directly; the other
     * fields are private.
     */
    public String surveyTitle;
    public String displayValue;
    private String surveyLinkUrl;
    private long targetZId;
    private int targetZTypeId;

    public static PendingSurveyTarget findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findFirst(new PendingSurveyTarget(), dbHelper, "pending_survey_targets", null, params);
    }

    /** Makes these the only pending survey targets. */
    public static void replaceAll(DbHelper dbHelper, List<PendingSurveyTarget> targets) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // The unfiltered delete comes before the replaces, so targets missing from the list are
        // dropped and an empty list leaves the table empty.
        dbOperations.add(DbOperation.newDelete("pending_survey_targets"));
        for (PendingSurveyTarget target : targets) {
            ColumnValues columnValues = new ColumnValues();
            // The _id comes from the target object as given and is not assigned here.
            columnValues.put("_id", target.id);
            columnValues.put("survey_title", target.surveyTitle);
            columnValues.put("display_value", target.displayValue);
            columnValues.put("survey_link_url", target.surveyLinkUrl);
            columnValues.put("target_z_id", target.targetZId);
            columnValues.put("target_z_type_id", target.targetZTypeId);
            DbOperation dbOperation = DbOperation.newReplace("pending_survey_targets");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }
        dbHelper.batchProcess(dbOperations, "pending_survey_targets");
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        id = dbRowSet.getLong("_id");
        surveyTitle = dbRowSet.getString("survey_title");
        displayValue = dbRowSet.getString("display_value");
        surveyLinkUrl = dbRowSet.getString("survey_link_url");
    }

    public long getId() {
        return id;
    }

    public String getSurveyLinkUrl() {
        return surveyLinkUrl;
    }
}
