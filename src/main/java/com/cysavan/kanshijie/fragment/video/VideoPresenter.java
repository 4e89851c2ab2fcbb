/*
 * Issues the video screens' network calls: channel, hot and followed video lists, the user's liked
 * list, liking or unliking a video, and following or unfollowing an uploader. Each method builds a
 * Retrofit service from ApiClient.getInstance() and wraps its arguments in a JSON RequestBody,
 * except getFollowedUpers, which passes a map. The request runs on the IO scheduler and the
 * callbacks run on the Android main thread. Each subscription is handed to BasePresenter through
 * addDisposable. Each result is reported by writing type and data into the caller's MvpMessage and
 * calling deliver(). Follow and unfollow handle errcode 40102, from either the response bean or an
 * HTTP error body, by removing two PrefsUtil entries and showing a toast.
 */
package com.cysavan.kanshijie.fragment.video;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter for the video screens. Each fetch reports through the caller's MvpMessage, and the
 * type field tells results apart: 0 channel or followed videos, 1 load error, 2 like, 3 hot
 * videos, 4 unlike, 5 my likes, 7 follow, 8 unfollow. A receiver must switch on these exact
 * values.
 */
public class VideoPresenter extends BasePresenter {

    /**
     * Calls UserService.getMyLikes with page and limit passed as strings in a map rather than a
     * JSON body; on errcode 0 it delivers bean.getData().getItems(), the item list itself rather
     * than the whole MyLikeCenterBean.
     */
    public void getFollowedUpers(final MvpMessage message, String page, String limit) {
        // Each method creates its own service instance from ApiClient; no service is kept between
        // calls.
        UserService service = ApiClient.getInstance().create(UserService.class);
        HashMap<String,String> map = new HashMap<>();
        map.put("page",page);
        map.put("limit",limit);
        service.getMyLikes( map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<MyLikeCenterBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<MyLikeCenterBean> myLikeCenterBeanHttpRequestBean) {
                        onResult(myLikeCenterBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                    public void onResult(HttpRequestBean<MyLikeCenterBean> bean) {
                        // A nonzero errcode also delivers nothing, and message is used without a
                        // null check, so it must be non-null.
                        if (bean.getErrcode() == 0){
                            message.type = 5;
                            message.data = bean.getData().getItems();
                            message.deliver();
                        }
                    }
                });
    }

    /**
     * page and limit are ints here and are stored as JSON numbers, whereas getFollowedUpers takes
     * them as strings.
     */
    public void getVideoList(final MvpMessage message, String channelSid, int page, int limit) {
        ChannelApi channelApi = ApiClient.getInstance().create(ChannelApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // For the single fixed channel name in this literal, channel_sid is left out of the
            // body, so the request names no channel. Any other non-null value is put as given, and
            // a null one also leaves the key out, because JSONObject.put removes a key whose value
            // is null.
            if (!"\u63a8\u8350".equals(channelSid))
                jsonObject.put("channel_sid", channelSid);
            // Each call generates a fresh random UUID for log_id, so two loads of the same page
            // carry different log_id values.
            jsonObject.put("log_id", UUID.randomUUID().toString());
            // scene_id is the same fixed value for every channel, including the fixed one that
            // omits channel_sid.
            jsonObject.put("scene_id", "homeRecommend");
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The object is sent as a UTF-8 application/json body; if a put above had thrown, the body
        // would hold only the keys written before it.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // getChannelVideos answers with a VideoListAllBean wrapped in HttpRequestBean, the same
        // shape used by the hot and followed lists.
        channelApi.getChannelVideos(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> alchannrlListBEanHttpRequestBean) {
                        onResult(alchannrlListBEanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (message != null) {
                            // Errors are printed and then delivered as type 1 with the Throwable
                            // as data; as with a success, nothing is delivered when message is
                            // null.
                            message.type = 1;
                            message.data = e;
                            message.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<VideoListAllBean> bean) {
                        if (message != null) {
                            message.type = 0;
                            // The payload is delivered without an errcode check, so a response
                            // with a nonzero errcode still arrives as type 0 carrying whatever
                            // data the bean holds.
                            message.data = bean.getData();
                            message.deliver();
                        }
                    }

                });
    }

    /**
     * The hot list (the watched videos) uses type 3 on success. A failure is only printed and never
     * delivered, so the caller gets no message on error.
     */
    public void getHotVideoList(final MvpMessage message, int page, int limit) {
        ChannelApi channelApi = ApiClient.getInstance().create(ChannelApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // getWatchedVideos receives only page and limit, with no channel_sid, log_id or scene_id.
        channelApi.getWatchedVideos(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> alchannrlListBEanHttpRequestBean) {
                        onResult(alchannrlListBEanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<VideoListAllBean> bean) {
                        // As with getVideoList, any bean that arrives is delivered, whatever its
                        // errcode.
                        if (message != null) {
                            message.type = 3;
                            message.data = bean.getData();
                            message.deliver();
                        }
                    }

                });
    }


    /**
     * Followed videos share type 0 for success and type 1 for errors with getVideoList. A receiver
     * that uses both cannot tell which one answered.
     */
    public void getFollowVideoList(final MvpMessage message, int page, int limit) {
        ChannelApi channelApi = ApiClient.getInstance().create(ChannelApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        // getFollowedVideos receives the same page-and-limit body as the hot list, but results are
        // delivered under the channel list's type values.
        channelApi.getFollowedVideos(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> alchannrlListBEanHttpRequestBean) {
                        onResult(alchannrlListBEanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike getVideoList, the error is delivered without first being printed.
                        if (message != null) {
                            message.type = 1;
                            message.data = e;
                            message.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<VideoListAllBean> bean) {
                        if (message != null) {
                            message.type = 0;
                            message.data = bean.getData();
                            message.deliver();
                        }
                    }

                });
    }

    /**
     * Likes one video by sending a body with video_sid; the response is delivered as type 2
     * whatever its errcode, and a failure delivers nothing.
     */
    public void likeVideo(final MvpMessage message, String videoSid) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        videoApi.likeVideo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        onResult(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<Object> bean) {
                        // There is no null check and no errcode check here: message must be
                        // non-null, and a rejected like is delivered the same way as an accepted
                        // one.
                        message.type = 2;
                        message.data = bean.getData();
                        message.deliver();
                    }
                });
    }

    /**
     * Same flow as likeVideo, but it calls VideoApi.unlikeVideo and delivers type 4; errors are
     * likewise dropped.
     */
    public void unlikeVideo(final MvpMessage message, String videoSid) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        videoApi.unlikeVideo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        onResult(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<Object> bean) {
                        // As in likeVideo, message must be non-null and the errcode is not checked
                        // before delivery.
                        message.type = 4;
                        message.data = bean.getData();
                        message.deliver();
                    }
                });
    }


    /**
     * Follows the uploader named by uperSid by sending a body with uper_sid to
     * UserService.followUser; errcode 0 delivers type 7, and 40102 clears the stored user entries
     * and shows a toast.
     */
    public void followUper(final MvpMessage message, String uperSid) {
        UserService userService = ApiClient.getInstance().create(UserService.class);
        JSONObject o = new JSONObject();
        try {
            o.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toString());
        userService.followUser(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> followUploaderHttpRequestBean) {
                        onResult(followUploaderHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A 40102 can arrive in two ways: as an HTTP error status whose body holds
                        // errcode, handled here, or inside a normal response, handled in onResult.
                        // Both paths remove the same two keys and show the same toast.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // string() reads the whole body and can throw IOException,
                                    // caught by the outer try; malformed JSON or a missing errcode
                                    // throws JSONException, caught by the inner try, and neither
                                    // delivers anything to the caller.
                                    String res = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        int errcode = jsonObject.getInt("errcode");
                                        // 40102: login expired, drop the stored credentials
                                        if (40102 == errcode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");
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

                    public void onResult(HttpRequestBean<Object> bean) {
                        // message must be non-null; any nonzero errcode other than 40102 delivers
                        // nothing and shows nothing.
                        if (bean.getErrcode() == 0) {
                            message.type = 7;
                            message.data = bean.getData();
                            message.deliver();
                        } else if (40102 == bean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");

                        }
                    }
                });
    }

    /**
     * Mirrors followUper, but success delivers type 8.
     */
    public void unfollowUper(final MvpMessage message, String uperSid) {
        UserService userService = ApiClient.getInstance().create(UserService.class);
        JSONObject o = new JSONObject();
        try {
            o.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), o.toString());
        userService.unfollowUser(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        onResult(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error-body handling is the same as in followUper: only an
                        // HttpException whose body parses to errcode 40102 has an effect.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String res = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        int errcode = jsonObject.getInt("errcode");
                                        // 40102: login expired, drop the stored credentials
                                        if (40102 == errcode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");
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

                    public void onResult(HttpRequestBean<Object> bean) {
                        // As in followUper, message must be non-null, and only errcode 0 reaches
                        // the caller.
                        if (bean.getErrcode() == 0) {
                            message.type = 8;
                            message.data = bean.getData();
                            message.deliver();
                        } else if (40102 == bean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");
                        }
                    }
                });
    }
}
