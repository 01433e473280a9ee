package com.galvotor.db.models;

import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad; its assets are the assets rows with its creative_id.
 */
public class Creative {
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
            dbOperation.setSelection("creative_id = ?", creativeDTO.id);
            dbOperations.add(dbOperation);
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

        dbHelper.batchProcess(dbOperations, "creatives");
    }
}
