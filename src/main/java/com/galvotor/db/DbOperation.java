package com.galvotor.db;

/**
 * One write of a batch: a delete of the rows matching a selection (every row without one), or an
 * insert that replaces the row with the same key.
 */
public class DbOperation {
    private boolean mDelete;
    private String mTable;
    private String mSelection;
    private String[] mSelectionArgs;
    private ColumnValues mColumnValues;

    private DbOperation(boolean delete, String table) {
        mDelete = delete;
        mTable = table;
    }

    public static DbOperation newDelete(String table) {
        return new DbOperation(true, table);
    }

    public static DbOperation newReplace(String table) {
        return new DbOperation(false, table);
    }

    /** A replace of one row, its columns and values in turn. */
    public static DbOperation newReplace(String table, Object... columnsAndValues) {
        ColumnValues values = new ColumnValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            values.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
        }
        DbOperation operation = newReplace(table);
        operation.setColumnValues(values);
        return operation;
    }

    public void setSelection(String selection, Object... args) {
        mSelection = selection;
        mSelectionArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            mSelectionArgs[i] = String.valueOf(args[i]);
        }
    }

    public void setColumnValues(ColumnValues columnValues) {
        mColumnValues = columnValues;
    }

    public String getTable() {
        return mTable;
    }

    boolean isDelete() {
        return mDelete;
    }

    String getSelection() {
        return mSelection;
    }

    String[] getSelectionArgs() {
        return mSelectionArgs;
    }

    ColumnValues getColumnValues() {
        return mColumnValues;
    }
}
