/*
 * Refreshes the signed-in user's record and reports the outcome to the main screen through an
 * MvpMessage. The request runs on the io scheduler, and its answer is handled on the main thread.
 * On success the fresh record is saved through KSJApp. On errcode 40102, whether it arrives in a
 * normal body or in an HTTP error body, the stored user and token are removed and code 2 is sent.
 * sendBehavior only passes the user sid to the Sensors analytics SDK.
 */
package com.cysavan.kanshijie;

import com.google.gson.Gson;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * The main screen's requests. Codes sent on the caller's message: 0 no user is signed in (the home
 * screen shows its first page), 1 the signed-in user's fresh UserInfoBean, 2 the login has expired
 * (errcode 40102; the stored login is removed first).
 */
public class MainPresenter extends BasePresenter {

    /**
     * Reloads the signed-in user's info, so the main screen can check the interest guide. page and
     * limit are the caller's paging values; the user answer is a single record, so they are not
     * sent.
     */
    public void request(final MvpMessage message, String page, String limit) {
        // Reads the user through KSJApp's prefs cache; with no stored user no request is made.
        UserInfoBean user = KSJApp.getUserInfo();
        if (user == null) {
            message.what = 0;
            message.dispatch();
            return;
        }
        // The request goes out with the stored user's sid. observeOn moves the callbacks to the
        // main thread, so dispatch reaches the screen on the UI thread.
        ApiClient.getInstance().create(UserApi2.class)
                .getUserInfo(user.getUser_sid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to BasePresenter so it can be disposed of along
                        // with the presenter.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> bean) {
                        if (0 == bean.getErrcode()) {
                            UserInfoBean userInfoBean = bean.getData();
                            // setUserInfo clears KSJApp's cache, so the next getUserInfo parses
                            // this fresh record.
                            KSJApp.setUserInfo(NBSGsonInstrumentation.toJson(new Gson(), userInfoBean));
                            message.what = 1;
                            message.obj = userInfoBean;
                            message.dispatch();
                        } else if (40102 == bean.getErrcode()) {
                            loginExpired(message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a JSON error body with errcode 40102 is acted on.
                        if (e instanceof HttpException) {
                            // Network failures that are not HTTP errors, and HTTP errors without a
                            // body, also send nothing.
                            ResponseBody errBody = ((HttpException) e).response().errorBody();
                            if (errBody != null) {
                                try {
                                    // An OkHttp body can be read only once; its string goes
                                    // straight to the JSON parse.
                                    JSONObject errObj = NBSJSONObjectInstrumentation.init(errBody.string());
                                    // getInt throws JSONException if errcode is absent or not a
                                    // number. That exception is caught below, so no message is
                                    // sent.
                                    if (40102 == errObj.getInt("errcode")) {
                                        loginExpired(message);
                                    }
                                } catch (IOException | JSONException ex) {
                                    ex.printStackTrace();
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
     * Ties the analytics of this device to the user who has just signed in (Event 8449 carries
     * the user sid). Nothing is sent back on the message.
     */
    public void sendBehavior(MvpMessage message, String userSid) {
        if (userSid != null) {
            // A null sid skips the analytics login.
            SensorsDataAPI.sharedInstance().login(userSid);
        }
    }

    private void loginExpired(MvpMessage message) {
        // PrefsUtil writes to the same file as KSJApp, so the next KSJApp.getUserInfo finds no
        // text and clears its cached user, and getUserAuthorization returns "".
        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
        message.what = 2;
        message.dispatch();
    }
}
