/*
 * Reports and clears the app's cache, summing the sizes of the internal and external cache
 * directories into one formatted string.
 */
package com.cysavan.kanshijie.util;

import android.widget.Toast;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.util.file.FileCleaner;

public class CacheUtil {

    public static String getCacheSize() {
        try {
            return FileCleaner.getFormatSize(FileCleaner.getFolderSize(KSJApp.getAppContext().getCacheDir())
                    + FileCleaner.getFolderSize(KSJApp.getAppContext().getExternalCacheDir()));
        } catch (Exception e) {
            // Any exception from sizing or formatting yields an empty string instead of a size.
            return "";
        }
    }

    /** 清除缓存 */
    public static void clearCache() {
        FileCleaner.clearAllCache(KSJApp.getAppContext());
        // The success toast appears whenever clearAllCache returns without throwing.
        Toast.makeText(KSJApp.getAppContext(), "清除成功", Toast.LENGTH_SHORT).show();
    }
}
