/*
 * Measures, formats, deletes and moves files with java.io. getFolderSize and deleteFile both walk
 * a folder tree depth first. clearAllCache uses deleteFile to empty the cache folders while
 * keeping the folders themselves. getFormatSize turns a byte count such as one from getFolderSize
 * into a size label.
 */
package com.cysavan.kanshijie.util.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;

/**
 * Sizes, clearing and moving of the app's files.
 */
public class FileCleaner {

    /** Total bytes of a file or of everything under a folder; 0 for null or a missing path. */
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the folder cannot be read, and such a folder counts as 0
        // bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Bytes as megabytes with two decimals and "M", the unit the settings page shows (it resets
     * its label to "0.00M"); from 1024 MB on, gigabytes with "G".
     */
    public static String getFormatSize(double size) {
        double megaBytes = size / 1024 / 1024;
        if (megaBytes < 1024) {
            // For example, 1,572,864 bytes is 1.5 MB and gives "1.50M", while 1,073,741,824 bytes
            // is 1024 MB and gives "1.00G". The exact binary value of the double is rounded half
            // up to two places.
            return new BigDecimal(megaBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(megaBytes / 1024).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }

    /** Empties the internal cache folder and, when external storage is mounted, the external one. */
    public static void clearAllCache(Context context) {
        deleteFile(context.getCacheDir(), false);
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null, which deleteFile treats as missing and skips.
            deleteFile(context.getExternalCacheDir(), false);
        }
    }

    /**
     * Deletes a file. For a folder its contents are deleted, and the folder itself too when
     * deleteSelf is true.
     */
    public static boolean deleteFile(String path, boolean deleteSelf) {
        return path != null && deleteFile(new File(path), deleteSelf);
    }

    private static boolean deleteFile(File file, boolean deleteSelf) {
        if (file == null || !file.exists()) {
            return false;
        }
        boolean ok = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // &= keeps going after a failed child, so as much as possible is deleted, and
                    // the result is false if any deletion failed.
                    ok &= deleteFile(child, true);
                }
            }
            if (deleteSelf) {
                ok &= file.delete();
            }
            return ok;
        }
        return file.delete();
    }

    /**
     * Moves a file, replacing any file at the target. A rename is tried first; across file systems
     * the file is copied and the source deleted. Returns false if the source is missing or the
     * move fails.
     */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The target's folders are created first, so that both the rename and the copy have a
            // folder to write into.
            parent.mkdirs();
        }
        if (dest.exists()) {
            dest.delete();
        }
        // renameTo fails when source and target are on different file systems, and then the bytes
        // are copied instead.
        if (src.renameTo(dest)) {
            return true;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a read or write error the partial copy is removed and the source is kept.
            dest.delete();
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // Both streams are already closed here. If the copy succeeded but the source cannot be
        // deleted, the result is false even though the target holds the data.
        return src.delete();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
