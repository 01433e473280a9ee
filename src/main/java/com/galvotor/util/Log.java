package com.galvotor.util;

import timber.log.Timber;

/**
 * Logging through Timber, which drops a null message instead of failing.
 */
public class Log {
    public static void v(String tag, String msg) {
        Timber.tag(tag).v(msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Timber.tag(tag).e(tr, msg);
    }
}
