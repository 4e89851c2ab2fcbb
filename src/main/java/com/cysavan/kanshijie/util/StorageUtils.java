/*
 * Measures the free and total bytes of the app's files folder on internal or external storage with
 * StatFs and turns them into gigabyte strings; the Space methods only forward to the Size methods.
 */
package com.cysavan.kanshijie.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.util.Locale;

/**
 * Free and total space, in gigabytes as a plain number with two decimals ("12.34"), so callers can
 * parse and add them. internal = true reads the app's internal storage, false its external
 * storage; an unavailable storage reads "0.00".
 */
public class StorageUtils {

    public static String getAvailableSize(Context context, boolean internal) {
        File dir = storageDir(context, internal);
        if (dir == null) {
            return toGigaBytes(0);
        }
        StatFs statFs = new StatFs(dir.getPath());
        // Free bytes are available blocks times block size: 655,360 blocks of 4096 bytes is
        // 2,684,354,560 bytes, which is shown as "2.50".
        return toGigaBytes(statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong());
    }

    public static String getTotalSize(Context context, boolean internal) {
        File dir = storageDir(context, internal);
        if (dir == null) {
            return toGigaBytes(0);
        }
        StatFs statFs = new StatFs(dir.getPath());
        return toGigaBytes(statFs.getBlockCountLong() * statFs.getBlockSizeLong());
    }

    /** The download course page's name for getAvailableSize. */
    public static String getAvailableSpace(Context context, boolean internal) {
        return getAvailableSize(context, internal);
    }

    /** The download course page's name for getTotalSize. */
    public static String getTotalSpace(Context context, boolean internal) {
        return getTotalSize(context, internal);
    }

    private static File storageDir(Context context, boolean internal) {
        File dir = internal ? context.getFilesDir() : context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable, and a null or
        // missing folder gives the "0.00" result.
        return dir != null && dir.exists() ? dir : null;
    }

    private static String toGigaBytes(long bytes) {
        // Locale.US keeps the decimal point a dot in every locale, so Double.parseDouble can read
        // the result.
        return String.format(Locale.US, "%.2f", bytes / (1024.0 * 1024.0 * 1024.0));
    }
}
