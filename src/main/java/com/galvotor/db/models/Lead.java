/*
 * Writes one lead, copied field by field from the API's LeadDTO and tied to the given exhibitor,
 * into the leads table as a single replace run through a DbHelper batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.Collections;

/** A user that an exhibitor's staff added to the exhibitor's leads. */
public class Lead {
    public static void createOrUpdate(DbHelper dbHelper, LeadDTO leadDTO, Long exhibitorId) {
        ColumnValues lead = new ColumnValues();
        lead.put("_id", leadDTO.id);
        lead.put("exhibitor_id", exhibitorId);
        lead.put("first_name", leadDTO.firstName);
        lead.put("last_name", leadDTO.lastName);
        lead.put("email", leadDTO.email);
        lead.put("phone", leadDTO.phone);
        lead.put("updated_on", leadDTO.updatedOn);
        // Replacing rather than inserting lets a lead with an id that is already stored be written
        // again when it is resent.
        DbOperation dbOperation = DbOperation.newReplace("leads");
        dbOperation.setColumnValues(lead);
        dbHelper.batchProcess(Collections.singletonList(dbOperation), "leads");
    }
}
