/*
 * Turns a count of seconds into clock-style text for display.
 */
package com.cysavan.kanshijie.util.time;

import java.util.Locale;

public class DurationFormatter {

    /**
     * A duration in seconds as "mm:ss", or "h:mm:ss" from one hour on: 75 gives "01:15", 3725
     * gives "1:02:05". A negative value counts as zero.
     */
    public static String format(int seconds) {
        int s = Math.max(seconds, 0);
        int hours = s / 3600;
        int minutes = (s % 3600) / 60;
        // For example, 3600 gives hours 1, minutes 0 and secs 0, so "1:00:00", while 59 gives
        // "00:59".
        int secs = s % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
