/*
 * Fetches the actions that one user or exhibitor (mFromId, mFromTypeId) has taken on items and
 * stores them in grouped_actions. Each fetched action becomes one row holding its target and the
 * from id and type, and all rows are written in a single batch after the table's old rows are
 * cleared.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.ActionDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of a user (type 2) or exhibitor (3) on items, which ItemQueryBuilder.joinGroupedActions
 * reads from grouped_actions, rewritten as a whole.
 */
public class SyncActionsJob extends BaseSyncJob {
    private final long mFromId;
    private final int mFromTypeId;

    public SyncActionsJob(AppConfig appConfig, long fromId, int fromTypeId) {
        super(appConfig);
        mFromId = fromId;
        mFromTypeId = fromTypeId;
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        // The delete comes first in the batch, so the replaces after it are kept. It has no
        // selection, so it clears the rows of every from id, not only this one. An empty response
        // leaves the table empty.
        dbOperations.add(DbOperation.newDelete("grouped_actions"));
        for (ActionDTO action : service.getActions(mFromId, mFromTypeId).body()) {
            dbOperations.add(DbOperation.newReplace("grouped_actions", "target_id", action.targetId, "target_type_id", action.targetTypeId,
                    "from_id", mFromId, "from_type_id", mFromTypeId));
        }
        mAppConfig.getDbHelper().batchProcess(dbOperations, "grouped_actions");
    }
}
