/*
 * Builds a JSON body holding the auth code, posts it through UserApi.loginWithCode on the io
 * scheduler and handles the reply on the Android main thread. The only output is the caller's
 * MvpMessage, sent on success; errors become a toast. The subscription's Disposable goes to the
 * base class through addDisposable.
 */
package com.cysavan.kanshijie.activity.login;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.WeChatBean;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login page presenter: exchanges the WeChat auth code for a token (the same request as
 * PushLikePresenter.loginWithWeChat, which is not visible from this package).
 */
class LoginPresenter extends BasePresenter {

    /**
     * Sends {"code": code}. Replies with code 0 and the WeChatBean when data comes back; a failure
     * is shown as a toast and sends nothing.
     */
    public void wxLogin(final MvpMessage message, String code) {
        // Only jsonObject.put can throw the checked JSONException. If it does, the request is
        // never built and the caller gets no reply.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            // With code "abc", the body is the text {"code":"abc"} sent as UTF-8 JSON.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            // subscribeOn moves the network call off the main thread, and observeOn brings every
            // callback back to it, so send and the toast run on the UI thread.
            ApiClient.getInstance().create(UserApi.class).loginWithCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<WeChatBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            // Handing the Disposable to BasePresenter lets the base class dispose
                            // of a call still in flight.
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(HttpRequestBean<WeChatBean> bean) {
                            // A reply whose data is null neither sends the message nor shows a
                            // toast, so the caller hears nothing in that case.
                            if (bean.getData() != null) {
                                // Status 0 is the success code the caller checks. data carries the
                                // WeChatBean holding the token.
                                message.status = 0;
                                message.data = bean.getData();
                                message.send();
                            }
                        }

                        // Covers network failures and reply-parsing failures alike. The message is
                        // left untouched.
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            ToastUtils.show(KSJApp.getAppContext(), "登录失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
