/*
 * Turns feature DTOs into ordered database operations on the "features" table. The list overload
 * writes one replace per named feature, keeping the map and data source ids of any row already
 * stored under the same id. The map overload first deletes every feature of that map. It then
 * reads each data source's features JSON with the shared Gson instance and adds one replace per
 * parsed feature. The delete must run before the replaces, so features missing from the payload
 * are removed and the new ones stay.
 */
package com.galvotor.db.readers;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.DataSourceDTO;
import com.galvotor.api.dto.FeatureCollectionDTO;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.FeaturePropertiesDTO;
import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Feature;

import java.util.ArrayList;
import java.util.List;

public class FeatureReader extends BaseReader
{
    public FeatureReader(DbHelper dbHelper)
    {
        super(dbHelper);
    }

    public List<DbOperation> parse(List<FeatureDTO> featureDtoList)
    {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (FeatureDTO featureDto : featureDtoList)
        {
            // A feature whose name StringUtils.isEmpty reports as empty gets no operation at all,
            // so any stored row for it is left as it is.
            if (StringUtils.isEmpty(featureDto.name))
            {
                continue;
            }

            DbOperation operation = newReplaceOperation("features");
            ColumnValues columnValues = getColumnValues(featureDto);
            operation.setColumnValues(columnValues);

            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(FeatureDTO featureDto)
    {
        ColumnValues columnValues = newColumnValues();
        columnValues.put("_id", featureDto.id);
        columnValues.put("name", featureDto.name);

        // This method does not read the map and data source ids from the DTO, so they are copied
        // from the stored row. When no row exists for this id, those two columns are left out of
        // the values entirely.
        Feature feature = Feature.findById(getDbHelper(), featureDto.id);

        if (null != feature)
        {
            columnValues.put("data_source_id", feature.getDataSourceId());
            columnValues.put("map_id", feature.getMapId());
        }

        return columnValues;
    }

    public List<DbOperation> parse(MapDTO mapDto)
    {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation deleteStaleFeaturesOperation = newDeleteOperation("features");
        String selection = "map_id = ?";
        // The map id is bound as a string to the single placeholder, so only this map's rows are
        // removed.
        deleteStaleFeaturesOperation.setSelection(selection, String.valueOf(mapDto.id));

        operations.add(deleteStaleFeaturesOperation);

        for (DataSourceDTO dataSourceDto : mapDto.dataSources)
        {
            String featuresJson = dataSourceDto.featuresJson;

            // A data source with empty JSON adds no rows, but its old features are still removed
            // by the delete above.
            if (!StringUtils.isEmpty(featuresJson))
            {
                FeatureCollectionDTO featureCollectionDto =
                        Galvotor.GSON.fromJson(featuresJson, FeatureCollectionDTO.class);

                // A null parse result or a missing features array adds nothing for this data
                // source.
                if (null != featureCollectionDto && null != featureCollectionDto.features)
                {
                    for (FeatureDTO featureDto : featureCollectionDto.features)
                    {
                        DbOperation operation = newReplaceOperation("features");
                        ColumnValues columnValues = getColumnValues(mapDto, featureDto, dataSourceDto);
                        operation.setColumnValues(columnValues);

                        operations.add(operation);
                    }
                }
            }
        }

        return operations;
    }

    public ColumnValues getColumnValues(MapDTO mapDto,
                                         FeatureDTO featureDto,
                                         DataSourceDTO dataSourceDto)
    {
        ColumnValues columnValues = newColumnValues();
        // The row id prefers the properties id. For example, with featureDto.id 7 and
        // properties.id 42 the row is stored under 42, and under 7 only when properties is null.
        columnValues.put("_id", null != featureDto.properties ? featureDto.properties.id : featureDto.id);
        columnValues.put("data_source_id", dataSourceDto.id);
        columnValues.put("map_id", mapDto.id);

        // Name falls back from display value to booth name to feature name
        String name = null;
        FeaturePropertiesDTO propertiesDto = featureDto.properties;
        // Without properties, none of the fallbacks is tried, not even the feature's own name, so
        // the name column becomes null.
        if (null != propertiesDto)
        {
            if (!StringUtils.isEmpty(propertiesDto.displayValue))
            {
                name = propertiesDto.displayValue;
            }
            else if (!StringUtils.isEmpty(propertiesDto.boothName))
            {
                name = propertiesDto.boothName;
            }
            else if (!StringUtils.isEmpty(featureDto.name))
            {
                name = featureDto.name;
            }
        }

        if (!StringUtils.isEmpty(name))
        {
            columnValues.put("name", name);
        }
        else
        {
            // The name column is always present in the values, holding null when every candidate
            // was empty.
            columnValues.putNull("name");
        }

        return columnValues;
    }
}
