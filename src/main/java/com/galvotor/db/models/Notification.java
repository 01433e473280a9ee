/*
 * Saves the notifications the API returns: each DTO's id and message become one replace into the
 * notifications table, and the whole list runs in a single DbHelper batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.NotificationDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class Notification {
    public static void createOrUpdate(DbHelper dbHelper, List<NotificationDTO> notificationDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (NotificationDTO notificationDTO : notificationDTOs) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("_id", notificationDTO.id);
            columnValues.put("message", notificationDTO.message);
            // The DTO's id is the row's _id, so a notification that is resent replaces its earlier
            // row.
            DbOperation dbOperation = DbOperation.newReplace("notifications");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }

        dbHelper.batchProcess(dbOperations, "notifications");
    }
}
