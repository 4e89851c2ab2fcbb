/*
 * Runs the avatar-related server calls and reports each result through the MvpMessage the caller
 * passes in. fetchBucketToken posts {"module":"user.avatar"} and replies with status 0 and the
 * token bean. notifyUploadComplete and postUserInfo post a JSON body and reply with status 2 on
 * success, or with status 1 after clearing two stored preference keys when the error body carries
 * errcode 40102. None of the methods reads state left by another, so they can be called in any
 * order. Each request runs on the IO scheduler, its callbacks run on the Android main thread, and
 * every subscription is handed to the base class's addDisposable.
 */
package com.cysavan.kanshijie.activity.me;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.bean.BucketTokenBean;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头像上传相关请求：获取 bucket token、通知服务器上传完成、提交用户信息
 */
@NBSInstrumented
public class AvatarUploadPresenter extends com.cysavan.kanshijie.basemvp.mvp.BasePresenter {

    /**
     * 获取 module=user.avatar 的 bucket token
     */
    public void fetchBucketToken(final com.cysavan.kanshijie.basemvp.mvp.MvpMessage message) {
        // If put throws, the catch at the end of the method only prints the trace, so no request
        // is made and message is never sent.
        final JSONObject param = new JSONObject();
        try {
            param.put("module", "user.avatar");
            // The JSON is turned into text through the instrumentation helper and sent as a UTF-8
            // application/json body.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));
            UserApi2 userApi2 = ApiClient.getInstance().create(UserApi2.class);
            // subscribeOn moves the network call off the calling thread. observeOn makes onNext
            // and onError, and therefore message.send, run on the main thread.
            userApi2.getBucketToken(requestBody)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(Object value) {
                    // Observer is raw, so value arrives as Object. At runtime the cast checks only
                    // HttpRequestBean; the BucketTokenBean type argument is not checked until the
                    // data is used.
                    handleResponse((HttpRequestBean<BucketTokenBean>) value);
                }

                /*请求成功*/
                public void handleResponse(HttpRequestBean<BucketTokenBean> value) {
                    // Every value that reaches onNext is reported as status 0, carrying the bean
                    // from getData.
                    message.status = 0;
                    message.data = value.getData();
                    message.send();
                }

                @Override
                public void onError(Throwable e) {
                    // Only the stack trace is printed, so a caller waiting on message gets no
                    // reply when the token request fails.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把上传得到的 bucket_sid 与 file_key 发送给服务器
     *
     * @param bucketSid
     * @param fileKey
     */
    public void notifyUploadComplete(final com.cysavan.kanshijie.basemvp.mvp.MvpMessage message, String bucketSid, String fileKey) {
        UserApi2 userApi = ApiClient.getInstance().create(UserApi2.class);

        JSONObject mPostUserInfoRequest = null;
        try {
            // Builds the body {"bucket_sid": bucketSid, "file_key": fileKey}. The try also
            // encloses the subscribe call below, but only these puts can throw JSONException.
            mPostUserInfoRequest = new JSONObject();
            mPostUserInfoRequest.put("bucket_sid", bucketSid);
            mPostUserInfoRequest.put("file_key", fileKey);

        userApi.notifyUploadComplete(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(mPostUserInfoRequest)))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(Object value) {
                    handleResponse((HttpRequestBean<Object>) value);

                }

                /*请求成功*/
                public void handleResponse(HttpRequestBean<Object> value) {
                    // Success is status 2 with no data set, which the caller must tell apart from
                    // fetchBucketToken's status 0.
                    message.status = 2;
                    message.send();
                }

                @Override
                public void onError(Throwable e) {
                    // Only HttpException errors have their body inspected; any other failure ends
                    // without a message.
                    if (e instanceof HttpException) {
                        String errorBody = null;
                        // errorBody may be null, and in that case nothing is sent.
                        ResponseBody responseBody = ((HttpException) e).response().errorBody();
                        if (responseBody != null) {
                            try {
                                // string() reads the whole body. A read failure goes to the
                                // IOException catch and ends without a message.
                                errorBody = responseBody.string();
                                try {
                                    // A body that is not JSON, or one with no integer errcode,
                                    // throws JSONException in init or getInt. Both are caught
                                    // below, and no message is sent.
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(errorBody);
                                    // errcode 40102：清除本地保存的用户信息
                                    if (40102 == jsonObject.getInt("errcode")) {
                                        // Example: {"errcode":40102} removes both keys and then
                                        // sends status 1; {"errcode":40001} matches nothing and
                                        // sends nothing.
                                        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                        message.status = 1;
                                        message.send();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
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
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null request body returns at once and sends no message. The outcomes are the same as
     * notifyUploadComplete: status 2 on success, and status 1 after clearing both keys on errcode
     * 40102.
     */
    public void postUserInfo(final com.cysavan.kanshijie.basemvp.mvp.MvpMessage message, JSONObject mPostUserInfoRequest) {
        if (mPostUserInfoRequest == null) {
            return;
        }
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
                handleResponse((HttpRequestBean<Object>) value);
            }

            /*请求成功*/
            public void handleResponse(HttpRequestBean<Object> value) {
                message.status = 2;
                message.send();
            }

            @Override
            public void onError(Throwable e) {
                // The same branch-by-branch handling as notifyUploadComplete: errors other than
                // HttpException, a null body, an unreadable body, or any other errcode all end
                // without a reply.
                if (e instanceof HttpException) {
                    String errorBody = null;
                    ResponseBody responseBody = ((HttpException) e).response().errorBody();
                    if (responseBody != null) {
                        try {
                            errorBody = responseBody.string();
                            try {
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(errorBody);
                                // errcode 40102：清除本地保存的用户信息
                                if (40102 == jsonObject.getInt("errcode")) {
                                    PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                    PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                    message.status = 1;
                                    message.send();
                                }
                            } catch (JSONException ex) {
                                ex.printStackTrace();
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
        });

    }
}
