// Small replacement, written from the app's calls, for com.lzy.okserver.download.DownloadService
// (OkServer 1.x): the holder of the process-wide DownloadManager.
package com.lzy.okserver.download;

/**
 * A plain holder here, not the Android Service that OkServer's getDownloadManager starts.
 */
public class DownloadService {

    private static DownloadManager downloadManager;

    public static synchronized DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }
}
