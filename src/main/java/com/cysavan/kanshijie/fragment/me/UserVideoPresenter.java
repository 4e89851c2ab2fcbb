/*
 * Fetches an uploader's profile and a page of one user's videos, and reports each result to the
 * caller through an MvpMessage on the main thread. Both methods create an API proxy from the
 * shared ApiClient, run the request on the io scheduler and pass the subscription to
 * addDisposable. A response counts as a success only when errcode is 0: uploader info is posted
 * with what 5, and the video list with what 2. For uploader info, errcode 40102, whether in a
 * normal response or in an HTTP error body, clears the two stored login keys and shows a re-login
 * toast.
 */
package com.cysavan.kanshijie.fragment.me;

import retrofit2.HttpException;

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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class UserVideoPresenter extends BasePresenter {

    /**
     * Looks up an uploader by sid. The observer captures the MvpMessage and fills it in only when
     * the response carries errcode 0.
     */
    public void loadUploaderInfo(final MvpMessage message, String uperSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject params = new JSONObject();
        try {
            params.put("uper_sid", uperSid);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // message send, the prefs removal and the toast all happen on the UI thread.
        topicApi.getUploaderInfo(uperSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes to BasePresenter through addDisposable before any
                        // result arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> obj) {
                        handleUserInfo(obj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP-status failures are examined here. Network or parsing errors
                        // fall through, and nothing is posted to the message.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                String msg = null;
                                try {
                                    // string() reads the whole error body. A stream failure throws
                                    // IOException, which the outer catch logs.
                                    msg = responseBody.string();
                                    try {
                                        // Example: an error body of {"errcode":40102} clears
                                        // USER_INFO_BY_ID and USERID_AUTHORIZATION and shows the
                                        // toast. A body that is not JSON, or that has no errcode,
                                        // throws JSONException and is only logged.
                                        if (40102 == NBSJSONObjectInstrumentation.init(msg).getInt("errcode")) {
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

                    // Routes a successful HTTP response by its errcode. 0 posts the data with what
                    // 5, 40102 drops the stored login state just as onError does, and any other
                    // value posts nothing.
                    public void handleUserInfo(HttpRequestBean<Object> objHttpRequestBean) {
                        if (objHttpRequestBean.getErrcode() == 0) {
                            message.what = 5;
                            message.obj = objHttpRequestBean.getData();
                            // send() runs only on errcode 0, so the caller gets no message when
                            // the login is rejected.
                            message.send();
                        }else if (40102 ==objHttpRequestBean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");
                        }
                    }
                });
    }


    /**
     * Requests one page of a user's videos. page and limit arrive as strings and go into the JSON
     * body together with user_sid.
     */
    public void loadUserVideos(final MvpMessage message, String sid, String page, String limit) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("limit", limit);
            params.put("user_sid", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 JSON, for example {"page":"1","limit":"10","user_sid":"abc"},
        // with page and limit as string values rather than numbers.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        videoApi.getUserVideos(requestBody).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        handleVideoList(videoListAllBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, HTTP errors included, posts what 3 with no obj set, so the
                        // receiver should not read msg.obj for this code.
                        message.what = 3;
                        message.send();
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void handleVideoList(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        // A nonzero errcode posts nothing at all, unlike a transport error, which
                        // posts what 3.
                        if (videoListAllBeanHttpRequestBean.getErrcode() == 0) {
                            VideoListAllBean videoListAllBeans = videoListAllBeanHttpRequestBean.getData();
                            message.what = 2;
                            message.obj = videoListAllBeans;
                            message.send();
                        }
                    }
                });
    }
}
