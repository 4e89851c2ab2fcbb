/*
 * Sends the topic screen's requests through a TopicApi built from ApiClient.getInstance(): loading
 * the topic list, and subscribing to or unsubscribing from an uploader given by sid. Each request
 * runs on the IO scheduler and its callbacks run on the Android main thread. Each subscription is
 * handed to the base presenter through addDisposable. Results go back to the caller by writing
 * type and data into its MvpMessage and calling deliver(): 5 for the topic list, 6 for its error,
 * 0 for a subscribe and 1 for an unsubscribe. An errcode of 40102, found either in the response
 * bean or in an HTTP error body, removes the two stored user entries from PrefsUtil.
 */
package com.cysavan.kanshijie.fragment.video;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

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

class TopicPresenter extends BasePresenter {

    public void fetchTopicList(final MvpMessage message) {
        // A new TopicApi is created from ApiClient on every call; the presenter keeps no service
        // field, so each method stands alone.
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        // observeOn comes before subscribeOn here and after it in the other methods; in RxJava the
        // position of subscribeOn does not matter, so in both orders the request runs on the IO
        // scheduler and the callbacks below run on the main thread.
        topicApi.getTopicList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<TopicAllListBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The Disposable is handed to BasePresenter as soon as the request starts,
                        // before any result or error can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<TopicAllListBean> alchannrlListBEanHttpRequestBean) {
                        // The topic list has no errcode check: any bean that arrives is passed on
                        // and delivered as type 5, even one whose errcode is not zero.
                        onResult(alchannrlListBEanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether a lost connection or an HTTP error status, is
                        // printed and then delivered as type 6 with the Throwable itself as data,
                        // so the receiver must cast data according to type.
                        e.printStackTrace();
                        // With a null message both the result and the error are silent, but the
                        // request is still sent.
                        if (message != null) {
                            message.type = 6;
                            message.data = e;
                            message.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onResult(HttpRequestBean<TopicAllListBean> bean) {
                        if (message != null) {
                            message.type = 5;
                            // data is the TopicAllListBean payload from getData(), not the
                            // HttpRequestBean wrapper.
                            message.data = bean.getData();
                            message.deliver();
                        }
                    }

                });
    }

    /**
     * Subscribes to the uploader named by uperSid; errcode 0 delivers type 0 with the response
     * data, while 40102 only clears the stored user entries and shows a toast, delivering nothing.
     */
    public void subscribeUploader(final MvpMessage message, String uperSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is caught and printed, leaving the object empty, and the
            // request still goes ahead.
            jsonObject.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the body is built but not sent; the request takes the sid directly
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        topicApi.subscribe(uperSid)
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
                        // Only an HttpException carries an error body to inspect; any other
                        // throwable, such as an IOException from a dropped connection, ends here
                        // with no delivery and no output.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // string() reads the whole body and can throw IOException,
                                    // caught by the outer try; a body that is not JSON or has no
                                    // integer errcode throws JSONException, caught by the inner
                                    // try, and in both cases nothing is delivered.
                                    String res = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(res);
                                        int errcode = jsonObject.getInt("errcode");
                                        // 40102: login expired, drop the stored credentials
                                        if (40102 == errcode) {
                                            // On this HTTP-error path the two keys are removed but
                                            // no toast is shown, whereas the 40102 branch of
                                            // onResult below also shows one.
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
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
                        // message is used here without a null check, unlike in fetchTopicList, so
                        // callers must pass a non-null message.
                        if (bean.getErrcode() == 0) {
                            message.type = 0;
                            message.data = bean.getData();
                            message.deliver();
                        } else if (40102 == bean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            // The toast uses the application context from KSJApp, so it can be
                            // shown without an Activity reference.
                            ToastUtils.show(KSJApp.getAppContext(), "\u767b\u5f55\u5931\u6548 \u8bf7\u91cd\u65b0\u767b\u5f55");
                        }
                    }
                });

    }

    /**
     * Same flow as subscribeUploader, but it calls TopicApi.unsubscribe and delivers type 1 on
     * errcode 0.
     */
    public void unsubscribeUploader(final MvpMessage message, String uperSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the body is built but not sent; the request takes the sid directly
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        topicApi.unsubscribe(uperSid)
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
                        // The error-body parsing matches subscribeUploader, except that a 40102
                        // here also shows the toast.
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
                        // As in subscribeUploader, message must be non-null, and only errcode 0
                        // delivers anything.
                        if (bean.getErrcode() == 0) {
                            message.type = 1;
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
