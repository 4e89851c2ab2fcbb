/*
 * Loads data for the learn recommend screen: user info for a sid, a single video by sid, and paged
 * video lists that are either recommended only or unfiltered. Every request is a Retrofit call
 * from ApiClient, subscribed on an IO thread and observed on the Android main thread, with its
 * subscription registered through addDisposable. Results come back by filling the caller's
 * MvpMessage, with arg1 as a tag (5, 10, 11 or 12) and the unwrapped data as obj, before sending
 * it. Only the user info call inspects errcode. On 40102, in either a normal response or an HTTP
 * error body, it removes two stored login prefs and shows a re-login toast.
 */
package com.cysavan.kanshijie.fragment.learn;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

class LearnRecommendPresenter extends BasePresenter {

    /**
     * 按 UP 主 sid 获取信息
     */
    @SuppressWarnings("unchecked")
    public void fetchUserInfo(final MvpMessage mvpMessage, String sid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        topicApi.getUperInfo(sid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(Object o) {
                HttpRequestBean<Object> httpRequestBean = (HttpRequestBean<Object>) o;
                handleResponse(httpRequestBean);
            }

            public void handleResponse(HttpRequestBean<Object> bean) {
                // Only errcode 0 sends the message, tagged arg1 5. A 40102 clears the login data
                // instead. Any other code sends nothing, so the caller then hears nothing back.
                if (bean.getErrcode() == 0) {
                    mvpMessage.arg1 = 5;
                    mvpMessage.obj = bean.getData();
                    mvpMessage.send();
                } else if (40102 == bean.getErrcode()) {
                    // Both keys are removed together, so neither the user info nor the
                    // authorization value is left in prefs after this response.
                    PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                    PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                    ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                }
            }

            @Override
            public void onError(Throwable e) {
                // A 40102 can also arrive with an HTTP error status, so the error body is read and
                // checked for the same errcode. Non-HTTP throwables are ignored, and read or parse
                // failures only print a stack trace.
                if (e instanceof HttpException) {
                    ResponseBody body = ((HttpException) e).response().errorBody();
                    if (body != null) {
                        try {
                            // ResponseBody.string() consumes the body, so it is read once into
                            // responseText and parsed from there.
                            String responseText = body.string();
                            try {
                                JSONObject jsonObjectResult = NBSJSONObjectInstrumentation.init(responseText);
                                // getInt throws JSONException when errcode is missing or not
                                // numeric, and the inner catch absorbs it.
                                if (40102 == jsonObjectResult.getInt("errcode")) {
                                    PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                    PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                    ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                                }
                            } catch (JSONException jsonexception) {
                                jsonexception.printStackTrace();
                            }
                        } catch (IOException ioException) {
                            ioException.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取单个视频信息
     */
    @SuppressWarnings("unchecked")
    public void loadVideoItem(final MvpMessage message, String sid) {
        // Fetches a single video, whose data is one VideoListAllBean.ItemsBean tagged arg1 10.
        // Errors are swallowed, so the caller receives no message on failure.
        ApiClient.getInstance().create(VideoApi.class).getVideoInfo(sid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(Object o) {
                HttpRequestBean<VideoListAllBean.ItemsBean> httpRequestBean = (HttpRequestBean<VideoListAllBean.ItemsBean>) o;
                handleResponse(httpRequestBean);
            }

            public void handleResponse(HttpRequestBean<VideoListAllBean.ItemsBean> bean) {
                message.arg1 = 10;
                message.obj = bean.getData();
                message.send();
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
     * 获取推荐视频列表
     */
    @SuppressWarnings("unchecked")
    public void loadRecommendedVideos(final MvpMessage message, int page, int limit) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        // Uses the same parameters as loadVideoList plus is_recommended 1. For example, page 3 and
        // limit 10 send page=3, limit=10, is_recommended=1, and the list returns tagged arg1 11.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("is_recommended", 1);
        videoApi.getVideoList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(final Object o) {
                HttpRequestBean<VideoListAllBean> httpRequestBean = (HttpRequestBean<VideoListAllBean>) o;
                handleResponse(httpRequestBean);
            }

            public void handleResponse(HttpRequestBean<VideoListAllBean> bean) {
                message.arg1 = 11;
                message.obj = bean.getData();
                message.send();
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
     * 获取视频列表
     */
    @SuppressWarnings("unchecked")
    public void loadVideoList(final MvpMessage message, int page, int limit) {
        VideoApi mVideoApi = ApiClient.getInstance().create(VideoApi.class);
        // No filter flags are added, only page and limit. The reply is tagged arg1 12, and errors
        // are only printed.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        mVideoApi.getVideoList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(final Object o) {
                HttpRequestBean<VideoListAllBean> httpRequestBean = (HttpRequestBean<VideoListAllBean>) o;
                handleResponse(httpRequestBean);
            }

            public void handleResponse(HttpRequestBean<VideoListAllBean> bean) {
                message.arg1 = 12;
                message.obj = bean.getData();
                message.send();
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
}
