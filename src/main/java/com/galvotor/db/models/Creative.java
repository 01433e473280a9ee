/*
 * Reads ads from creatives and their asset URLs from assets, and writes both from the API's
 * CreativeDTO list. A creative found by findByParams has only its id and title filled. loadAssets
 * must be called afterwards to fill getAssetUrls, and it uses that id.
 */
package com.galvotor.db.models;

import android.database.Cursor;

import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseModel;
import com.galvotor.db.querybuilders.QueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad; its assets are the assets rows with its creative_id.
 */
public class Creative extends BaseModel {
    private long id;
    private String title;
    /**
     * Starts empty and is filled only by loadAssets, which appends. Calling loadAssets twice lists
     * each URL twice.
     */
    private List<String> assetUrls = new ArrayList<String>();

    /** The first creative the params (e.g. type) select, or null. */
    public static Creative findByParams(DbHelper dbHelper, Map<String, Object> params) {
        return findFirst(new Creative(), dbHelper, "creatives", null, params);
    }

    @Override
    public void initFromRowSet(DbRowSet dbRowSet) {
        id = dbRowSet.getLong("_id");
        title = dbRowSet.getString("title");
    }

    public void loadAssets(DbHelper dbHelper) {
        Map<String, Object> params = new HashMap<String, Object>();
        // id comes from initFromRowSet. On a creative not loaded from a row it is 0, and the query
        // finds the assets of creative 0.
        params.put("creative_id", id);
        // Ordering by _id gives the URLs in a stable order, the order of their asset ids.
        params.put(QueryBuilder.ORDER_PARAM, "_id");
        Cursor cursor = dbHelper.rawQuery(QueryBuilder.forTable("assets", new String[]{"url"}, params).getSqlQuery());
        while (cursor.moveToNext()) {
            // Column 0 is url, the only projected column.
            assetUrls.add(cursor.getString(0));
        }
        cursor.close();
    }

    public String getTitle() {
        return title;
    }

    public List<String> getAssetUrls() {
        return assetUrls;
    }

    /**
     * Collects the operations for every creative into one list and runs them as a single batch.
     * For each creative, the creatives row is replaced, its old assets rows are deleted, and the
     * assets from the DTO are written.
     */
    public static void createOrUpdate(DbHelper dbHelper, List<CreativeDTO> creativeDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (CreativeDTO creativeDTO : creativeDTOs) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("_id", creativeDTO.id);
            columnValues.put("type", creativeDTO.type);
            columnValues.put("title", creativeDTO.title);
            columnValues.put("link_url", creativeDTO.linkUrl);
            DbOperation dbOperation = DbOperation.newReplace("creatives");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);

            // The assets are rewritten, so assets the creative dropped go too.
            dbOperation = DbOperation.newDelete("assets");
            // The delete is added after the creative's replace but before its new assets, so those
            // assets survive it.
            dbOperation.setSelection("creative_id = ?", creativeDTO.id);
            dbOperations.add(dbOperation);
            // A null assets list still runs the delete above, so the creative is left with no
            // assets.
            if (creativeDTO.assets != null) {
                for (CreativeDTO.AssetDTO assetDTO : creativeDTO.assets) {
                    columnValues = new ColumnValues();
                    columnValues.put("_id", assetDTO.id);
                    columnValues.put("creative_id", creativeDTO.id);
                    columnValues.put("url", assetDTO.url);
                    dbOperation = DbOperation.newReplace("assets");
                    dbOperation.setColumnValues(columnValues);
                    dbOperations.add(dbOperation);
                }
            }
        }

        // An empty DTO list still calls batchProcess with no operations.
        dbHelper.batchProcess(dbOperations, "creatives");
    }
}
