/*
 * Resolves a Uri from the file chooser to a file system path. It tries, in order, a file Uri, a
 * storage-access document Uri and a plain content Uri. Document and content Uris read MediaStore's
 * data column through queryDataColumn.
 */
package com.cysavan.kanshijie.utils.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class UriUtils {

    /**
     * The file path behind a Uri picked by the file chooser: a file Uri's own path, a primary
     * external-storage or media document's path, or the "_data" column of a content Uri. Returns
     * null when no path can be found.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris are content Uris too, so they are checked before the plain content branch;
        // DocumentsContract exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // A document id has the form type:rest, so "primary:Download/a.mp4" gives the external
            // storage folder plus "/Download/a.mp4".
            String[] docId = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                if (docId.length > 1 && "primary".equalsIgnoreCase(docId[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + docId[1];
                }
                // Document ids on volumes other than the primary one give null.
                return null;
            }
            if ("com.android.providers.media.documents".equals(uri.getAuthority()) && docId.length > 1) {
                Uri contentUri;
                if ("image".equals(docId[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(docId[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(docId[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                // For "video:42" this asks the video table for the row whose _ID is 42.
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{docId[1]});
            }
            return null;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return queryDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            // Only the data column is requested, and getColumnIndex gives -1 when the provider has
            // no such column.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                    selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            // A failing query, such as one refused for lack of permission, is logged and gives
            // null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // The cursor is closed on every path, including the early return.
                cursor.close();
            }
        }
        return null;
    }
}
