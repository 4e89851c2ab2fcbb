// Small replacement, written from the app's calls, for com.lzy.okserver.download.DownloadInfo
// (OkServer 1.x): the state of one download task.
package com.lzy.okserver.download;

import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import okhttp3.Call;

public class DownloadInfo {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int FINISH = 4;
    public static final int ERROR = 5;

    final String taskKey;
    volatile BaseRequest<?> request;
    volatile DownloadListener listener;
    volatile Call call;
    volatile String targetFolder;
    volatile String targetPath;
    volatile float progress;
    volatile long totalLength;
    volatile long downloadLength;
    /**
     * No getter for state or downloadLength is offered here, unlike OkServer's DownloadInfo, which
     * exposes both, so callers cannot read them.
     */
    volatile int state = NONE;

    DownloadInfo(String taskKey) {
        this.taskKey = taskKey;
    }

    public String getTaskKey() {
        return taskKey;
    }

    /** 0..1 */
    public float getProgress() {
        return progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public String getTargetPath() {
        return targetPath;
    }
}
