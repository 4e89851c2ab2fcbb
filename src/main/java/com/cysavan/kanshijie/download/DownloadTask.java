/*
 * Runs one download record as an AsyncTask and reports each state change. The constructor attaches
 * the listener, picks the shared DownloadManager and UI handler, and starts execution.
 * onPreExecute marks the record waiting. doInBackground marks it downloading and, for download
 * types 1 and 2, resolves the video URL through VideoDownloader, queues it in the DownloadManager
 * and prefetches the icon with Glide. The background thread then spins until the task is
 * cancelled, either by the download listener on finish or error or by pause(), and the paused,
 * errored and completed flags pick the final state. Every change goes through postResult, which
 * saves the record and posts it to the UI handler.
 */
package com.cysavan.kanshijie.download;

import android.os.AsyncTask;
import android.os.Message;

import cn.jzvd.Event;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.bean.DownloadExtraBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.dao.MoreDownloadDaoUtil;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.file.FileCleaner;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.EncryptionUtil;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadTask extends AsyncTask<String[], Integer, Boolean> {

    private MoreDownloadBean bean;
    private final String targetFolder;
    private final String extra;
    /**
     * Set only by pause() when the record was past waiting. It is read after the wait loop to
     * record state 3.
     */
    private boolean paused;
    /**
     * Set by the download listener's error callback or by an exception from the video request, and
     * checked before a finish is accepted.
     */
    private boolean errored = false;
    private boolean completed = false;
    private int userId = 0;
    /**
     * Adds up the total length of each finished download and becomes the record's total size.
     */
    private long downloadedBytes = 0;

    private final DownloadManager manager;
    private DownloadUiHandler uiHandler;


    public DownloadTask(MoreDownloadBean bean, String targetFolder, DownloadTaskListener listener, int userId, String extra) {
        this.bean = bean;
        this.targetFolder = targetFolder;
        this.userId = userId;
        this.extra = extra;
        bean.setListener(listener);
        // The switch has only a default branch, so every download type takes this path. execute()
        // here means constructing the task starts it, and AsyncTask requires execute() to be
        // called on the main thread.
        switch (bean.getDownloadType()){
            default:
                manager = DownloadService.getDownloadManager();
                uiHandler = DownloadListManager.getInstance().getUiHandler();
                this.execute();
                break;
        }
    }

    /**
     * Runs on the main thread before the background work. It notifies onStart, then saves and
     * posts the waiting state.
     */
    @Override
    protected void onPreExecute() {
        DownloadTaskListener listener = bean.getListener();
        if (listener != null) {
            listener.onStart(bean);
        }
        bean.setState(1);
        postResult(null, null);
    }

    @Override
    protected Boolean doInBackground(String[]... params) {
        bean.setState(2);
        // Type 0 does no work and returns at once. Types 1 and 2 block inside downloadMedia until
        // the task is cancelled.
        switch (bean.getDownloadType()){
            case 1:
                downloadMedia();
                break;
            case 2:
                downloadMedia();
                break;
            case 0:
                break;
            default:
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        onProgress(values);
    }


    /**
     * Empty hook that receives progress values forwarded from onProgressUpdate.
     */
    protected void onProgress(Integer... values) {
    }


    private void downloadMedia() {
        // The media URL is the DownloadManager task key, while the resolved URL from
        // VideoDownloader is what is actually requested.
        final String mediaUrl = bean.getMediaUrl();
        String extraJson = bean.getExtra();
        Gson gson = new Gson();
        final DownloadExtraBean extraBean = gson.fromJson(extraJson, DownloadExtraBean.class);
        if (mediaUrl == null) {
            return;
        }
        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String sid) {

                GetRequest request = OkGo.get(url);//Video
                manager.setTargetFolder(targetFolder);
                manager.addTask(mediaUrl, request, new DownloadListener() {
                    @Override
                    public void onProgress(DownloadInfo downloadInfo) {
                        float progress = downloadInfo.getProgress();
                        // Progress is a fraction. A value of 0.42 is stored and posted, while
                        // anything above 1 is dropped.
                        if (progress <= 1.0) {
                            bean.setProgress(progress);
                            postResult(null, null);
                        }
                    }

                    @Override
                    public void onFinish(DownloadInfo downloadInfo) {
                        String key = downloadInfo.getTaskKey();
                        // The file is renamed in its own folder to the MD5 of "userId.taskKey"
                        // plus ".cache". The move happens even when an error flag is already set.
                        downloadedBytes = downloadedBytes + downloadInfo.getTotalLength();
                        String md5 = EncryptionUtil.MD5(userId + "." + key);
                        final String cache = md5 + ".cache";
                        FileCleaner.moveFile(downloadInfo.getTargetPath(), downloadInfo.getTargetFolder() + cache);
                        // A finish after an error does not mark the record finished. Otherwise the
                        // record is set finished, announced on EventBus, and the task is cancelled
                        // to end the wait loop.
                        if (!errored) {
                            completed = true;
                            bean.setState(4);
                            bean.setTotalSize(downloadedBytes);
                            org.greenrobot.eventbus.EventBus.getDefault().post(bean);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(28673));
                            postResult(null, null);
                            DownloadTask.this.cancel(false);
                        }
                    }

                    @Override
                    public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                        // The final state is set after the wait loop exits, not in this callback.
                        errored = true;
                        DownloadTask.this.cancel(false);
                    }
                });

            }

            @Override
            public void onImageUrlReady(String url, String sid) {
                // Glide only fetches the icon into its cache, and the file callback does nothing
                // with it.
                Glide.with(KSJApp.getAppContext()).load(url).downloadOnly(new SimpleTarget() {
                    public void onFileReady(File file, GlideAnimation<? super File> target) {
                    }

                    @Override
                    public void onResourceReady(Object resource, GlideAnimation target) {
                        onFileReady((File) resource, target);
                    }
                });
            }


        });
        try {
            // If the video request throws, the icon request is skipped and the task ends in
            // error.
            videoDownloader.download(mediaUrl, bean.getVideoBucketSid(), "video");
        } catch (Exception e) {
            e.printStackTrace();
            errored = true;
            cancel(false);
        }
        try {
            // The icon is optional: a failed icon request is only logged.
            if (!errored) {
                // A missing extra leaves extraBean null, and the exception that follows is caught
                // below.
                videoDownloader.download(extraBean.getImgUrl(), extraBean.getImgSid(), "icon");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // the download listener or pause() ends this wait by cancelling the task
        while (!isCancelled()) {
        }
        // When several flags are set, the later branches overwrite the earlier state: completed
        // wins over errored, which wins over paused.
        if (isCancelled()) {
            if (paused) {
                bean.setState(3);
                postResult(null, null);
            }
            if (errored) {
                bean.setState(5);
                postResult(null, null);
            }
            if (completed){
                bean.setState(4);
                postResult(null, null);
            }
        }
    }

    /**
     * A waiting record has no library download yet, so it is only marked paused. Otherwise the
     * library tasks are paused by key (each JSON array entry for type 0, the single URL for types
     * 1 and 2), and the flag lets the background loop record the paused state. cancel(false) does
     * not interrupt the thread, but it makes isCancelled true, which ends the wait loop.
     */
    public void pause() {
        if (bean.getState() == 1) {
            bean.setState(3);
            postResult(null, null);
        } else {
            String mediaUrl;
            switch (bean.getDownloadType()) {
                case 0:
                    mediaUrl = bean.getMediaUrl();
                    if (mediaUrl != null) {
                        try {
                            JSONArray jsonArray = new JSONArray(mediaUrl);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                String url = jsonArray.getString(index);
                                manager.pauseTask(url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:
                    mediaUrl = bean.getMediaUrl();
                    if (mediaUrl != null) {
                        manager.pauseTask(mediaUrl);
                    }
                    break;
                case 2:
                    mediaUrl = bean.getMediaUrl();
                    if (mediaUrl != null) {
                        manager.pauseTask(mediaUrl);
                    }
                    break;
            }
            paused = true;
        }
        super.cancel(false);
    }

    /**
     * Saves the record before posting, so the stored state matches what listeners see. Every call
     * in this file passes null for the message and exception. Delivery happens on the handler's
     * looper thread, even when called from the background thread.
     */
    private void postResult(String errorMsg, Exception e) {
        MoreDownloadDaoUtil.INSTANCE.update(bean);
        DownloadUiHandler.DownloadResult result = new DownloadUiHandler.DownloadResult();
        result.bean = bean;
        result.errorMessage = errorMsg;
        result.exception = e;
        Message msg = uiHandler.obtainMessage();
        msg.obj = result;
        uiHandler.sendMessage(msg);
    }
}
