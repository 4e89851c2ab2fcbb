/*
 * Builds home-feed requests with Retrofit service proxies taken from ApiClient, runs each request
 * on the RxJava io scheduler and handles the reply on the Android main thread. Each reply is
 * written into the caller's MvpMessage and dispatched with a method-specific what code. Every
 * subscription is handed to BasePresenter.addDisposable as soon as it starts. Replies carry an
 * errcode: 0 is treated as success, and 40102 removes the USER_INFO_BY_ID and USERID_AUTHORIZATION
 * preference keys, with most methods also showing a re-login toast. The methods keep no fields of
 * their own, so each call is independent of the others.
 */
package com.cysavan.kanshijie.fragment.home;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.api.service.content.ChannelService;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;

import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public method creates a fresh service proxy, builds its own request and subscribes once, so
 * calls can overlap. Their results are told apart only by the what value each one writes into the
 * message object the caller passes in.
 */
class HomeRecommendLoader extends BasePresenter {

    /**
     * 按上线时间倒序获取视频列表
     *
     * @param message MvpMessage
     */
    public void loadTopList(final MvpMessage message, String onLine, int limit) {
        // A new ChannelService proxy is created from the ApiClient singleton on every call rather
        // than being kept in a field.
        ChannelService channelService = ApiClient.getInstance().create(ChannelService.class);
        JSONObject jsonObjectName = new JSONObject();
        try {
            // The offset key is sent only when onLine is non-null. For example, onLine null and
            // limit 10 give a body with just limit 10 and online_time desc, while onLine "abc"
            // adds offset "abc" as well.
            if (onLine != null) {
                jsonObjectName.put("offset", onLine);
            }
            jsonObjectName.put("limit", limit);
            // online_time desc requests the newest videos first, which is the ordering the
            // method's doc describes.
            jsonObjectName.put("online_time", "desc");
        } catch (JSONException e) {
            // If a put throws, only the stack trace is printed, and the request still goes out
            // with whatever keys were added before the failure.
            e.printStackTrace();
        }
        // OkHttp encodes the JSON text with the charset named in the media type, here UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), jsonObjectName.toString());

        // subscribeOn moves the network call onto the io pool, and observeOn switches the
        // callbacks to the main thread, so the Observer below always runs on the main thread.
        channelService.getRecommendFeed(body).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // The Disposable is passed to BasePresenter.addDisposable before any
                        // result can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> value) {
                        // Only errcode 0 and 40102 produce a message. Any other nonzero errcode is
                        // ignored, so the caller gets no callback at all for it.
                        if (value.getErrcode() == 0) {
                            VideoListAllBean data = value.getData();
                            // what=9 with the VideoListAllBean in obj marks a successful top-list
                            // load.
                            message.what = 9;
                            message.obj = data;
                            message.dispatch();
                        } else if (40102 == value.getErrcode()) {
                            //清除本地存储的用户信息
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USER_INFO_BY_ID");
                            // Both keys are removed before the dispatch, so whatever handles
                            // what=1 already finds them gone. No toast is shown on this path.
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USERID_AUTHORIZATION");
                            // Here what=1 means an expired login. In loadVideoList the same
                            // code means a request failure.
                            message.what = 1;
                            // obj is not assigned on this path, so it keeps whatever value the
                            // message object already held.
                            message.dispatch();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures are only printed. Nothing is dispatched, so
                        // the caller receives no message for them.
                        e.printStackTrace();

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 获取频道下的视频列表
     *
     * @param message MvpMessage
     */
    public void loadVideoList(final MvpMessage message, String id, int page, int limit) {
        // This method uses ChannelApi and posts its body to getChannelVideos, unlike loadTopList,
        // which goes through ChannelService.
        ChannelApi service = ApiClient.getInstance().create(ChannelApi.class);
        JSONObject jsonObjectName = new JSONObject();
        try {
            // When id is "推荐", no channel_sid is sent. Any other id is sent as channel_sid.
            if (!"推荐".equals(id)) {
                jsonObjectName.put("channel_sid", id);
            }
            // A new random UUID goes into log_id on every call, so two loads of the same page
            // carry different log_ids. For example, id "推荐", page 2 and limit 20 send scene_id
            // homeRecommend, page 2, limit 20 and a fresh log_id, with no channel_sid.
            jsonObjectName.put("log_id", UUID.randomUUID().toString());
            jsonObjectName.put("scene_id", "homeRecommend");
            jsonObjectName.put("page", page);
            jsonObjectName.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse
                ("application/json; charset=utf-8"), jsonObjectName.toString());
        // observeOn comes before subscribeOn here. RxJava applies subscribeOn to the subscription
        // wherever it sits in the chain, so the request still runs on io and the Observer still
        // runs on the main thread.
        service.getChannelVideos(body).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> value) {
                        // Each reply is passed to the local onResult helper, which branches on
                        // errcode.
                        onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // This is the only method in the class that null-checks message. With a
                        // null message, the request still runs but its outcome is dropped.
                        if (message != null) {
                            message.what = 1;
                            // The Throwable itself goes into obj, so the handler for what=1 can
                            // inspect the cause.
                            message.obj = e;
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<VideoListAllBean> value) {
                        // A nonzero errcode is reported like a request failure with what=1, and
                        // 40102 also clears the stored login. Only errcode 0 dispatches what=0.
                        if (value.getErrcode() != 0) {
                            if (40102 == value.getErrcode()) {
                                //清除本地存储的用户信息
                                PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                            }
                            if (message != null) {
                                message.what = 1;
                                // The built IOException carries the code in its text, so errcode
                                // 40102 becomes "errcode 40102". Together with onError, this means
                                // every what=1 from this method has a Throwable in obj.
                                message.obj = new IOException("errcode " + value.getErrcode());
                                message.dispatch();
                            }
                            // The early return keeps a failed reply from also falling through to
                            // the what=0 dispatch.
                            return;
                        }
                        if (message != null) {
                            message.what = 0;
                            message.obj = value.getData();
                            message.dispatch();
                        }
                    }
                });
    }

    /**
     * 加载主播信息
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
        // The uploader id is passed to getUploaderInfo as a plain argument.
        service.getUploaderInfo(uperSid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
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
                        // Only HttpException errors are examined, and the error body is read once as a
                        // string to get its errcode.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            //拿到失败的原因
                            ResponseBody responseBody = exception.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String string = responseBody.string();
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(string);
                                        // getInt throws JSONException when errcode is missing or
                                        // is not a number. That exception is caught below and only
                                        // printed.
                                        int errcode = jsonObject1.getInt("errcode");
                                        // On 40102 the keys are cleared and a toast is shown, but
                                        // no message is dispatched. Any other code in the error
                                        // body has no effect.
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
                        if (value.getErrcode() == 0) {
                            // what=7 carries the reply data, typed only as Object, so the handler
                            // has to cast it.
                            message.what = 7;
                            message.obj = value.getData();
                            message.dispatch();
                        } else if (40102 == value.getErrcode()) {
                            //清除本地存储的用户信息
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USERID_AUTHORIZATION");
                            // A nonzero code other than 40102 falls through with neither a message
                            // nor a toast.
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }
                });
    }

    /**
     * 关注话题（话题按 uper_sid 关注）
     * <p>
     * The fragment marks the row followed before the reply, so success only dispatches what=3,
     * which the list does not act on. 40102 clears the stored login.
     *
     * @param message MvpMessage
     * @param sid     话题id
     */
    public void followTopic(final MvpMessage message, String sid) {
        TopicApi service = ApiClient.getInstance().create(TopicApi.class);
        service.followUploader(sid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> value) {
                        // Any errcode other than 0 or 40102 is ignored without a message.
                        if (value.getErrcode() == 0) {
                            message.what = 3;
                            message.obj = value.getData();
                            message.dispatch();
                        } else if (40102 == value.getErrcode()) {
                            //清除本地存储的用户信息
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed follow request is only printed, and no message reaches the
                        // caller.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
