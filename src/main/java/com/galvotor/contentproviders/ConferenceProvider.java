/*
 * Answers queries by turning the URI's last path segment into a table and its query parameters
 * into a map, running that table's query-builder SQL on the conference's shared DbHelper, and
 * registering the cursor on the same table URI that DbHelper.batchProcess notifies after writes;
 * insert, update and delete throw UnsupportedOperationException.
 */
package com.galvotor.contentproviders;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.galvotor.db.DbHelper;
import com.galvotor.db.querybuilders.QueryBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * Read access to the conference databases: content://<authority>/<table>?<params> runs the
 * table's query builder with the URI's parameters on the database of current_conference_id.
 * Writes go through DbHelper.batchProcess, which notifies the table URIs.
 */
public class ConferenceProvider extends ContentProvider {
    /**
     * The authority of the app's provider in the manifest.
     */
    public static final String AUTHORITY = "com.galvotor.gps2018.contentproviders.ConferenceProvider";

    public static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each conference's database opens on its first query.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String table = uri.getLastPathSegment();
        // Every parameter is kept as a string; selection, selectionArgs and sortOrder are not
        // used, so filtering and order come only from the URI.
        Map<String, Object> params = new HashMap<String, Object>();
        for (String name : uri.getQueryParameterNames()) {
            params.put(name, uri.getQueryParameter(name));
        }

        // The URI must carry the conference id parameter, else Long.parseLong throws;
        // Config.buildUri adds it.
        long conferenceId = Long.parseLong(uri.getQueryParameter(QueryBuilder.CURRENT_CONFERENCE_ID_PARAM));
        DbHelper dbHelper = DbHelper.getInstance(getContext(), conferenceId);

        Cursor cursor = dbHelper.rawQuery(QueryBuilder.forTable(table, projection, params).getSqlQuery());
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(table));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
