/*
 * Loads album, banner, video and topic lists and sends uploader subscribe or unsubscribe requests,
 * handing each result to the caller through an MvpMessage whose what code names the outcome. Each
 * method creates its API proxy from ApiClient, runs the request on the IO scheduler, observes on
 * the Android main thread and passes the Disposable to the inherited addDisposable. The codes are:
 * albums 1; banners 6, or 7 on failure; videos 10; topics 3, or 4 on failure; subscribe 258;
 * unsubscribe 257. An errcode of 40102, in a successful body or in an HTTP error body, removes the
 * stored user info and authorization preferences.
 */
package com.cysavan.kanshijie.fragment.find;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.album.AlbumApi;
import com.cysavan.kanshijie.api.service.banner.BannerApi;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.bean.banner.BannerListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Holds no fields of its own. Every method hands its subscription to the inherited addDisposable
 * and its result to the MvpMessage it was given.
 */
class FindPresenter extends BasePresenter {

    /**
     * Requests one page of albums, with page and limit passed unchanged. A non-null payload
     * reaches the caller as what 1, with the AlbumListBean in obj.
     */
    public void loadAlbums(final MvpMessage message, int page, int limit) {
        AlbumApi albumApi = ApiClient.getInstance().create(AlbumApi.class);

        // These keys are the parameter names that AlbumApi.getAlbums receives, so renaming them
        // changes the request.
        Map<String, Object> map = new HashMap<>();
        map.put("limit", limit);
        map.put("page", page);
        // The request runs on the IO scheduler and the callbacks run on the main thread, so send()
        // is always called on the main thread.
        albumApi.getAlbums(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<AlbumListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passes the subscription to the inherited addDisposable, as every other
                        // request in this class does.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<AlbumListBean> albumListBeanHttpRequestBean) {
                        // A null envelope or null data sends nothing, so an empty response leaves
                        // the caller with no message at all.
                        if (albumListBeanHttpRequestBean == null
                                || albumListBeanHttpRequestBean.getData() == null) {
                            return;
                        }
                        message.obj = albumListBeanHttpRequestBean.getData();
                        message.what = 1;
                        message.send();
                    }

                    // On failure no message is sent, so the caller cannot tell a failed load from
                    // one still in flight.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the banner list. Success arrives as what 6 with the data in obj, and failure arrives
     * as what 7 with the Throwable in obj.
     */
    public void loadBanners(final MvpMessage message){
        // observeOn comes before subscribeOn here. In RxJava the position of subscribeOn does not
        // matter, so the request still runs on IO and the results still arrive on the main thread.
        ApiClient.getInstance().create(BannerApi.class)
                .getBanners()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<BannerListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    private void handleResponse(HttpRequestBean<BannerListBean> bannerListBeanHttpRequestBean){
                        // A null message is tolerated here and in onError, unlike loadAlbums and
                        // loadVideos, which would throw on one.
                        if (message == null) {
                            return;
                        }
                        message.what = 6;
                        // RxJava 2 never emits null, so the envelope is non-null. Its data is not
                        // checked and may reach obj as null with what 6.
                        message.obj = bannerListBeanHttpRequestBean.getData();
                        message.send();
                    }

                    @Override
                    public void onNext(HttpRequestBean<BannerListBean> bannerListBeanHttpRequestBean) {
                        handleResponse(bannerListBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (message == null) {
                            return;
                        }
                        // The raw Throwable is passed on, so the handler decides how to report it.
                        message.what = 7;
                        message.obj = e;
                        message.send();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the videos for one classSid and sends what 10 with the ItemsBean data. Nothing guards
     * message here, so it must be non-null, and errors send nothing.
     */
    public void loadVideos(final MvpMessage message, String classSid){
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);


        videoApi.getVideos(classSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean.ItemsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    private void handleResponse(HttpRequestBean<VideoListAllBean.ItemsBean> response) {
                        message.what = 10;
                        message.obj = response.getData();
                        message.send();
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean.ItemsBean> response) {
                        handleResponse(response);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Loads the topic lists. Success sends what 3 with the TopicAllListBean data; failure prints
     * the stack trace, then sends what 4 with the Throwable.
     */
    public void loadTopics(final MvpMessage message){
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);

        topicApi.getTopics()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<TopicAllListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    private void handleResponse(HttpRequestBean<TopicAllListBean> topicAllListBeanHttpRequestBean){
                        if (message == null) {
                            return;
                        }
                        message.what = 3;
                        message.obj = topicAllListBeanHttpRequestBean.getData();
                        message.send();
                    }

                    @Override
                    public void onNext(HttpRequestBean<TopicAllListBean> topicAllListBeanHttpRequestBean) {
                        handleResponse(topicAllListBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (message == null) {
                            return;
                        }
                        message.what = 4;
                        message.obj = e;
                        message.send();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Subscribes to the uploader named by classSid, which goes straight to
     * TopicApi.subscribeUploader. Only errcode 0 sends a message: what 258 with the response data.
     */
    public void subscribeUploader(final MvpMessage message, String classSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", classSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        topicApi.subscribeUploader(classSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {

                        // The HTTP call can succeed while the body still carries an error code, so
                        // errcode, not the transport, decides the outcome.
                        if (objectHttpRequestBean.getErrcode() == 0) {
                            message.what = 258;
                            message.obj = objectHttpRequestBean.getData();
                            message.send();
                        } else if (40102 == objectHttpRequestBean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.showToast(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }

                    // Only HttpException is examined. Any other failure ends with no message and
                    // no cleanup.
                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Response<?> response = httpException.response();
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                try {
                                    // string() reads and consumes the error body, so the body can
                                    // be read only once.
                                    String errorStr = errorBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(errorStr);
                                        // getInt throws JSONException when errcode is missing or
                                        // not numeric; the inner catch only logs it.
                                        final int errcode = jsonObject.getInt("errcode");
                                        // The same two preferences are cleared as in onNext, but
                                        // without the toast that onNext shows.
                                        if (40102 == errcode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

    /**
     * Works like subscribeUploader but calls the unsubscribe endpoint. Errcode 0 sends what 257,
     * and errcode 40102 clears the login preferences and shows the toast, both in onNext and in
     * onError.
     */
    public void unsubscribeUploader(final MvpMessage message, String classSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", classSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        topicApi.unsubscribeUploader(classSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {

                        if (objectHttpRequestBean.getErrcode() == 0) {
                            message.what = 257;
                            message.obj = objectHttpRequestBean.getData();
                            message.send();
                        } else if (40102 == objectHttpRequestBean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.showToast(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reads the error body the same way as subscribeUploader. Any failure that
                        // is not an HttpException is dropped without a message.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            Response<?> response = httpException.response();
                            ResponseBody errorBody = response.errorBody();
                            if (errorBody != null) {
                                try {
                                    String errorStr = errorBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(errorStr);
                                        final int errcode = jsonObject.getInt("errcode");
                                        if (40102 == errcode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            ToastUtils.showToast(KSJApp.getAppContext(), "登录失效 请重新登录");
                                        }

                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }

                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }
                });
    }

}
