/*
 * Turns UI section DTOs into one replace operation each on ui_sections, in list order, for the
 * caller to run as a batch; parameters are stored as Gson JSON text.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class UiSectionReader extends BaseReader {
    public UiSectionReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<UiSectionDTO> uiSectionDtoList) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (UiSectionDTO uiSectionDto : uiSectionDtoList) {
            ColumnValues columnValues = newColumnValues();
            columnValues.put("_id", uiSectionDto.id);
            columnValues.put("type", uiSectionDto.type);
            // UiSectionQueryBuilder filters on this column, though BaseUiSection does not read it
            // back.
            columnValues.put("parent_id", uiSectionDto.parentId);
            columnValues.put("position", uiSectionDto.position);
            columnValues.put("title", uiSectionDto.title);
            // Kept as a JSON object of strings, which UiSection.initFromRowSet reads back.
            columnValues.put("parameters_json", uiSectionDto.parameters == null ? null : Galvotor.GSON.toJson(uiSectionDto.parameters));

            // There is no delete here, so sections missing from a later list stay in ui_sections.
            DbOperation operation = newReplaceOperation("ui_sections");
            operation.setColumnValues(columnValues);
            operations.add(operation);
        }

        return operations;
    }
}
