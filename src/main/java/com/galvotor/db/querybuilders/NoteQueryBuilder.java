/*
 * Query builder for the notes table with no projection map or filters of its own.
 */
package com.galvotor.db.querybuilders;

import java.util.Map;

public class NoteQueryBuilder extends TableQueryBuilder {
    public NoteQueryBuilder(String[] projection, Map<String, Object> queryParams) {
        super("notes", null, projection, queryParams);
    }
}
