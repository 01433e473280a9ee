package com.galvotor.db;

/**
 * The rows of one query, read by column name. A column the query did not select reads as null
 * or 0.
 */
public interface DbRowSet {
    int getCount();

    String getString(String column);

    long getLong(String column);

    int getInt(String column);

    void close();
}
