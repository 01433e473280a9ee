/*
 * Saves the messages the API returns: each DTO's id, subject and body become one replace into the
 * messages table, and all of them run together in a single DbHelper batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class Message {
    public static void createOrUpdate(DbHelper dbHelper, List<MessageDTO> messageDTOs) throws Exception {
        List<DbOperation> dbOperations = new ArrayList<DbOperation>();
        for (MessageDTO messageDTO : messageDTOs) {
            ColumnValues columnValues = new ColumnValues();
            columnValues.put("_id", messageDTO.id);
            columnValues.put("subject", messageDTO.subject);
            columnValues.put("body", messageDTO.body);
            // Keyed by the DTO's id, so a message already stored is replaced rather than added a
            // second time.
            DbOperation dbOperation = DbOperation.newReplace("messages");
            dbOperation.setColumnValues(columnValues);
            dbOperations.add(dbOperation);
        }

        dbHelper.batchProcess(dbOperations, "messages");
    }
}
