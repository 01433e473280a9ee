package com.galvotor.db.readers;

import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;

/**
 * Base of the readers, which turn DTOs into the ordered operations of one batch.
 */
public class BaseReader {
    private DbHelper mDbHelper;

    public BaseReader(DbHelper dbHelper) {
        mDbHelper = dbHelper;
    }

    public DbHelper getDbHelper() {
        return mDbHelper;
    }

    public DbOperation newReplaceOperation(String table) {
        return DbOperation.newReplace(table);
    }

    public DbOperation newDeleteOperation(String table) {
        return DbOperation.newDelete(table);
    }

    public ColumnValues newColumnValues() {
        return new ColumnValues();
    }
}
