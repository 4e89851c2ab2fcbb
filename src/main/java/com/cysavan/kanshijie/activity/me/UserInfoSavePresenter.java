/*
 * Posts a user-info JSON body to the server and replies through the caller's MvpMessage. The
 * request runs on the IO scheduler with callbacks on the main thread, and the subscription is
 * registered with the base class. Success replies with status 0 and the data, and failure replies
 * with status 1.
 */
package com.cysavan.kanshijie.activity.me;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Public class whose postUserInfo matches UserInfoPostPresenter's line for line, so a change to
 * one is not picked up by the other.
 */
@NBSInstrumented
public class UserInfoSavePresenter extends com.cysavan.kanshijie.basemvp.mvp.BasePresenter{

    public void postUserInfo(final com.cysavan.kanshijie.basemvp.mvp.MvpMessage message, JSONObject mPostUserInfoRequest) {
        // A null body returns without sending a message, so the caller gets no reply.
        if (mPostUserInfoRequest == null) {
            return;
        }
        // The JSON is turned into text through the instrumentation helper and sent as a UTF-8
        // application/json body.
        ApiClient.getInstance().create(UserApi2.class).postUserInfo(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(mPostUserInfoRequest)) )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onNext(Object value) {
                // Raw Observer: at runtime the cast checks only the HttpRequestBean type.
                handleResponse((HttpRequestBean<Object>) value);
            }

            /*请求成功*/
            public void handleResponse(HttpRequestBean<Object> value) {
                // Callers receive status 0 and the response data when a value arrives, and status
                // 1 when the request fails.
                message.status = 0;
                message.data = value.getData();
                message.send();
            }

            @Override
            public void onError(Throwable e) {
                // e is not inspected, so the message carries no detail about what failed.
                message.status = 1;
                message.send();
            }

            @Override
            public void onComplete() {
            }
        });

    }
}
