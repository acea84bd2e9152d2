/*
 * Formats the current time or an epoch-seconds value as text with SimpleDateFormat in the default
 * locale, or gives the current time in epoch milliseconds.
 */
package com.gallavik.baselibrary.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTool {

    /**
     * @return now as "yyyy-MM-dd HH:mm:ss"
     */
    public static String getNowDate() {
        return getNowDate("yyyy-MM-dd HH:mm:ss");
    }

    public static String getNowDate(String pattern) {
        // A new formatter on each call, so nothing is shared between callers.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * @return now in epoch milliseconds
     */
    public static long getNowDateLong() {
        return System.currentTimeMillis();
    }

    /**
     * @param seconds epoch seconds
     */
    public static String getStringDate(long seconds, String pattern) {
        // Multiplied as a long, so 1700000000 seconds becomes 1700000000000 ms without int
        // overflow.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
    }
}
