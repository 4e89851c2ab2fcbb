/*
 * Posts a user-info JSON body to the server and replies through the caller's MvpMessage. The
 * request runs on the IO scheduler and the reply is delivered on the main thread. Success gives
 * status 0 with the response data, while any failure gives status 1 without reading the error body
 * or touching stored preferences.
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
 * 用户信息推送数据
 */
@NBSInstrumented
class UserInfoPostPresenter extends com.cysavan.kanshijie.basemvp.mvp.BasePresenter {
    /**
     * Sends the JSON as the user-info request. On success it reports status 0 with the response
     * data through message, on failure status 1.
     */
    public void postUserInfo(final com.cysavan.kanshijie.basemvp.mvp.MvpMessage message, JSONObject mPostUserInfoRequest) {
        // A null body returns without sending a message, so the caller gets no reply in that case.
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
                    // Any value that reaches onNext counts as status 0, and the response's data is
                    // passed along unchanged.
                    message.status = 0;
                    message.data = value.getData();
                    message.send();
                }

                @Override
                public void onError(Throwable e) {
                    // Every kind of error, whether network, HTTP status or parsing, maps to the
                    // same status 1, and e is not passed on.
                    message.status = 1;
                    message.send();
                }

                @Override
                public void onComplete() {
                }
            });

    }
}
