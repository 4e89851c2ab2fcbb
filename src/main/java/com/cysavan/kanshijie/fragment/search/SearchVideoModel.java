/*
 * Searches videos and fetches video info, video status and uper info from the server, and reports
 * each result through the MvpMessage the caller passes in. Each method builds a JSON request body
 * or argument, gets a Retrofit-style API from ApiClient, runs the call on the io scheduler and
 * handles it on the main thread, with every subscription handed to addDisposable from
 * BasePresenter. Search results come as what 0 and search errors as what 1; video info as 12,
 * video status as 11, and uper info as 8. The uper info request also handles errcode 40102, both
 * in a parsed response and in an HTTP error body, by removing two stored preference entries and
 * showing a toast.
 */
package com.cysavan.kanshijie.fragment.search;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Keeps no fields, so each request depends only on its arguments and the message it is given.
 */
class SearchVideoModel extends BasePresenter {
    /**
     * Sends page, limit and keyword as one JSON body, for example
     * {"page":1,"limit":20,"keyword":"cat"}, where page and limit stay numbers.
     */
    public void searchVideos(final MvpMessage message, int page, int limit, String keyword) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);

        JSONObject jsonObject = new JSONObject();
        // The try is needed because put declares the checked JSONException; on failure the fields
        // put before it are kept and the body is still sent.
        try {
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
            jsonObject.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // subscribeOn makes the request run on the io scheduler even though observeOn is written
        // first; callbacks run on the main thread.
        videoApi.search(requestBody)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with BasePresenter alongside the other
                        // requests of this model.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        handleResponse(videoListAllBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // With a non-null message, a failure is reported as what 1 and carries the
                        // Throwable.
                        if (null != message) {
                            message.what = 1;
                            message.obj = e;
                            message.send();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Search data is forwarded under what 0 without checking errcode, so every
                    // parsed response counts as a success.
                    public void handleResponse(HttpRequestBean<VideoListAllBean> bean) {
                        if (null != message) {
                            message.what = 0;
                            message.obj = bean.getData();
                            message.send();
                        }
                    }
                });
    }

    /**
     * Looks up one video by its sid, sent as {"video_sid":sid}; the result is reported as what 12.
     */
    public void requestVideoInfo(final MvpMessage message, String sid) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        videoApi.getVideoInfo(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handleResponse(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // message is used directly here, so callers must not pass null.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        message.what = 12;
                        message.obj = bean.getData();
                        message.send();
                    }
                });
    }

    /**
     * Uses the same {"video_sid":sid} body as requestVideoInfo but calls getVideoStatus and
     * reports as what 11.
     */
    public void requestVideoStatus(final MvpMessage message, String sid) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        videoApi.getVideoStatus(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handleResponse(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Sends status data as what 11; as in the info request, message must be
                    // non-null.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        message.what = 11;
                        message.obj = bean.getData();
                        message.send();
                    }
                });
    }

    /**
     * Fetches uper info for a sid; this is the only request here that checks errcode before
     * reporting.
     */
    public void requestUperInfo(final MvpMessage message, String sid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        // The sid itself is the argument to getUperInfo.
        topicApi.getUperInfo(sid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handleResponse(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an HttpException carries a server response; other errors, such as
                        // network failures, fall through and send nothing.
                        if (e instanceof HttpException) {
                            ResponseBody body = ((HttpException) e).response().errorBody();
                            if (null != body) {
                                try {
                                    // body.string() reads the error body and can throw
                                    // IOException, which is caught below.
                                    String bodyStr = body.string();
                                    try {
                                        JSONObject bodyJsonObject = new JSONObject(bodyStr);
                                        // getInt throws JSONException if errcode is missing or not
                                        // a number; that case is caught and nothing else happens.
                                        int errorCode = bodyJsonObject.getInt("errcode");
                                        // 40102: login expired, drop the stored user data
                                        if (40102 == errorCode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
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

                    // errcode 0 sends the data as what 8, 40102 clears the stored user data as in
                    // onError, and any other errcode sends no message at all.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        if (bean.getErrcode() == 0) {
                            message.what = 8;
                            message.obj = bean.getData();
                            message.send();
                        } else if (40102 == bean.getErrcode()) {
                            // The same two keys are removed here as in onError, so an expired
                            // login is handled the same whether it arrives as an HTTP error or in
                            // a normal response.
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }
                });
    }
}
