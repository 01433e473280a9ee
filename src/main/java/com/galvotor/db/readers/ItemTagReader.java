/*
 * Rebuilds the tag links of one item, keyed by zId and zTypeId, in the "item_tags" table.
 * parseTags wraps plain tags with the purpose "filter" and hands them to parse. parse first
 * deletes every row matching both ids, then adds one replace per tag. Because the delete comes
 * first, an empty list yields only the delete and clears all of the item's tags.
 */
package com.galvotor.db.readers;

import com.galvotor.api.dto.TagDTO;
import com.galvotor.api.dto.TagWithPurposeDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

import java.util.ArrayList;
import java.util.List;

public class ItemTagReader extends BaseReader
{
    public ItemTagReader(DbHelper dbHelper)
    {
        super(dbHelper);
    }

    public List<DbOperation> parseTags(long zId, int zTypeId, List<TagDTO> tagDtoList)
    {
        List<TagWithPurposeDTO> tagsWithPurpose = new ArrayList<TagWithPurposeDTO>();
        TagWithPurposeDTO tag;

        for (TagDTO tagDto : tagDtoList)
        {
            // A new object is needed on each pass because the list keeps references; reusing one
            // would leave every entry holding the last tag.
            tag = new TagWithPurposeDTO();
            tag.id = tagDto.id;
            tag.purpose = "filter";

            tagsWithPurpose.add(tag);
        }

        return parse(zId, zTypeId, tagsWithPurpose);
    }

    public List<DbOperation> parse(long zId,
                                    int zTypeId,
                                    List<TagWithPurposeDTO> tagDtoList)
    {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        DbOperation deleteItemTagsOperation = newDeleteOperation("item_tags");
        String selection = "z_id = ? AND z_type_id = ?";
        // The two arguments fill the placeholders in order, so a row is deleted only when both ids
        // match.
        deleteItemTagsOperation.setSelection(selection, zId, zTypeId);

        operations.add(deleteItemTagsOperation);

        for (TagWithPurposeDTO tagDto : tagDtoList)
        {
            DbOperation operation = newReplaceOperation("item_tags");
            ColumnValues columnValues = getColumnValues(zId, zTypeId, tagDto);
            operation.setColumnValues(columnValues);

            operations.add(operation);
        }

        return operations;
    }

    public ColumnValues getColumnValues(long zId, int zTypeId, TagWithPurposeDTO tagDto)
    {
        ColumnValues columnValues = newColumnValues();
        columnValues.put("z_id", zId);
        columnValues.put("z_type_id", zTypeId);
        columnValues.put("tag_id", tagDto.id);
        columnValues.put("purpose", tagDto.purpose);

        return columnValues;
    }
}
