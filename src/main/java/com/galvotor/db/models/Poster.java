/*
 * Keeps the local copy of posters in step with the server and lets callers remove posters. Both
 * createOrUpdate overloads send DTOs through one PosterReader parse, which yields DbOperation
 * lists that DbHelper.batchProcess applies under the "posters" name. delete builds the same kind
 * of list from getDeleteOperations. The two sync methods compare the given time with the last
 * recorded sync time for their job class, and they run their download job only when that
 * comparison returns 1.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncMyPostersFromNetworkJob;
import com.galvotor.db.jobs.SyncPostersJob;
import com.galvotor.db.models.gen.BasePoster;
import com.galvotor.db.readers.PosterReader;

import java.util.ArrayList;
import java.util.List;

public class Poster extends BasePoster {
    /**
     * Each entry is a raw SQL ORDER BY clause that names both the items and posters tables, so it
     * only works in a query that joins them. In the "X IS NULL, ..." entries the boolean sorts
     * first, which puts rows with a null value after all non-null rows.
     */
    public static final ArrayList<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();

        SORT_OPTIONS.add("UPPER(items.display_value) ASC");
        SORT_OPTIONS.add("posters.group_names IS NULL, UPPER(posters.group_names) ASC");
        SORT_OPTIONS.add("posters.institution IS NULL, UPPER(posters.institution) ASC");
        SORT_OPTIONS.add("UPPER(posters.institution) ASC, UPPER(posters.location) ASC");
        SORT_OPTIONS.add("UPPER(posters.location) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.display_value) ASC");
    }

    /**
     * Wraps the single DTO in a one-element list so single and bulk writes share the same reader
     * parse and batch call.
     */
    public static void createOrUpdate(DbHelper dbHelper, PosterDTO posterDTO) throws Exception {
        List<PosterDTO> posterDTOs = new ArrayList<PosterDTO>();
        posterDTOs.add(posterDTO);

        createOrUpdate(dbHelper, posterDTOs);
    }

    public static void createOrUpdate(DbHelper dbHelper, List<PosterDTO> posterDTOs) throws Exception {
        PosterReader posterReader = new PosterReader(dbHelper);
        List<DbOperation> dbOperations = posterReader.parse(posterDTOs);

        dbHelper.batchProcess(dbOperations, "posters");
    }

    /**
     * Operations for every id are gathered into one list and applied in a single batchProcess
     * call. An empty id list still makes that call, with an empty batch.
     */
    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (Long id : ids) {
            dbOperations.addAll(getDeleteOperations(id));
        }

        dbHelper.batchProcess(dbOperations, "posters");
    }

    /**
     * The operations come in a fixed order: the poster row, then its poster_groups link rows, then
     * whatever Item returns for the same id. An id that matches no rows still yields every
     * operation.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        DbOperation dbOperation;

        dbOperation = DbOperation.newDelete("posters");
        dbOperation.setSelection("posters._id = ?", id);
        dbOperations.add(dbOperation);

        dbOperation = DbOperation.newDelete("poster_groups");
        dbOperation.setSelection("poster_groups.poster_id = ?", id);
        dbOperations.add(dbOperation);

        // 7 is the item type of posters
        dbOperations.addAll(Item.getDeleteOperations(id, 7));

        return dbOperations;
    }

    /**
     * Requests up to ten pages, each as a new SyncPostersJob carrying the same lastUpdateTime. The
     * loop stops at the first page whose download count is zero or less. For example, if page 3
     * downloads nothing, pages 4 to 10 are never requested.
     */
    public static void sync(AppConfig appConfig, String time) throws Exception {
        String lastUpdateTime = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncPostersJob.class);
        int timeDiff = DateUtils.compare(time, lastUpdateTime);

        if (timeDiff == 1) {
            for (int page = 1; page <= 10; ++page) {
                SyncPostersJob syncPostersJob = new SyncPostersJob(appConfig, page, lastUpdateTime);
                syncPostersJob.execute();

                int postersCount = syncPostersJob.getDownloadCount();
                if (postersCount <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * Unlike sync, this runs a single job with no paging, and the job is not given lastUpdateTime.
     */
    public static void syncMyPosters(AppConfig appConfig, String time) throws Exception {
        String lastUpdateTime = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMyPostersFromNetworkJob.class);
        int timeDiff = DateUtils.compare(time, lastUpdateTime);

        if (timeDiff == 1) {
            SyncMyPostersFromNetworkJob syncMyPostersFromNetworkJob = new SyncMyPostersFromNetworkJob(appConfig);
            syncMyPostersFromNetworkJob.execute();
        }
    }
}
