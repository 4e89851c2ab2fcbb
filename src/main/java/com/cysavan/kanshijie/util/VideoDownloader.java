/*
 * Turns a storage path plus a bucket sid into a URL and hands it to DownloadCallback along with
 * urls[0]. download() looks the bucket up in the app-wide FileSidBean cache; on a miss fetchItem()
 * requests it, stores it there and continues into downloadItem(). For public buckets the URL is
 * built from the first weighted domain; private ones ask the server for a download URL, except
 * .m3u8 playlists, which are saved under baseDir and offered through a loopback URL. Requests
 * subscribe on the io scheduler and deliver on the main thread, and failures go to ErrorListener.
 */
package com.cysavan.kanshijie.util;

import android.os.Environment;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.bean.FileSidBean;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.video.DownloadBucketTokenBean;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.net.api.file.DownloadApi;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VideoDownloader {
    /**
     * Optional; every result path checks it for null and skips the callback when it is unset.
     */
    private DownloadCallback callback;
    /**
     * When set, it always ends in "/"; the local .m3u8 copy is written to baseDir + path.
     */
    private String baseDir;
    private ErrorListener errorListener;

    public VideoDownloader(DownloadCallback callback) {
        this.callback = callback;
        // A null external cache dir throws NullPointerException here, which falls back to the
        // internal cache dir and then, only while storage is mounted, to the storage root; if all
        // of these fail, baseDir stays null.
        try {
            baseDir = KSJApp.getAppContext().getExternalCacheDir().getAbsolutePath()
                    + "/";
        } catch (NullPointerException e) {
            try {
                baseDir = KSJApp.getAppContext().getCacheDir().getAbsolutePath()
                        + "/";
            } catch (Exception ee) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
                            + "/";
                }
            }
        }
    }

    /**
     * @param path 文件名;
     * @param sid  下载 bucket sid
     */
    public void download(String path, String sid, String... urls) throws Exception {
        // urls must hold at least one entry, since every callback passes urls[0]; a null or empty
        // path returns with no callback and no error.
        if (path == null || "".equals(path)) {
            return;
        }
        // The first path segment picks the kind of result: "video/a.mp4" gives "video", and a path
        // with no slash uses the whole path; only "video" and "image" lead to callbacks, except
        // for .m3u8 files.
        String type = path.split("\\/")[0];
        if (KSJApp.getFileSidBean() != null) {
            FileSidBean.ItemsBean bean = null;
            try {
                // Each cached item's sid is turned into a string and compared with sid; any
                // exception here is printed and treated as a miss, so the bucket is fetched again.
                List<FileSidBean.ItemsBean> lists = KSJApp.getFileSidBean().getItems();
                for (FileSidBean.ItemsBean list : lists) {
                    String s = "" + list.getSid();
                    if (sid.equals(s)) {
                        bean = list;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bean != null) {
                downloadItem(path, sid, type, bean, urls);
            } else {
                fetchItem(path, sid, type, urls);
            }
        } else {
            fetchItem(path, sid, type, urls);
        }

    }

    private void downloadItem(final String path, final String sid, final String type, FileSidBean.ItemsBean fileSid,
                              final String[] urls) {
        // Private buckets need a server round trip keyed by the JSON body below; public buckets
        // are resolved locally in the else branch.
        if (fileSid.isIs_private()) {
            FileSidBean.ItemsBean.DomainsBean domainsBean = null;
            // Takes the first domain with a non-zero weight; if none has one, the method returns
            // with no callback and no error.
            for (FileSidBean.ItemsBean.DomainsBean list : fileSid.getDomains()) {
                if (list.getWeight() != 0) {
                    domainsBean = list;
                    break;
                }
            }
            if (domainsBean == null) return;
            String host = domainsBean.getHost();
            ApiClient apiClient = ApiClient.getInstance();
            ApiClient apiFactory = ApiClient.getInstance();
            DownloadApi downloadApi = apiClient.create(DownloadApi.class);
            // The .m3u8 request and every other file go through ApiClient (there is no ApiFactory).
            DownloadApi apiFactoryCreate = apiFactory.create(DownloadApi.class);

            // expire_in is always sent as 3000; a JSONException while filling the body is printed,
            // and the partly filled object is sent anyway.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("bucket_sid", sid);
                jsonObject.put("domain_host", host);
                jsonObject.put("file_key", path);
                jsonObject.put("expire_in", 3000);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    NBSJSONObjectInstrumentation.toString(jsonObject));
            // The check ignores case and looks anywhere in the path, so "video/A.M3U8" also takes
            // this branch.
            if (path.toLowerCase().contains(".m3u8")) {
                apiFactoryCreate.downloadFile(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody s) {
                        handleBody(s);
                    }

                    public void handleBody(ResponseBody s) {
                        // The body's stream is written to disk inside map, and then the local URL
                        // is emitted to the callback.
                        Observable.just(s.byteStream())
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Function<InputStream, String>() {
                                    @Override
                                    public String apply(InputStream s) throws Exception {
                                        return decodeStream(s);
                                    }

                                    public String decodeStream(InputStream s) throws Exception {
                                        String filePath = baseDir + path;
                                        // saveStream catches its own IO errors and reports them to
                                        // errorListener, so this line still returns the URL after
                                        // a failed write.
                                        saveStream(s, filePath);
                                        int port = 8199;
                                        return String.format("http://127.0.0.1:%d%s", port, filePath);
                                    }

                                })
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(String s) {
                                        handleUrl(s);
                                    }

                                    public void handleUrl(String url) {
                                        if (callback != null) {
                                            // A .m3u8 result always goes to onUrlReady, whatever
                                            // the first segment of the path is.
                                            callback.onUrlReady(url, urls[0]);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        e.printStackTrace();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (errorListener != null) {
                            // A failed request reaches errorListener with an empty message.
                            errorListener.onErrorAndFailure("");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                downloadApi.getDownloadToken(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<HttpRequestBean<DownloadBucketTokenBean>>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(HttpRequestBean<DownloadBucketTokenBean> httpMsg) {
                                handleResponse(httpMsg);
                            }

                            public void handleResponse(HttpRequestBean<DownloadBucketTokenBean> httpMsg) {
                                // Both cases pass the server's download_url on; any other type
                                // gets no callback.
                                switch (type) {
                                    case "video":
                                        if (callback != null) {
                                            callback.onUrlReady(httpMsg.getData().getDownload_url(), urls[0]);
                                        }
                                        break;
                                    case "image":
                                        if (callback != null) {
                                            callback.onImageUrlReady(httpMsg.getData().getDownload_url(), urls[0]);
                                        }
                                        break;
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                                if (errorListener != null) {
                                    errorListener.onErrorAndFailure("");
                                }
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        } else {
            FileSidBean.ItemsBean.DomainsBean domainsBean = null;
            for (FileSidBean.ItemsBean.DomainsBean list : fileSid.getDomains()) {
                if (list.getWeight() != 0) {
                    domainsBean = list;
                    break;
                }
            }
            if (domainsBean == null) return;
            String host = domainsBean.getHost();
            String pro = domainsBean.getProtocol();
            String protocol;
            if (pro.contains("https")) {
                protocol = "https";
            } else {
                protocol = "http";
            }
            switch (type) {
                case "video":
                    if (callback != null) {
                        callback.onUrlReady(protocol + "://" + host + "/" + path, urls[0]);
                    }
                    break;
                case "image":
                    if (callback != null) {
                        callback.onImageUrlReady(protocol + "://" + host + "/" + path, urls[0]);
                    }
                    break;
            }
        }

    }


    private void fetchItem(final String path, final String sid, final String type, final String[] urls) {

        // A sid of "0" or "" means there is no bucket, so nothing is requested.
        if ("".equals(path) || "0".equals(sid) || "".equals(sid)) {
            return;
        }
        final Gson gson = new Gson();
        ApiClient.getInstance().create(DownloadApi.class).getBucketInfo(sid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<FileSidBean.ItemsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(HttpRequestBean<FileSidBean.ItemsBean> httpMsg) {
                        handleItem(httpMsg);
                    }

                    public void handleItem(HttpRequestBean<FileSidBean.ItemsBean> httpMsg) {
                        // The cache keeps two index-aligned lists, strings holding sids and items
                        // holding the matching ItemsBean; setFileSidBean takes the Gson JSON of
                        // the whole bean.
                        FileSidBean fileSidBean = KSJApp.getFileSidBean();
                        if (fileSidBean == null) {
                            FileSidBean.ItemsBean itemsBean = httpMsg.getData();
                            FileSidBean bean = new FileSidBean();
                            // On the first fetch the cache starts with one sid and its one item.
                            List<String> strList = new ArrayList<String>();
                            strList.add(sid);
                            List<FileSidBean.ItemsBean> itemList = new ArrayList<FileSidBean.ItemsBean>();
                            itemList.add(itemsBean);
                            bean.setStrings(strList);
                            bean.setItems(itemList);
                            KSJApp.setFileSidBean(NBSGsonInstrumentation.toJson(gson, bean));
                        } else {
                            List<String> stringList = fileSidBean.getStrings();
                            List<FileSidBean.ItemsBean> itemsBeanList = fileSidBean.getItems();
                            // A known sid has its item replaced at the same index; a new sid is
                            // appended to both lists, which keeps them aligned, before the bean is
                            // stored again.
                            if (stringList.contains(sid)) {
                                itemsBeanList.set(stringList.indexOf(sid), httpMsg.getData());
                            } else {
                                stringList.add(sid);
                                itemsBeanList.add(httpMsg.getData());
                                fileSidBean.setItems(itemsBeanList);
                                fileSidBean.setStrings(stringList);
                                KSJApp.setFileSidBean(NBSGsonInstrumentation.toJson(gson, fileSidBean));
                            }
                        }
                        // Continues with the fetched bucket, so a first request resolves without
                        // calling download() again.
                        downloadItem(path, sid, type, httpMsg.getData(), urls);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface DownloadCallback {
        /**
         * output is always the urls[0] given to download(), passed back unchanged.
         */
        void onUrlReady(String url, String output);

        // Callers name the image result onImageUrlReady or onImageReady; each overrides one.
        default void onImageUrlReady(String url, String output) { onImageReady(url, output); }

        default void onImageReady(String url, String output) { }
    }

    /**
     * Callers implement onError or onFailure; onErrorAndFailure hands the message to both.
     */
    public interface ErrorListener {
        /**
         * Network failures pass an empty message and saveStream passes the exception's simple
         * name, such as "IOException"; by default onError runs before onFailure.
         */
        default void onErrorAndFailure(String errorMessage) { onError(errorMessage); onFailure(errorMessage); }

        default void onError(String errorMessage) { }

        default void onFailure(String errorMessage) { }
    }

    public void setErrorListener(ErrorListener errorListener) {
        // The listener is read only when a failure happens, so setting it after download() still
        // covers requests already in flight.
        this.errorListener = errorListener;
    }

    /**
     * 获取课程列表返回的信息 获取 videofile 的 value
     *
     * @param videoFile video_file Bean
     * @param type      type key or sid
     * @return file_key or bucket_sid
     */
    public static String getVideoFileValue(VideoListAllBean.ItemsBean.VideoFileBean videoFile, String type) {
        if (videoFile == null) return null;
        // Prefers 480p, then 720p, then 360p; type "key" returns that resolution's file key, and
        // any other type returns its bucket sid as a string, so sid 12 gives "12".
        if (videoFile.get_$480p() != null) {
            //判断 key or sid
            return type.equals("key") ? videoFile.get_$480p().getVideo_file_key() :
                    "" + videoFile.get_$480p().getVideo_bucket_sid();
        } else if (videoFile.get_$720p() != null) {
            return type.equals("key") ? videoFile.get_$720p().getVideo_file_key() :
                    "" + videoFile.get_$720p().getVideo_bucket_sid();
        } else if (videoFile.get_$360p() != null) {
            return type.equals("key") ? videoFile.get_$360p().getVideo_file_key() :
                    "" + videoFile.get_$360p().getVideo_bucket_sid();
        }
        return null;
    }

    /**
     * 通过 VideoFileBean 获取文件 subtitle 的 key or sid
     *
     * @param videoFileBean video_file
     * @param type          key or sid
     * @return file_key or bucket_sid
     */
    public static String getSubtitleValue(VideoListAllBean.ItemsBean.VideoFileBean videoFileBean, String type) {
        // Uses the resolution that getVideoInfo picks.
        VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean videoInfo = getVideoInfo(videoFileBean);
        if (videoInfo != null) {
            //下载字幕，判断顺序 双语字幕》中文字幕》英文字幕，获取对应的 file_key or bucket_sid
            String value;
            // In sid mode the one subtitle_bucket_sid is returned whichever language key wins; the
            // result is null when none of the three keys is non-empty.
            if (videoInfo.getBisubtitle_file_key() != null && !"".equals(videoInfo.getBisubtitle_file_key())) {
                value = type.equals("key") ? videoInfo.getBisubtitle_file_key() :
                        "" + videoInfo.getSubtitle_bucket_sid();
            } else if (videoInfo.getZhsubtitle_file_key() != null && !"".equals(videoInfo.getZhsubtitle_file_key())) {
                value = type.equals("key") ? videoInfo.getZhsubtitle_file_key() :
                        "" + videoInfo.getSubtitle_bucket_sid();
            } else if (videoInfo.getEnsubtitle_file_key() != null && !"".equals(videoInfo.getEnsubtitle_file_key())) {
                value = type.equals("key") ? videoInfo.getEnsubtitle_file_key() :
                        "" + videoInfo.getSubtitle_bucket_sid();
            } else {
                value = null;
            }
            return value;
        }
        return null;
    }

    /**
     * Same as getVideoInfo, under the name VideoListHomeFragment calls.
     */
    public static VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean parseVideoFile(VideoListAllBean.ItemsBean.VideoFileBean videoFileBean) {
        return getVideoInfo(videoFileBean);
    }

    /**
     * 通过 videoFileBean 获取 VideoInfo
     *
     * @param videoFileBean video_file bean
     * @return VideoInfo Bean
     */
    public static VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean getVideoInfo(VideoListAllBean.ItemsBean.VideoFileBean videoFileBean) {
        // Uses the same 480p, 720p, 360p preference as getVideoFileValue, so the key, sid and info
        // helpers agree on a single resolution.
        if (videoFileBean == null) return null;
        //根据清晰度获取 video_file 的 bean
        if (videoFileBean.get_$480p() != null) {
            return videoFileBean.get_$480p();
        } else if (videoFileBean.get_$720p() != null) {
            return videoFileBean.get_$720p();
        } else if (videoFileBean.get_$360p() != null) {
            return videoFileBean.get_$360p();
        }
        return null;
    }

    /**
     * 通过返回的 videoFileBean 获取字幕列表
     *
     * @param videoFileBean video_file bean
     * @return 字幕列表
     */
    public static List<String> getSubtitleLabels(VideoListAllBean.ItemsBean.VideoFileBean videoFileBean) {
        VideoListAllBean.ItemsBean.VideoFileBean.VideoInfoBean videoInfo = getVideoInfo(videoFileBean);
        if (videoInfo != null) {
            // Labels follow the order bilingual, Chinese, English, and "无字幕" is always added last,
            // so a found videoInfo never gives an empty list: bi "" with zh and en set gives
            // [中文字幕, 英文字幕, 无字幕].
            List<String> subtitleLabels = new ArrayList<>();
            String bi = videoInfo.getBisubtitle_file_key();
            String en = videoInfo.getEnsubtitle_file_key();
            String zh = videoInfo.getZhsubtitle_file_key();
            if (!"".equals(bi)) subtitleLabels.add("中英字幕");
            if (!"".equals(zh)) subtitleLabels.add("中文字幕");
            if (!"".equals(en)) subtitleLabels.add("英文字幕");
            subtitleLabels.add("无字幕");
            return subtitleLabels;
        }
        // null only when the bean is null or none of the three resolutions is present.
        return null;
    }

    /**
     * 将下载好的视频文件 IO 流 写入 SD 卡中
     *
     * @param inputStream InputStream 文件输入流
     * @param filePath    写出文件路径
     */
    private void saveStream(InputStream inputStream, String filePath) {
        File file = new File(filePath);
        // Missing parent directories are created first, such as baseDir + "video" for the path
        // "video/a.m3u8".
        String tmpDirs = file.getParentFile().getAbsolutePath();
        File tmpDirFile = new File(tmpDirs);
        if (!tmpDirFile.exists()) {
            tmpDirFile.mkdirs();
        }
        FileOutputStream outputStream;
        // Copies in 1 KB chunks until read returns -1, then closes both streams.
        byte[] buf = new byte[1024];
        try {
            outputStream = new FileOutputStream(filePath);
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            inputStream.close();
            outputStream.close();

        } catch (FileNotFoundException e) {
            // Each failure reports the exception's simple class name to errorListener, and the
            // caller carries on afterwards.
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onErrorAndFailure("FileNotFoundException");
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (errorListener != null) {
                errorListener.onErrorAndFailure("IOException");
            }
        }
    }
}
