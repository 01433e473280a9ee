package com.galvotor.api.utils;

public class DateUtils {

    /**
     * Compares two UTC ISO-8601 times ("2018-05-01T10:00:00.500Z"): -1, 0 or 1 when the first is
     * earlier, equal or later. A null second time (never synced) gives 1.
     */
    public static int compare(String time, String lastUpdateTime) {
        if (lastUpdateTime == null) {
            return 1;
        }

        return Integer.signum(normalize(time).compareTo(normalize(lastUpdateTime)));
    }

    /**
     * Drops the zone and pads the fraction to nine digits, so the strings compare as times.
     */
    private static String normalize(String time) {
        String t = time.endsWith("Z") ? time.substring(0, time.length() - 1) : time;
        int dot = t.indexOf('.');
        String fraction = dot < 0 ? "" : t.substring(dot + 1);
        String seconds = dot < 0 ? t : t.substring(0, dot);

        return seconds + (fraction + "000000000").substring(0, 9);
    }
}
