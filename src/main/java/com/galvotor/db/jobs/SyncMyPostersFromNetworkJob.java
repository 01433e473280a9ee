package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class SyncMyPostersFromNetworkJob extends BaseSyncJob {
    public SyncMyPostersFromNetworkJob(AppConfig appConfig) {
        super(appConfig);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        // The user's posters are the my_items rows of type 7, rewritten as a whole.
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        DbOperation dbOperation = DbOperation.newDelete("my_items");
        dbOperation.setSelection("z_type_id = ?", 7);
        dbOperations.add(dbOperation);
        for (Long posterId : service.getMyPosterIds().body()) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("z_id", posterId);
            columnValues.put("z_type_id", 7);
            dbOperation = DbOperation.newReplace("my_items");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }

        mAppConfig.getDbHelper().batchProcess(dbOperations, "my_items");
    }
}
