/*
 * Manages map rows: it converts facet codes to display titles, lazily turns a row's json column
 * into a MapDTO, and writes and deletes rows through MapReader and the inherited batchProcess.
 * Deleting a map also removes its features rows. sync runs one SyncMapsJob when the given time
 * compares as 1 against the last sync time for that job.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.models.gen.BaseZMap;
import com.galvotor.db.readers.MapReader;

import java.util.ArrayList;
import java.util.List;

public class ZMap extends BaseZMap {
    private static final String TAG = "Map";

    /**
     * Holds a single ORDER BY clause, which sorts maps by facet in ascending order.
     */
    public static final List<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();
        SORT_OPTIONS.add("maps.facet ASC");
    }

    /**
     * Cache for mapDTO(). It is filled on the first call and never cleared.
     */
    private MapDTO mapDTO;

    /**
     * Matching is exact and case-sensitive. For example, "PERSONAL" gives "Personal Maps", while
     * "personal" or an unknown code gives null. A null facet throws NullPointerException, because
     * equals is called on it.
     */
    public static String getFriendlyFacetName(String facet) {
        String friendlyName = null;

        if (facet.equals("PERSONAL")) {
            friendlyName = "Personal Maps";
        }
        else if (facet.equals("PERSONAL_EVENTS")) {
            friendlyName = "Personal Event Maps";
        }
        else if (facet.equals("CONFERENCE_EVENTS")) {
            friendlyName = "Venue Maps";
        }
        else if (facet.equals("CONFERENCE_LOCAL_GUIDE")) {
            friendlyName = "Local Guides";
        }
        else if (facet.equals("CONFERENCE_ATTENDEE")) {
            friendlyName = "Attendee Maps";
        }
        else if (facet.equals("CONFERENCE_EXHIBITOR")) {
            friendlyName = "Exhibition Hall Maps";
        }
        else if (facet.equals("CONFERENCE_BOOTH")) {
            friendlyName = "Booth Maps";
        }

        return friendlyName;
    }

    /**
     * Parses the inherited json field only on the first call and reuses the result afterwards, so
     * a later change to json is not reflected here.
     */
    public MapDTO mapDTO() {
        if (mapDTO == null) {
            mapDTO = Galvotor.GSON.fromJson(json, MapDTO.class);
        }

        return mapDTO;
    }

    public static void createOrUpdate(DbHelper dbHelper, List<MapDTO> mapDTOs) throws Exception {
        MapReader mapReader = new MapReader(dbHelper);
        List<DbOperation> dbOperations = mapReader.parse(mapDTOs);

        batchProcess(dbHelper, dbOperations);
    }

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (Long id : ids) {
            dbOperations.addAll(getDeleteOperations(id));
        }

        batchProcess(dbHelper, dbOperations);
    }

    /**
     * Deletes the map row and every features row whose map_id equals the id, in that order.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        DbOperation dbOperation;

        dbOperation = DbOperation.newDelete("maps");
        dbOperation.setSelection("maps._id = ?", id);
        dbOperations.add(dbOperation);

        dbOperation = DbOperation.newDelete("features");
        dbOperation.setSelection("features.map_id = ?", id);
        dbOperations.add(dbOperation);

        return dbOperations;
    }

    /**
     * Unlike Poster.sync there is no paging loop. Each call runs exactly one job, and only when
     * the comparison returns 1.
     */
    public static void sync(AppConfig appConfig, String time) throws Exception {
        String lastUpdateTime = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncMapsJob.class);
        int timeDiff = DateUtils.compare(time, lastUpdateTime);

        if (timeDiff == 1) {
            SyncMapsJob syncMapsJob = new SyncMapsJob(appConfig, 1);
            syncMapsJob.execute();
        }
    }
}
