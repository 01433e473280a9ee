/*
 * Adapts an Android Cursor to the DbRowSet interface. Values are read by column name from the row
 * the cursor is on, and the constructor moves it to the first row.
 */
package com.galvotor.dbext;

import android.database.Cursor;

import com.galvotor.db.DbRowSet;

/**
 * A DbRowSet over an Android Cursor, positioned on its first row.
 */
public class AndroidDbRowSet implements DbRowSet {
    private Cursor mCursor;

    public AndroidDbRowSet(Cursor cursor) {
        mCursor = cursor;
        // The result of moveToFirst is not checked, so an empty cursor is left on no row.
        mCursor.moveToFirst();
    }

    public Cursor getCursor() {
        return mCursor;
    }

    @Override
    public int getCount() {
        return mCursor.getCount();
    }

    @Override
    public String getString(String column) {
        int index = mCursor.getColumnIndex(column);
        // A column that is not in the cursor gives null instead of an exception.
        return index < 0 ? null : mCursor.getString(index);
    }

    @Override
    public long getLong(String column) {
        int index = mCursor.getColumnIndex(column);
        // A missing column gives 0, so a stored 0 and an absent column look the same.
        return index < 0 ? 0 : mCursor.getLong(index);
    }

    @Override
    public int getInt(String column) {
        // Narrows the long to an int. A value beyond int range wraps, so 2^32 + 5 becomes 5.
        return (int) getLong(column);
    }

    @Override
    public void close() {
        mCursor.close();
    }
}
