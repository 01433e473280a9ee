/*
 * Builds, for each poster DTO in list order, the replace and delete operations that store it, and
 * returns them all in one list for the caller to run as a batch. Tag operations come from
 * ItemTagReader; nothing here touches the database.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.PosterDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Each poster gives its posters row, its item row (type 7), its poster_groups links and its tags.
 */
public class PosterReader extends BaseReader {
    public PosterReader(DbHelper dbHelper) {
        super(dbHelper);
    }

    /**
     * An empty list gives an empty list; a null list throws NullPointerException at the loop.
     */
    public List<DbOperation> parse(List<PosterDTO> posterDtoList) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (PosterDTO posterDto : posterDtoList) {
            ColumnValues poster = newColumnValues();
            poster.put("_id", posterDto.id);
            poster.put("title", posterDto.title);
            poster.put("institution", posterDto.institution);
            poster.put("location", posterDto.location);
            poster.put("location_id", posterDto.locationId);
            poster.put("group_names", posterDto.groupNames);
            DbOperation operation = newReplaceOperation("posters");
            operation.setColumnValues(poster);
            operations.add(operation);

            ColumnValues item = newColumnValues();
            item.put("z_id", posterDto.id);
            // Type 7 marks the item as a poster; the same number goes to ItemTagReader below.
            item.put("z_type_id", 7);
            item.put("display_value", posterDto.title);
            // Search text is the title, institution and group names joined by spaces, e.g. "Gut
            // flora", "Univ" and "Biology" give "Gut flora Univ Biology".
            item.put("search_value", StringUtils.join(
                    new String[]{posterDto.title, posterDto.institution, posterDto.groupNames}, " "));
            item.put("updated_on", posterDto.updatedOn);
            operation = newReplaceOperation("items");
            operation.setColumnValues(item);
            operations.add(operation);

            // The groups are rewritten, so groups the poster left are dropped.
            operation = newDeleteOperation("poster_groups");
            // The delete comes before the new links so that, run in list order, it cannot remove
            // them; a null groupIds still clears the poster's groups.
            operation.setSelection("poster_id = ?", posterDto.id);
            operations.add(operation);
            if (posterDto.groupIds != null) {
                for (Long groupId : posterDto.groupIds) {
                    ColumnValues group = newColumnValues();
                    group.put("poster_id", posterDto.id);
                    group.put("group_id", groupId);
                    operation = newReplaceOperation("poster_groups");
                    operation.setColumnValues(group);
                    operations.add(operation);
                }
            }

            // A null tags list adds no tag operations, so tag rows for the poster are not touched
            // here.
            if (posterDto.tags != null) {
                // A new ItemTagReader on the same DbHelper is made for each poster.
                operations.addAll(new ItemTagReader(getDbHelper()).parseTags(posterDto.id, 7, posterDto.tags));
            }
        }

        return operations;
    }
}
