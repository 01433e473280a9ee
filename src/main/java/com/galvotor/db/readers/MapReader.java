/*
 * Replaces the whole "maps" table from a list of map DTOs. An unfiltered delete on maps comes
 * first. Each map then adds its own replace row, followed straight away by its feature operations
 * from FeatureReader.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class MapReader extends BaseReader
{
    public MapReader(DbHelper dbHelper)
    {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<MapDTO> mapDtoList)
    {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // Clear all maps before inserting the new set
        operations.add(newDeleteOperation("maps"));

        for (MapDTO mapDto : mapDtoList)
        {
            DbOperation operation = newReplaceOperation("maps");
            ColumnValues columnValues = getColumnValues(mapDto);
            operation.setColumnValues(columnValues);

            operations.add(operation);

            // Each map gets a reader on the same DbHelper. Its map-scoped feature delete and
            // replaces follow this map's row in the list.
            FeatureReader featureReader = new FeatureReader(getDbHelper());
            operations.addAll(featureReader.parse(mapDto));
        }

        return operations;
    }

    public ColumnValues getColumnValues(MapDTO mapDto)
    {
        ColumnValues columnValues = newColumnValues();
        columnValues.put("_id", mapDto.id);
        columnValues.put("name", mapDto.displayValue);
        columnValues.put("updated_on", mapDto.updatedOn);
        columnValues.put("facet", mapDto.facet);
        // Besides the extracted columns, the whole DTO is serialized with the shared Gson instance
        // into the json column.
        columnValues.put("json", Galvotor.GSON.toJson(mapDto));

        return columnValues;
    }
}
