package com.galvotor.util;

public class DBUtils {

    /**
     * Doubles single quotes for use inside an SQL string literal; the caller writes the quotes.
     */
    public static String sqlEscapeString(String value) {
        return value.replace("'", "''");
    }
}
