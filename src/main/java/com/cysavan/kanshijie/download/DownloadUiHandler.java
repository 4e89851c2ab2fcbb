/*
 * Handler that receives the DownloadResult messages posted by DownloadTask and turns the record's
 * current state into listener calls. The handler-wide listener, when set, is called first, then
 * the record's own listener. Callbacks run on the thread whose looper the handler was created on.
 */
package com.cysavan.kanshijie.download;

import android.os.Handler;
import android.os.Message;

import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.lzy.okgo.utils.OkLogger;

public class DownloadUiHandler extends Handler {

    /**
     * Optional listener for all records. When non-null, it is called before each record's own
     * listener.
     */
    private DownloadTaskListener listener;

    public static class DownloadResult {
        public MoreDownloadBean bean;
        public String errorMessage;
        public Exception exception;
    }

    @Override
    public void handleMessage(Message msg) {
        DownloadResult result = (DownloadResult) msg.obj;
        if (result != null) {
            MoreDownloadBean info = result.bean;
            String errorMsg = result.errorMessage;
            Exception e = result.exception;

            if (listener != null) {
                dispatch(listener, info, errorMsg, e);
            }

            DownloadTaskListener infoListener = info.getListener();
            if (infoListener != null) {
                dispatch(infoListener, info, errorMsg, e);
            }
        } else {
            // A message without a result is only logged, and no listener is called.
            OkLogger.e("DownloadListUIHandler DownloadInfo null");
        }
    }

    // states: 0 idle, 1 waiting, 2 downloading, 3 paused, 4 finished, 5 failed
    private void dispatch(DownloadTaskListener listener, MoreDownloadBean info, String errorMsg, Exception e) {
        // Every listed state calls onUpdate first. State 5 adds onError and state 4 adds onFinish,
        // and any other value calls nothing.
        switch (info.getState()) {
            case 0:
            case 1:
            case 2:
            case 3:
                listener.onUpdate(info);
                break;
            case 5:
                listener.onUpdate(info);
                listener.onError(info, errorMsg, e);
                break;
            case 4:
                listener.onUpdate(info);
                listener.onFinish(info);
                break;
        }
    }
}
