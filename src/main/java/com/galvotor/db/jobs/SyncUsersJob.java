/*
 * Fetches one page of the users updated since mUpdatedSince and stores it through
 * User.createOrUpdate.
 */
package com.galvotor.db.jobs;

import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

import java.util.List;

/** One page of the users updated since the last sync (see BaseSyncJob.syncPages). */
public class SyncUsersJob extends BaseSyncJob {
    public SyncUsersJob(AppConfig appConfig, int page, String updatedSince) {
        super(appConfig, page, updatedSince);
    }

    @Override
    protected void sync(GalvotorService service) throws Exception {
        List<UserDTO> users = service.getUsers(mPage, mUpdatedSince).body();
        // BaseSyncJob.syncPages reads this after execute() to decide whether to fetch another
        // page. An empty page sets 0 and stops the paging.
        mDownloadCount = users.size();
        User.createOrUpdate(mAppConfig.getDbHelper(), users);
    }
}
