/*
 * Keeps, for each sync job, the time of the last record that job stored, in the sync_results table
 * keyed by the job class's full name. Reading runs findFirst with a "job" param and fills the
 * model through initFromRowSet; writing builds one replace operation and runs it as a batch.
 */
package com.galvotor.db.models;

import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The time of the last record each sync job stored, kept under the job's class name.
 */
public class ZSyncResult extends BaseModel {
    /**
     * Default columns that ZSyncResultQueryBuilder returns from getDefaultProjection.
     */
    public static final String[] PROJECTION = {"job", "last_updated_record_time"};

    /**
     * Each alias becomes "sync_results.<column> AS <alias>", as projectionMap builds it.
     */
    public static final Map<String, String> PROJECTION_MAP = projectionMap(
        "job", "sync_results.job",
        "last_updated_record_time", "sync_results.last_updated_record_time"
    );

    private String lastUpdatedRecordTime;

    /**
     * Null when the job has recorded no time yet.
     */
    public static String getLastUpdatedRecordTime(AppConfig appConfig, Class<?> jobClass) {
        // The "job" key is the same name as ZSyncResultQueryBuilder.JOB_PARAM, which adds the
        // sync_results.job filter.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("job", jobClass.getName());
        ZSyncResult result = findFirst(new ZSyncResult(), appConfig.getDbHelper(), "sync_results", null, params);
        return result == null ? null : result.lastUpdatedRecordTime;
    }

    public static void setLastUpdatedRecordTime(AppConfig appConfig, Class<?> jobClass, String time) throws Exception {
        ColumnValues columnValues = new ColumnValues();
        columnValues.put("job", jobClass.getName());
        columnValues.put("last_updated_record_time", time);
        // The replace carries both job and time; the batch tells the observers of sync_results.
        DbOperation dbOperation = DbOperation.newReplace("sync_results");
        dbOperation.setColumnValues(columnValues);

        batchProcess(appConfig.getDbHelper(), Collections.singletonList(dbOperation));
    }

    /**
     * Only the time is read back; the job column is not kept.
     */
    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        lastUpdatedRecordTime = dbRowSet.getString("last_updated_record_time");
    }
}
