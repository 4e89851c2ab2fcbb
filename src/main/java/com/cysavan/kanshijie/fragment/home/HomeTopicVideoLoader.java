/*
 * Sends the followed-content feed, followed-topic list, follow and unfollow requests through
 * Retrofit service proxies created on each call. Each request runs on the io scheduler and its
 * reply is handled on the main thread. Each call subscribes once, registers its Disposable with
 * BasePresenter, and writes its outcome into the MvpMessage passed in before dispatching it. The
 * methods keep no shared fields, so they can run concurrently, and the caller tells replies apart
 * only by their what value. Failure handling differs per method: one dispatches on any error, two
 * parse the HTTP error body for errcode 40102, and one drops errors entirely.
 */
package com.cysavan.kanshijie.fragment.home;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads home-screen video and topic data and reports each result to the caller's MvpMessage. The
 * `what` value tells results apart: 0 is the video list, 1 is a failed video-list request, 5 is
 * followed topics, 7 is a topic followed and 8 a topic unfollowed. Errcode 40102 clears the two stored
 * login keys and shows a re-login toast.
 */
class HomeTopicVideoLoader extends BasePresenter {

    /**
     * 获取已关注话题与主播的视频列表
     *
     * @param message MvpMessage
     * @param page    页码
     * @param limit   每页条数
     */
    public void loadVideoList(final MvpMessage message, final int page, final int limit) {
        // page and limit go into a JSON body for getFollowedVideos. For example, page 1 and limit
        // 10 send a body holding page 1 and limit 10, with no channel or scene keys.
        ChannelApi service = ApiClient.getInstance().create(ChannelApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), jsonObject.toString());
        // The order of observeOn and subscribeOn does not change the threading: the call runs on
        // io and the callbacks run on the main thread.
        service.getFollowedVideos(body).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> value) {
                        onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null message is tolerated, and the error is then dropped. Otherwise
                        // the Throwable is sent as obj.
                        if (message != null) {
                            message.what = 1;
                            message.obj = e;
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // errcode is not checked here. Every reply, whatever its errcode, dispatches
                    // what=0 with getData(), so the handler has to cope with whatever data an
                    // error reply carries.
                    public void onResult(HttpRequestBean<VideoListAllBean> value) {
                        if (message != null) {
                            message.what = 0;
                            message.obj = value.getData();
                            message.dispatch();
                        }
                    }
                });
    }

    /**
     * 获取已经关注的话题
     *
     * @param message MvpMessage
     * @param page    当前页码
     * @param limit   每页条数
     */
    public void loadTopicFollowed(final MvpMessage message, String page, String limit) {
        // page and limit are passed as strings in a map to getTopicFollowed, not as a JSON body as
        // in loadVideoList.
        TopicApi service = ApiClient.getInstance().create(TopicApi.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        service.getTopicFollowed(map).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<TopicFollowedBean>>() {

                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<TopicFollowedBean> value) {
                        onResult(value);
                    }

                    // Transport errors are not logged and produce no message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<TopicFollowedBean> value) {
                        // Only errcode 0 dispatches. Any other code, 40102 included, neither
                        // clears the login keys nor sends a message.
                        if (value.getErrcode() == 0) {
                            message.what = 5;
                            // obj holds the value from getItems(), not the whole
                            // TopicFollowedBean, so the handler for what=5 receives the items
                            // directly.
                            message.obj = value.getData().getItems();
                            message.dispatch();
                        }
                    }
                });
    }

    /**
     * 关注话题（按 uper_sid）
     *
     * @param message MvpMessage
     * @param uperSid 主播id
     */
    public void loadUploaderInfo(final MvpMessage message, String uperSid) {
        TopicApi service = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), jsonObject.toString());
        // The request is followUploader with uperSid passed as a plain argument, and success
        // dispatches what=7.
        service.followUploader(uperSid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> value) {
                        onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HttpException errors are inspected; any other error type is ignored,
                        // and no message is dispatched on failure.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            //拿到失败的原因
                            ResponseBody responseBody = exception.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // An OkHttp response body can be consumed only once, so its
                                    // text is saved in string and then parsed from there.
                                    String string = responseBody.string();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(string);
                                        // A body without an integer errcode throws JSONException,
                                        // which is caught below and printed.
                                        int errcode = jsonObject1.getInt("errcode");
                                        // Only 40102 has an effect: both keys are cleared and a
                                        // toast is shown. No message is dispatched on any error
                                        // path.
                                        if (40102 == errcode) {
                                            //清除本地存储的用户信息
                                            PrefsUtil.remove(KSJApp.getAppContext(),
                                                    "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),
                                                    "USERID_AUTHORIZATION");

                                            ToastUtils.show(KSJApp.getAppContext(),
                                                    "登录失效 请重新登录");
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

                    public void onResult(HttpRequestBean<Object> value) {
                        // A nonzero code other than 40102 produces neither a message nor a toast.
                        if (value.getErrcode() == 0) {
                            message.what = 7;
                            message.obj = value.getData();
                            message.dispatch();
                        } else if (40102 == value.getErrcode()) {
                            //清除本地存储的用户信息
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }
                });
    }

    /**
     * 取消关注话题（按 uper_sid）
     *
     * @param message MvpMessage
     * @param uperSid 主播id
     */
    public void loadUploaderStats(final MvpMessage message, String uperSid) {
        // The unfollow call goes through UserService and sends uper_sid inside a JSON body. For
        // example, uperSid "abc" posts a body holding uper_sid "abc".
        UserService service = ApiClient.getInstance().create(UserService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), jsonObject.toString());
        service.unfollowUper(body).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> value) {
                        onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Error handling matches loadUploaderInfo: only HttpException errors are read,
                        // and 40102 clears the login keys and shows a toast without dispatching.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            //拿到失败的原因
                            ResponseBody responseBody = exception.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // The body text is read a single time and reused for parsing.
                                    String string = responseBody.string();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(string);
                                        // A missing or non-numeric errcode throws JSONException,
                                        // which is only printed.
                                        int errcode = jsonObject1.getInt("errcode");
                                        if (40102 == errcode) {
                                            //清除本地存储的用户信息
                                            PrefsUtil.remove(KSJApp.getAppContext(),
                                                    "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),
                                                    "USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(),
                                                    "登录失效 请重新登录");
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

                    public void onResult(HttpRequestBean<Object> value) {
                        // Only errcode 0 reaches the caller. A 40102 reply clears the keys and
                        // shows a toast without dispatching, and other codes do nothing.
                        if (value.getErrcode() == 0) {
                            message.what = 8;
                            message.obj = value.getData();
                            message.dispatch();
                        } else if (40102 == value.getErrcode()) {
                            //清除本地存储的用户信息
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }
                });
    }
}
