/*
 * Runs the UP-user screen's network requests and reports results through the caller's MvpMessage.
 * Every method subscribes on the IO scheduler and observes on the Android main thread. Each
 * registers its Disposable through BasePresenter's addDisposable. On a response, each sets
 * message.type and message.data, then calls dispatch. The type identifies the request: 0 user
 * info, 1 video list page, 2 follow, 3 unfollow, and 11 a failed video list request with the
 * Throwable as data. getUserInfo hands the id straight to the service, while the other three build
 * a JSON request body around it.
 */
package com.cysavan.kanshijie.activity.upcenter;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.video.UpUserInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class UpCenterPresenter extends BasePresenter {

    /**
     * upperSid goes to postUpUserInfo unchanged. message.data is bean.getData(), so a response
     * with no payload is dispatched as type 0 with null data.
     */
    public void getUserInfo(final MvpMessage message, String upperSid) {
        ApiClient.getInstance().getService(UserService.class)
                .postUpUserInfo(upperSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UpUserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UpUserInfoBean> bean) {
                        handleUpUserInfo(bean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleUpUserInfo(HttpRequestBean<UpUserInfoBean> bean) {
                        message.type = 0;
                        message.data = bean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * page and limit are copied into the body as given. For example, page 2 and limit 10 produce a
     * JSON object with uper_sid, page 2 and limit 10 (JSONObject does not fix key order).
     */
    public void getVideoList(final MvpMessage message, String upperSid, int page, int limit) {
        UserService cm = ApiClient.getInstance().getService(UserService.class);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("uper_sid", upperSid);
            jobj.put("page", page);
            jobj.put("limit", limit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON object is turned into text here, then wrapped as a UTF-8 JSON request body for
        // the POST.
        String s = NBSJSONObjectInstrumentation.toString(jobj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        cm.postUpUserSubClass(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> bean) {
                        handleVideoList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure is reported as type 11 with the Throwable as data, separate
                        // from type 1. The receiver must check type before casting data to a video
                        // list.
                        message.type = 11;
                        message.data = e;
                        message.dispatch();
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleVideoList(HttpRequestBean<VideoListAllBean> bean) {
                        message.type = 1;
                        message.data = bean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * The body carries only uper_sid. The dispatched data is whatever untyped payload the server
     * returns, tagged type 2.
     */
    public void followUser(final MvpMessage message, String upperSid) {
        UserService cm = ApiClient.getInstance().getService(UserService.class);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("uper_sid", upperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = NBSJSONObjectInstrumentation.toString(jobj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        cm.postLikeUper(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> bean) {
                        handleFollowResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleFollowResult(HttpRequestBean<Object> bean) {
                        message.type = 2;
                        message.data = bean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * Sends the same body as followUser to postUnlikeUper, and tags results as type 3 so the
     * caller can tell the two apart.
     */
    public void unfollowUser(final MvpMessage message, String upperSid) {
        UserService cm = ApiClient.getInstance().getService(UserService.class);
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("uper_sid", upperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = NBSJSONObjectInstrumentation.toString(jobj);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);

        cm.postUnlikeUper(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> bean) {
                        // This calls the handleFollowResult declared in this anonymous Observer,
                        // not the same-named method in followUser's observer. That is why results
                        // here get type 3.
                        handleFollowResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleFollowResult(HttpRequestBean<Object> bean) {
                        message.type = 3;
                        message.data = bean.getData();
                        message.dispatch();
                    }
                });
    }
}
