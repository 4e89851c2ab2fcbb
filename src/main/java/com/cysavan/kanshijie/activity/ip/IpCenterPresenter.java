/*
 * Each method builds a TopicApi call from the shared ApiClient, runs it on the IO scheduler,
 * observes it on the Android main thread and registers its Disposable with BasePresenter. The
 * outcome goes into the caller's MvpMessage, so the view tells replies apart only by message.what.
 * The class has no fields, so the methods can be called in any order, and their replies arrive in
 * whatever order the requests finish. Errcode 40102 never sends a message: it removes the stored
 * user info and authorization keys, and in most paths it shows a toast as well.
 */
package com.cysavan.kanshijie.activity.ip;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Loads an uploader's info and stats, a topic, and a topic's videos, and follows or unfollows a
 * topic. Results go out as MvpMessage.what: 8 for info, 9 for stats, 0 or 5 for the topic, 1 for
 * videos and 6 for a follow change.
 */
class IpCenterPresenter extends BasePresenter {

    /**
     * Takes uid as the uploader id for getUploaderInfo. On errcode 0 the untyped data goes out as
     * what = 8. On 40102 the login keys are removed and a toast is shown, and any other errcode
     * sends nothing.
     */
    public void loadUploaderInfo(MvpMessage message,String uid){
        TopicApi mApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mApi.getUploaderInfo(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before any onNext or onError, so the request is
                        // registered before it can finish.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> t) {
                        handleResult(t);
                    }

                    public void handleResult(HttpRequestBean<Object> t) {
                        if (t.getErrcode() ==0) {
                            message.what = 8;
                            // obj is the untyped data of an HttpRequestBean<Object>, so the
                            // receiver must cast or convert it itself.
                            message.obj =t.getData();
                            message.send();
                        } else if (40102 ==t.getErrcode()) {
                            // Authorization expired: drop the stored login
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            // The toast takes the place of a message: the view learns of the
                            // expired login only through this toast.
                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // A 40102 in an HTTP error body only removes the keys here. Unlike
                        // handleResult above, this path shows no toast and sends no message.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            ResponseBody responseBody = httpException.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // string() consumes the error body, which OkHttp allows only
                                    // once, so the body is read into json before parsing.
                                    String json = responseBody.string();
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                                        // A body without a numeric errcode makes getInt throw, and
                                        // the JSONException is only logged.
                                        int errorCode = jsonObject.getInt("errcode");
                                        if (40102 ==errorCode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");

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


                });


    }
    /**
     * Works like loadUploaderInfo, but against getUploaderStats, and reports success as what = 9.
     * Here the HTTP-error path also shows the toast on 40102.
     */
    public void loadUploaderStats(MvpMessage message,String uid){
        TopicApi mApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mApi.getUploaderStats(uid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> t) {
                        handleResult(t);
                    }

                    public void handleResult(HttpRequestBean<Object> t) {
                        // Only errcode 0 sends what = 9. Other codes besides 40102 are dropped.
                        if (t.getErrcode() ==0) {
                            message.what = 9;
                            message.obj =t.getData();
                            message.send();
                        } else if (40102 ==t.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                        // Non-HTTP failures, such as a lost connection, fall past this check and
                        // are ignored.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            ResponseBody responseBody = httpException.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String json = responseBody.string();
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                                        int errorCode = jsonObject.getInt("errcode");
                                        if (40102 ==errorCode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");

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
                });


    }

    /**
     * Asks getTopicInfo for topicName. Any reply whose errcode is not 40400 counts as found and
     * sends what = 0 with its data, even when errcode is non-zero. A 40400, whether in a reply or
     * in an HTTP error body, sends what = 5 with no obj.
     */
    public void loadTopicInfo(final MvpMessage message, String topicName){
        ApiClient.getInstance().create(TopicApi.class)
                .getTopicInfo(topicName)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<TopicInfoBean>>() {
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<TopicInfoBean> t) {
                        onResult(t);
                    }

                    public void onResult(HttpRequestBean<TopicInfoBean> t) {
                        // With a null message the reply is dropped instead of throwing on
                        // message.what.
                        if (message!=null){
                            // 40400: the topic does not exist
                            if (t.getErrcode() !=40400) {
                                message.what = 0;
                                message.obj =t.getData();
                                message.send();
                            }else{
                                // what = 5 sets no obj, so any obj already on this message object
                                // is left as it was.
                                message.what = 5;
                                message.send();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only 40400 is acted on here. A 40102 or any other code in the error body
                        // sends nothing.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            ResponseBody responseBody = httpException.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // Reading the body can fail with IOException and parsing can
                                    // fail with JSONException. Both are logged, and nothing is
                                    // sent.
                                    String json = responseBody.string();
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                                        int errorCode = jsonObject.getInt("errcode");
                                        if (40400 ==errorCode) {
                                            message.what = 5;
                                            message.send();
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

                });
    }
    /**
     * The map is typed String to Object because page and limit go in as boxed Integers. For
     * example, loadTopicVideos(m, "abc", 2, 20) puts topic_sid abc, page 2 and limit 20 into the
     * request map.
     */
    public void loadTopicVideos(final MvpMessage message, String topicName, int page, int limit){
        TopicApi api =ApiClient.getInstance().create(TopicApi.class);
        HashMap<String,Object> map = new HashMap<>();
        map.put("topic_sid",topicName);
        map.put("page",page);
        map.put("limit", limit);
        api.getTopicVideos(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> t) {
                        onResult(t);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed page load is only logged, and the view gets no message for it.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                    // Every reply goes out as what = 1 with its data, whatever its errcode, as
                    // long as message is not null.
                    public void onResult(HttpRequestBean<VideoListAllBean> t) {
                        if (message!=null) {
                            message.what = 1;
                            message.obj =t.getData();
                            message.send();
                        }

                    }
                });
    }

    /**
     * Topics are followed by their sid as uper_sid (one follow set with the up-loaders). On
     * errcode 0 what = 6 goes out with arg1 1 for a follow and 0 for an unfollow; failures send
     * nothing, so the view keeps the state it showed.
     */
    public void followTopic(final MvpMessage message, String topicSid, final boolean follow) {
        // The ternary picks one request per call, so a single invocation hits either followTopic
        // or unfollowTopic, never both.
        TopicApi api = ApiClient.getInstance().create(TopicApi.class);
        (follow ? api.followTopic(topicSid) : api.unfollowTopic(topicSid))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> t) {
                        if (t.getErrcode() == 0) {
                            message.what = 6;
                            // The flag comes from the follow parameter captured at call time, not
                            // from the reply.
                            message.arg1 = follow ? 1 : 0;
                            message.send();
                        } else if (40102 == t.getErrcode()) {
                            // Expired logins are handled as in the uploader calls: both keys are
                            // removed, a toast is shown and no message is sent.
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the uploader and topic-info calls, no error body is read here. A
                        // 40102 delivered as an HTTP error therefore neither clears the keys nor
                        // shows a toast.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
