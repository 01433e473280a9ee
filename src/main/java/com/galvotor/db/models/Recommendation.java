/*
 * Saves the recommendations the API returns: each DTO becomes one replace into the recommendations
 * table, holding who or what is recommended, where it came from and why, and the whole list runs
 * in a single DbHelper batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.RecommendationDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class Recommendation {
    public static void createOrUpdate(DbHelper dbHelper, List<RecommendationDTO> recommendationDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (RecommendationDTO recommendationDTO : recommendationDTOs) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("_id", recommendationDTO.id);
            // Target and source are each an item id plus its type id, the same pairing items uses
            // for z_id and z_type_id.
            columnValues.put("target_id", recommendationDTO.targetId);
            columnValues.put("target_type_id", recommendationDTO.targetTypeId);
            columnValues.put("from_id", recommendationDTO.fromId);
            columnValues.put("from_type_id", recommendationDTO.fromTypeId);
            columnValues.put("reason", recommendationDTO.reason);
            DbOperation dbOperation = DbOperation.newReplace("recommendations");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }

        dbHelper.batchProcess(dbOperations, "recommendations");
    }
}
