package com.eb.yallavan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** The time (ms since 1970) in the pattern given, with ASCII digits, e.g. "yyyy-MM-dd HH:mm". */
    public static String timeToData(long millis, String pattern) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. The
        // device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }
}
