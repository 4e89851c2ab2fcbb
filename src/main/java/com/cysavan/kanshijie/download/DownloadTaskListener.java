/*
 * Callback base class for download records. onStart and onRemove default to doing nothing, while
 * onUpdate, onError and onFinish must be implemented.
 */
package com.cysavan.kanshijie.download;

import com.cysavan.kanshijie.dao.MoreDownloadBean;

public abstract class DownloadTaskListener {

    /**
     * A shared no-op listener for callers that need a non-null instance.
     */
    public static final DownloadTaskListener EMPTY = new DownloadTaskListener() {

        @Override
        public void onUpdate(MoreDownloadBean info) {
        }

        @Override
        public void onError(MoreDownloadBean info, String errorMsg, Exception e) {
        }


        @Override
        public void onFinish(MoreDownloadBean info) {
        }

    };

    public void onStart(MoreDownloadBean download) {
    }

    public abstract void onUpdate(MoreDownloadBean download);
    public void onRemove(MoreDownloadBean download){}


    public abstract void onError(MoreDownloadBean download, String errorMsg, Exception e);

    public abstract void onFinish(MoreDownloadBean download);

}
