/*
 * String helpers: blank checks, collection-to-array conversion, joining that skips blank entries,
 * array concatenation, non-overlapping substring counting, first-letter capitalizing, and equality
 * that treats null as empty. The collection join overloads convert through toArray and then share
 * the array join.
 */
package com.galvotor.api.utils;

import java.util.Collection;

public class StringUtils {
    private static final String DEFAULT_SEPARATOR = ",";

    /**
     * Blank means null or only whitespace after trimming, so "  " counts as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Keeps the collection's iteration order and size. Null elements stay null and all others
     * become their toString; a null collection returns null.
     */
    public static String[] toArray(Collection collection) {
        if (collection == null) {
            return null;
        }

        String[] array = new String[collection.size()];
        int i = 0;
        for (Object obj : collection) {
            if (obj == null) {
                array[i] = null;
            } else {
                array[i] = obj.toString();
            }

            i++;
        }

        return array;
    }

    public static String join(String[] array) {
        return join(array, DEFAULT_SEPARATOR);
    }

    /**
     * Appends each non-blank element plus the separator, then cuts at the last separator. For
     * example, {"a", "", "b"} with "," builds "a,b," and returns "a,b". A null or empty array, or
     * all-blank elements, give "", and a null separator falls back to a comma.
     */
    public static String join(String[] array, String separator) {
        if (array == null || array.length == 0) {
            return "";
        }

        StringBuilder buf = new StringBuilder();

        if (separator == null) {
            separator = DEFAULT_SEPARATOR;
        }

        for (int i = 0; i < array.length; i++) {
            if (!isEmpty(array[i])) {
                buf.append(array[i]);
                buf.append(separator);
            }
        }
        String result = null;
        int sepPos = buf.lastIndexOf(separator);
        if (sepPos != -1) {
            result = buf.substring(0, sepPos);
        } else {
            result = "";
        }

        return result;
    }

    public static String join(Collection collection) {
        return join(collection, DEFAULT_SEPARATOR);
    }

    public static String join(Collection collection, String separator) {
        return join(toArray(collection), separator);
    }

    /**
     * Copies array1 and then array2 into a new array of their combined length. Either argument
     * being null throws.
     */
    public static String[] concatenateArrays(String[] array1, String[] array2) {
        String[] concat = new String[array1.length + array2.length];

        for (int i = 0; i < array1.length; i++) {
            concat[i] = array1[i];
        }
        for (int i = array1.length; i < concat.length; i++) {
            concat[i] = array2[i - array1.length];
        }

        return concat;
    }

    /**
     * Counts non-overlapping matches by skipping past each one, so "aaaa" with "aa" gives 2. Blank
     * text or subtext gives 0.
     */
    public static int countMatches(String text, String subtext) {

        if (isEmpty(text) || isEmpty(subtext)) {

            return 0;

        }

        int count = 0;

        int idx = 0;

        while ((idx = text.indexOf(subtext, idx)) != -1) {

            count++;

            idx += subtext.length();

        }

        return count;

    }

    /**
     * Uppercases only the first character. An empty string throws StringIndexOutOfBoundsException
     * and null throws NullPointerException.
     */
    public static String capitalize(String string) {
        StringBuilder o = new StringBuilder(string);

        o.setCharAt(0, Character.toUpperCase(o.charAt(0)));

        return o.toString();
    }

    /**
     * Treats null as "", so null equals "" but does not equal "  ".
     */
    public static boolean equals(String lhs, String rhs) {
        if (lhs == null) {
            lhs = "";
        }
        if (rhs == null) {
            rhs = "";
        }

        return lhs.equals(rhs);
    }
}
