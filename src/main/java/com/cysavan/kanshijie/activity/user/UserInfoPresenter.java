/*
 * Runs user-related network calls (profile lookup, follow and unfollow) and reports each outcome
 * through the MvpMessage the caller passed in. Every request is subscribed on the io scheduler,
 * observed on the Android main thread, and registered with the base presenter through
 * addDisposable as soon as it subscribes. Successful response bodies go through sendResult, which
 * picks the message code from errcode. An expired-login code, whether in a normal body or in the
 * profile call's HTTP error body, removes two stored preference entries and sends what 1. For
 * follow and unfollow, the type argument picks both the JSON key and which of two service
 * interfaces carries the request.
 */
package com.cysavan.kanshijie.activity.user;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;

import io.reactivex.Observable;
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

import retrofit2.HttpException;

class UserInfoPresenter extends BasePresenter {
    /**
     * On errcode 0, sends what 0 with the user data as obj; the sid goes straight into the request
     * unchanged.
     */
    public void loadUserInfo(final MvpMessage message, String sid) {
        UserApi2 userApi2 = ApiClient.getInstance().create(UserApi2.class);
        userApi2.getUserInfo(sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> userInfoBeanHttpRequestBean) {
                        onUserInfoResult(userInfoBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP status failures are inspected; other errors, such as network
                        // failures, end here and the caller gets no message.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if(responseBody!=null) {
                                String s = null;
                                try {
                                    // string() consumes the error body. If it does not parse as
                                    // JSON, or has no integer errcode, a JSONException is thrown
                                    // and only logged, and no message is sent.
                                    s = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);

                                        if(40102==jsonObject.getInt("errcode")){
                                            // Login expired: drop the stored user data and report it
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                                            // Uses the same what 1 as the expired-login branch of
                                            // sendResult, so the receiver can treat both paths
                                            // alike.
                                            message.what=1;
                                            message.sendToTarget();
                                        }
                                        
                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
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

                    void onUserInfoResult(HttpRequestBean<UserInfoBean> userInfoBeanHttpRequestBean) {
                        sendResult(message, 0, userInfoBeanHttpRequestBean);
                    }
                });

    }
    /**
     * With type 0, sends uper_sid through UserService; with type 1, sends user_sid through
     * UserApi2; any other type sends an empty JSON object through UserApi2. For example,
     * follow(msg, "abc", 1) posts {"user_sid":"abc"} via UserApi2.followUser, and on success the
     * caller gets what 8.
     */
    public void follow(final MvpMessage message, String sid, int type) {
        ApiClient apiClient = ApiClient.getInstance();
        UserService userService = apiClient.create(UserService.class);
        UserApi2 userApi2 = apiClient.create(UserApi2.class);
        JSONObject jsonObject = new JSONObject();
        try {
            switch (type) {
                case 0:
                    jsonObject.put("uper_sid", sid);
                    break;
                case 1:
                    jsonObject.put("user_sid", sid);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built even when the switch added no key, in which case it is the JSON text
        // {}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());

        Observable<HttpRequestBean<Object>> observable = null;
        // Only type 0 goes to UserService; every other value, including ones outside 0 and 1, goes
        // to UserApi2.
        if (type == 0) {
            observable = userService.followUser(body);
        } else {
            observable = userApi2.followUser(body);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        onFollowResult(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onFollowResult(HttpRequestBean<Object> data) {

                        // what 8 travels with the payload only, not the code.
                        sendResult(message, 8, data);

                    }
                });
    }

    /**
     * Uses the same keys and service choice as follow, but reports success as what 9 and calls the
     * unfollow endpoints.
     */
    public void unfollow(final MvpMessage message, String sid, int type) {
        ApiClient apiClient = ApiClient.getInstance();
        UserService userService = apiClient.create(UserService.class);
        UserApi2 userApi2 = apiClient.create(UserApi2.class);
        JSONObject jsonObject = new JSONObject();
        try {
            switch (type) {
                case 0:
                    jsonObject.put("uper_sid", sid);
                    break;
                case 1:
                    jsonObject.put("user_sid", sid);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());

        Observable<HttpRequestBean<Object>> observable = null;
        if (type == 0) {
            observable = userService.unfollowUser(body);
        } else {
            observable = userApi2.unfollowUser(body);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectBaseBean) {
                        onUnfollowResult(objectBaseBean);
                    }

                    @Override

                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onUnfollowResult(HttpRequestBean<Object> data) {

                        sendResult(message, 9, data);

                    }
                });
    }

    /**
     * errcode 0 sends what with the payload. Expired login (40102) drops the stored user data and
     * sends what 1, leaving obj as it was, so the receiver has to go by what alone. Other codes
     * send no message.
     */
    private static void sendResult(MvpMessage message, int what, HttpRequestBean<?> bean) {
        // The wildcard bean type lets all three calls share this method whatever their data type;
        // only errcode and getData are read.
        if (bean.getErrcode() == 0) {
            message.what = what;
            message.obj = bean.getData();
            message.sendToTarget();
        } else if (40102 == bean.getErrcode()) {
            // These are the same two preference keys removed in the error-body branch of
            // loadUserInfo.
            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
            message.what = 1;
            message.sendToTarget();
        }
    }
}
