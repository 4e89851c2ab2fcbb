/*
 * Fetches the fans list and follows or unfollows a user over the network, and reports each result
 * through the MvpMessage the caller passes in. Each request runs on the IO scheduler, is observed
 * on the Android main thread and registers its Disposable with BasePresenter. The message code
 * tells the view what happened: 2 carries the fans data, 1 means the stored login was dropped
 * after errcode 40102, and 3 and 4 carry the follow and unfollow results. Other outcomes send
 * nothing, so the view gets no callback for them.
 */
package com.cysavan.kanshijie.activity.fans;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.me.MyFansBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * The class is package-private, so only classes in the fans package can create it.
 */
@NBSInstrumented
class MyFansPresenter extends BasePresenter {

    /**
     * Passes params unchanged as the request parameters of getFans. On errcode 0 the MyFansBean
     * goes out as what = 2. Errcode 40102 is recognised both in a normal reply and in the body of
     * an HTTP error, and both paths remove the same two prefs keys and send what = 1.
     */
    public void loadFans(MvpMessage message, Map<String,String> params) {
        ApiClient.getInstance().create(UserApi2.class)
                .getFans(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<MyFansBean>>() {
                    @Override
                    public void onComplete() {

                    }
                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe runs before any onNext or onError, so the request is
                        // registered before a result can arrive.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<MyFansBean> t) {
                        handleResult(t);
                    }

                    // Any errcode other than 0 or 40102 matches neither branch, and nothing is
                    // sent.
                    public void handleResult(HttpRequestBean<MyFansBean> t) {
                        if (t.getErrcode() ==0){
                            MyFansBean data = t.getData();
                            message.what = 2;
                            message.obj = data;
                            message.send();
                        } else if (40102 ==t.getErrcode()) {
                            // Authorization expired: drop the stored login
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            message.what = 1;
                            message.send();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only an HttpException has an error body to read. Any other throwable,
                        // such as a connection failure, ends here without a message.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            ResponseBody responseBody = httpException.response().errorBody();
                            if (responseBody != null) {
                                try {
                                    // string() reads the whole body, and a body can be read only
                                    // once, so the text is kept in json for parsing.
                                    String json = responseBody.string();
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);
                                        // getInt throws JSONException if errcode is absent or not
                                        // numeric. That case, like an IOException while reading,
                                        // is only logged.
                                        int errorCode = jsonObject.getInt("errcode");
                                        if (40102 ==errorCode) {
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                                            message.what = 1;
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
     * Sends uid as the user_sid field of a JSON body with media type application/json;
     * charset=utf-8.
     */
    public void follow(final MvpMessage message, String uid){
        ApiClient mApi = ApiClient.getInstance();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_sid",uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                NBSJSONObjectInstrumentation.toString(jsonObject));
        mApi.create(UserApi2.class).follow(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> t) {
                        manageResult(t);
                    }



                    // Sends what = 3 with the reply's data whatever its errcode, so error replies
                    // reach the view under the same code as successes.
                    public void manageResult(HttpRequestBean<Object> t) {
                        message.what = 3;
                        message.obj = t.getData();
                        message.send();
                    }

                    // onError is empty, so a failed follow sends no message at all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Builds the same user_sid JSON body as follow and posts it to unfollow. Results go out as
     * what = 4.
     */
    public void unfollow(final MvpMessage message, String uid){


            ApiClient mApi = ApiClient.getInstance();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("user_sid",uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    NBSJSONObjectInstrumentation.toString(jsonObject));
            UserService mApi2 = mApi.create(UserService.class);
            mApi.create(UserApi2.class).unfollow(body).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<Object>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(HttpRequestBean<Object> t) {
                            manageResult(t);
                        }


                        // Like follow's handler, it forwards the data for any errcode.
                        public void manageResult(HttpRequestBean<Object> t) {
                            message.what = 4;
                            message.obj = t.getData();
                            message.send();
                        }

                        // Failures are silent here as well: no message is sent.
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

    }


}
