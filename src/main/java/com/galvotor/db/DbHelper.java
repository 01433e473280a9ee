/*
 * Hands out one helper per conference database path and builds a new database by running each
 * statement of the schema asset. It applies batches of writes in a single transaction, then
 * notifies the provider's table URIs so cursors from ConferenceProvider.query reload. Reads run
 * SQL built by query builders.
 */
package com.galvotor.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.dbext.AndroidDbRowSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/**
 * One SQLite database per conference (conference_<id>.db), created from assets/schema.sql. One
 * helper per database file is shared, so every writer goes through the same connection.
 */
public class DbHelper extends SQLiteOpenHelper {
    private static final Map<String, DbHelper> sInstances = new HashMap<String, DbHelper>();

    private Context mContext;

    private DbHelper(Context context, String name) {
        super(context, name, null, 1);
        mContext = context;
    }

    public static synchronized DbHelper getInstance(Context context, long conferenceId) {
        String name = "conference_" + conferenceId + ".db";
        // Keyed by full database path; conference 42 maps to conference_42.db under the app's
        // database directory.
        String path = context.getDatabasePath(name).getPath();
        DbHelper dbHelper = sInstances.get(path);
        if (dbHelper == null) {
            // The application context is kept so the static map does not hold an Activity or
            // Service.
            dbHelper = new DbHelper(context.getApplicationContext(), name);
            sInstances.put(path, dbHelper);
        }
        return dbHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            InputStream is = mContext.getAssets().open("schema.sql");
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            String schema = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
            is.close();

            // Statements are split at each semicolon; blank pieces, such as the text after the
            // final one, are skipped.
            for (String statement : schema.split(";")) {
                if (statement.trim().length() > 0) db.execSQL(statement);
            }
        } catch (IOException e) {
            throw new IllegalStateException("schema.sql not readable", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs the operations in list order in one transaction, then tells the observers of the
     * provider URIs of the table and of each table the operations touch.
     */
    public void batchProcess(List<DbOperation> dbOperations, String table) {
        // Insertion order puts the passed table first and notifies each table once, even when many
        // operations touch it.
        Set<String> tables = new LinkedHashSet<String>();
        if (table != null) {
            tables.add(table);
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DbOperation op : dbOperations) {
                tables.add(op.getTable());
                if (op.isDelete()) {
                    // A null selection deletes every row of the table.
                    db.delete(op.getTable(), op.getSelection(), op.getSelectionArgs());
                } else {
                    // replaceOrThrow throws on a failed write; the transaction then ends unmarked,
                    // so the whole batch rolls back and no notifications are sent.
                    db.replaceOrThrow(op.getTable(), null, op.getColumnValues().getContentValues());
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }

        // Notifications come after endTransaction so observers requery committed data.
        for (String changed : tables) {
            mContext.getContentResolver().notifyChange(ConferenceProvider.tableUri(changed), null);
        }
    }

    public Cursor rawQuery(SqlQuery sqlQuery) {
        return getReadableDatabase().rawQuery(sqlQuery.toSql(), sqlQuery.getSelectionArgsArray());
    }

    public DbRowSet query(SqlQuery sqlQuery) {
        return new AndroidDbRowSet(rawQuery(sqlQuery));
    }
}
