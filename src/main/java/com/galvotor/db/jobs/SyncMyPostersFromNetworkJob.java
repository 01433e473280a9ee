package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SyncMyPostersFromNetworkJob extends BaseSyncJob {
    private final int mZTypeId;

    public SyncMyPostersFromNetworkJob(AppConfig appConfig) {
        this(appConfig, 7);
    }

    /** The same job for the user's items of another type (see getMyIds). */
    protected SyncMyPostersFromNetworkJob(AppConfig appConfig, int zTypeId) {
        super(appConfig);
        mZTypeId = zTypeId;
    }

    /** The ids of the user's items of the type. */
    protected List<Long> getMyIds(GalvotorService service) {
        return service.getMyPosterIds().body();
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        // The user's posters are the my_items rows of type 7, rewritten as a whole.
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        DbOperation dbOperation = DbOperation.newDelete("my_items");
        // Meetings, which My Schedule holds under negated ids, are not among the ids; their rows stay.
        dbOperation.setSelection("z_type_id = ? AND z_id > 0", mZTypeId);
        dbOperations.add(dbOperation);
        for (Long id : getMyIds(service)) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("z_id", id);
            columnValues.put("z_type_id", mZTypeId);
            dbOperation = DbOperation.newReplace("my_items");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }

        mAppConfig.getDbHelper().batchProcess(dbOperations, "my_items");
    }
}
