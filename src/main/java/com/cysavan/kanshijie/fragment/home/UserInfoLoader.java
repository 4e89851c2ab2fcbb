/*
 * Fetches a user's profile by uid through UserApi2, running the request on the io scheduler and
 * handling the reply on the main thread. A successful reply is serialized to JSON with Gson and
 * stored through KSJApp.setUserInfo, then dispatched as what=1 with the UserInfoBean in obj.
 * Errcode 40102, whether it arrives in a normal reply or in an HTTP error body, removes the two
 * stored login keys and dispatches what=2 without setting obj.
 */
package com.cysavan.kanshijie.fragment.home;

import retrofit2.HttpException;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;

import io.reactivex.Observer;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Each loadUserInfo call creates its own service proxy and subscription.
 */
class UserInfoLoader extends BasePresenter {

    /**
     * 获取用户信息
     *
     * @param message MvpMessage
     * @param uid     用户uid
     */
    public void loadUserInfo(final MvpMessage message, String uid) {
        UserApi2 service = ApiClient.getInstance().create(UserApi2.class);
        service.getUserInfo(uid).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> value) {
                        onResult(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HttpException errors are examined. Any other failure dispatches
                        // nothing.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            //拿到失败的原因
                            ResponseBody responseBody = exception.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // string() consumes the body, so it is read once and parsed
                                    // from the saved text.
                                    String string = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(string);
                                        // A missing or non-integer errcode throws JSONException,
                                        // which is printed below.
                                        int errcode = jsonObject.getInt("errcode");

                                        if (40102 == errcode) {
                                            //清除本地存储的用户信息
                                            PrefsUtil.remove(KSJApp.getAppContext(),
                                                    "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),
                                                    "USERID_AUTHORIZATION");
                                            // This uses the same what=2 as a 40102 reply in
                                            // onResult, so the handler does not need to know
                                            // whether the code came in a successful response body
                                            // or in an HTTP error body.
                                            message.what = 2;
                                            message.dispatch();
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

                    public void onResult(HttpRequestBean<UserInfoBean> value) {
                        if (value.getErrcode() == 0) {
                            UserInfoBean data = value.getData();
                            //将用户信息转成json串
                            Gson gson = new Gson();
                            // The profile JSON is stored before the dispatch, so it is already
                            // updated when the what=1 message goes out. A new Gson instance is
                            // created for each reply.
                            KSJApp.setUserInfo(gson.toJson(data));

                            message.what = 1;
                            message.obj = data;
                            message.dispatch();
                        } else if (40102 == value.getErrcode()) {
                            //清除本地存储的用户信息
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USERID_AUTHORIZATION");
                            // obj is left unset for what=2. Any errcode other than 0 or 40102
                            // dispatches nothing.
                            message.what = 2;
                            message.dispatch();
                        }
                    }
                });
    }
}
