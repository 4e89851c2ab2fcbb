/*
 * download() checks its arguments, reports onStart and finds the bucket, first in KSJApp's cache
 * and otherwise with a getBucketInfo request; resolve() then picks a domain and either builds a
 * public URL at once or asks getDownloadToken for a signed one. Every path ends in deliver(),
 * which fans the URL out over the image or file callbacks, or in fail(), which fans the key out
 * over both listeners. Network results arrive on the main thread through RxJava, while a cache hit
 * on a public bucket delivers synchronously inside download().
 */
package com.cysavan.kanshijie.util;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.bean.FileSidBean;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.video.DownloadBucketTokenBean;
import com.cysavan.kanshijie.net.api.file.DownloadApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a stored file (file key + bucket sid) into the URL it can be loaded from and hands that URL
 * to the listener on the main thread. A public bucket gives "protocol://host/key" on its first
 * weighted domain; a private one asks the server for a signed download URL. The bucket comes from
 * KSJApp's bucket cache, else from the server (requests go through ApiClient's OkHttp client).
 *
 * The type passed to download picks the callback: "icon", "userIcon" and "image" are images,
 * everything else ("video", "srt", ...) is a file. Both are also reported to onSuccess/onComplete.
 */
public class FileDownloader {

    /**
     * The callers name the same results differently, so every name is here with an empty default
     * and each caller overrides the ones it uses. Arguments are (url, type) for results and
     * (fileKey, type) for failures; onStart gets (bucketSid, fileKey).
     */
    public interface DownloadListener {
        default void onFileDownloaded(String url, String type) {
        }

        default void onVideoDownloaded(String url, String type) {
        }

        default void onVideoReady(String url, String type) {
        }

        default void onFileUploaded(String url, String type) {
        }

        default void onFileUrl(String url, String type) {
        }

        default void onImageLoaded(String url, String type) {
        }

        default void onImageDownloaded(String url, String type) {
        }

        default void onImageReady(String url, String type) {
        }

        default void onImageUrl(String url, String type) {
        }

        default void onSuccess(String url, String type) {
        }

        default void onComplete(String url, String type) {
        }

        default void onStart(String bucketSid, String fileKey) {
        }

        default void onFailure(String fileKey, String type) {
        }

        default void onFailed(String fileKey, String type) {
        }
    }

    /** onDownloadError gets the error message, onError the file key. */
    public interface DownloadErrorListener {
        default void onDownloadError(String error) {
        }

        default void onError(String fileKey) {
        }
    }

    /**
     * May be null; deliver() then does nothing and fail() reaches only the error listener.
     */
    private final DownloadListener listener;
    /**
     * Optional and settable at any time; it is read only when fail() runs, so setting it before
     * download() also catches synchronous failures.
     */
    private DownloadErrorListener errorListener;

    public FileDownloader(DownloadListener listener) {
        this.listener = listener;
    }

    public void setErrorListener(DownloadErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * The file key or bucket sid of a video's file, in the same quality order as VideoDownloader:
     * field "key" gives the file key, anything else the bucket sid.
     */
    public static String getFileField(VideoListAllBean.ItemsBean.VideoFileBean videoFile, String field) {
        return VideoDownloader.getVideoFileValue(videoFile, field);
    }

    public void download(final String fileKey, final String bucketSid, final String type) {
        // Missing arguments fail before onStart, so listeners see a failure with no matching
        // start; fileKey may be passed on as null.
        if (fileKey == null || fileKey.isEmpty() || bucketSid == null || bucketSid.isEmpty()) {
            fail(fileKey, type, "no file key or bucket");
            return;
        }
        if (listener != null) {
            listener.onStart(bucketSid, fileKey);
        }
        FileSidBean.ItemsBean cached = findCachedBucket(bucketSid);
        if (cached != null) {
            // A cache hit skips the network; with a public bucket the URL is delivered before
            // download() returns.
            resolve(fileKey, bucketSid, type, cached);
            return;
        }
        // The request runs on the IO scheduler and its result is handled on the main thread.
        ApiClient.getInstance().create(DownloadApi.class).getBucketInfo(bucketSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<FileSidBean.ItemsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpRequestBean<FileSidBean.ItemsBean> response) {
                        // A response without data is a server-side failure; its errmsg becomes the
                        // onDownloadError message.
                        if (response.getData() == null) {
                            fail(fileKey, type, response.getErrmsg());
                        } else {
                            resolve(fileKey, bucketSid, type, response.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null exception message into the text "null"
                        // rather than passing null on.
                        fail(fileKey, type, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private static FileSidBean.ItemsBean findCachedBucket(String bucketSid) {
        FileSidBean cache = KSJApp.getFileSidBean();
        if (cache == null || cache.getItems() == null) {
            return null;
        }
        for (FileSidBean.ItemsBean item : cache.getItems()) {
            // The sid is compared as text, whatever type getSid() returns; the first match in
            // cache order wins.
            if (item != null && bucketSid.equals("" + item.getSid())) {
                return item;
            }
        }
        return null;
    }

    private void resolve(final String fileKey, String bucketSid, final String type, FileSidBean.ItemsBean bucket) {
        FileSidBean.ItemsBean.DomainsBean domain = null;
        List<FileSidBean.ItemsBean.DomainsBean> domains = bucket.getDomains();
        if (domains != null) {
            for (FileSidBean.ItemsBean.DomainsBean d : domains) {
                // Domains with weight 0 are skipped, and the first non-zero one in list order is
                // taken rather than the heaviest: weights 0, 5, 10 pick the 5.
                if (d.getWeight() != 0) {
                    domain = d;
                    break;
                }
            }
        }
        // A bucket with no domains, or with only zero-weight ones, fails.
        if (domain == null) {
            fail(fileKey, type, "no domain for bucket " + bucketSid);
            return;
        }
        if (!bucket.isIs_private()) {
            // Any protocol text containing "https" gives https, and anything else or null gives
            // http; the URL is then protocol, "://", host, "/" and the file key, with no escaping.
            String protocol = domain.getProtocol() != null && domain.getProtocol().contains("https") ? "https" : "http";
            deliver(protocol + "://" + domain.getHost() + "/" + fileKey, type);
            return;
        }
        // The private-bucket request body names the bucket, the chosen domain's host, the key and
        // an expiry.
        JSONObject json = new JSONObject();
        try {
            json.put("bucket_sid", bucketSid);
            json.put("domain_host", domain.getHost());
            json.put("file_key", fileKey);
            json.put("expire_in", 3000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        ApiClient.getInstance().create(DownloadApi.class).getDownloadToken(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<DownloadBucketTokenBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(HttpRequestBean<DownloadBucketTokenBean> response) {
                        // A missing data object and a missing download_url both count as failure.
                        if (response.getData() == null || response.getData().getDownload_url() == null) {
                            fail(fileKey, type, response.getErrmsg());
                        } else {
                            deliver(response.getData().getDownload_url(), type);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        fail(fileKey, type, String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void deliver(String url, String type) {
        if (listener == null) {
            return;
        }
        // Type matching is exact and case-sensitive; a null type takes the file branch.
        if ("icon".equals(type) || "userIcon".equals(type) || "image".equals(type)) {
            listener.onImageLoaded(url, type);
            listener.onImageDownloaded(url, type);
            listener.onImageReady(url, type);
            listener.onImageUrl(url, type);
        } else {
            listener.onFileDownloaded(url, type);
            listener.onVideoDownloaded(url, type);
            listener.onVideoReady(url, type);
            listener.onFileUploaded(url, type);
            listener.onFileUrl(url, type);
        }
        // Both branches end with the two generic callbacks, so a listener overriding only
        // onSuccess hears every result.
        listener.onSuccess(url, type);
        listener.onComplete(url, type);
    }

    private void fail(String fileKey, String type, String message) {
        if (listener != null) {
            // The message reaches only onDownloadError; the main listener gets the key and type.
            listener.onFailure(fileKey, type);
            listener.onFailed(fileKey, type);
        }
        if (errorListener != null) {
            errorListener.onDownloadError(message);
            errorListener.onError(fileKey);
        }
    }
}
