/*
 * Turns a Date into a short Chinese relative-time label for the lists, falling back to a calendar
 * date beyond a week.
 */
package com.cysavan.kanshijie.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * A time relative to now: "刚刚" under a minute (or in the future), then "N分钟前", "N小时前",
     * "N天前" up to a week, and the date "yyyy-MM-dd" beyond that.
     */
    public static String format(Date date) {
        // A future date gives a negative difference and lands in the first branch.
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down: 119 seconds gives "1分钟前", and 6 days 23 hours gives
            // "6天前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** The message lists' name for the same relative time. */
    public static String formatDate(Date date) {
        return format(date);
    }
}
