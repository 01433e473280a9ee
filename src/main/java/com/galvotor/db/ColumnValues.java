/*
 * Converts Java values into ContentValues entries for DbHelper to write.
 */
package com.galvotor.db;

import android.content.ContentValues;

/**
 * The column values of one row to write.
 */
public class ColumnValues {
    private ContentValues mValues = new ContentValues();

    public void put(String column, Object value) {
        if (value == null) {
            mValues.putNull(column);
        } else if (value instanceof Integer || value instanceof Long) {
            mValues.put(column, ((Number) value).longValue());
        } else if (value instanceof Boolean) {
            mValues.put(column, (Boolean) value ? 1 : 0);
        } else {
            mValues.put(column, value.toString());
        }
    }

    public void putNull(String column) {
        mValues.putNull(column);
    }

    ContentValues getContentValues() {
        return mValues;
    }
}
