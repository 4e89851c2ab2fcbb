/*
 * Fetches and changes the data behind a like center: the topics the user follows, their liked
 * items, and follow or unfollow actions on an uploader or a user. Each public method builds its
 * request, runs it on the RxJava io scheduler, receives the result on the Android main thread and
 * passes the subscription to addDisposable. Results go back through the caller's MvpMessage by
 * setting state and data and then calling dispatch. The states are 0 for followed topics, 1 for
 * likes, 2 for follow, 3 for unfollow, and 4 when errcode 40102 marks the login as expired.
 */
package com.cysavan.kanshijie.fragment.like;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own; each call creates its API proxy from the ApiClient singleton and
 * reaches the MvpMessage only through the observer's closure.
 */
class LikeCenterPresenter extends BasePresenter{

    /**
     * page and limit go into a string map exactly as given, with no check here on null or
     * non-numeric values.
     */
    public void loadFollowedTopics(final MvpMessage msg, String page, String limit) {
        TopicApi api = ApiClient.getInstance().create(TopicApi.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page",page);
        params.put("limit",limit);
        api.getFollowedTopics(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        // addDisposable is the only place where this request's Disposable is kept.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        // The Observer is raw, so onNext gets an Object and this cast checks only
                        // for HttpRequestBean. The TopicFollowedBean parameter is erased, so a
                        // payload of the wrong type fails later, at getItems.
                        handleResult((HttpRequestBean<TopicFollowedBean>) o);
                    }

                    private void handleResult(HttpRequestBean<TopicFollowedBean> bean) {
                        // errcode 0 is success. Any errcode other than 0 or 40102 dispatches
                        // nothing, so the view gets no state for it.
                        if (bean.getErrcode() == 0) {
                            msg.state = 0;
                            msg.data = bean.getData().getItems();
                            msg.dispatch();
                        }else if(40102 == bean.getErrcode()){
                            // login expired: clear the stored login and ask the user to sign in again
                            msg.state = 4;
                            // On this path the view is notified with state 4 before the stored
                            // login keys are removed and the toast is shown; onError removes the
                            // keys first and dispatches last.
                            msg.dispatch();
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Only HttpException errors have their body inspected, and only errcode 40102
                        // in it leads to a dispatch. Every other failure is logged and nothing
                        // reaches the view.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {

                                try {
                                    // string() consumes the body, so it can be read only once. A
                                    // read failure goes to the IOException catch, and nothing is
                                    // dispatched.
                                    String result = responseBody.string();
                                    try {
                                        JSONObject object = new JSONObject(result);
                                        // getInt throws JSONException when errcode is missing or
                                        // not numeric, and the inner catch only logs it. For
                                        // example, a body of {"errcode":40102} leads to the logout
                                        // steps, while {"errcode":500} leads to nothing.
                                        if (40102 == object.getInt("errcode")) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");
                                            msg.state = 4;
                                            msg.dispatch();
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
     * Unlike loadFollowedTopics, this method does not gate the result on errcode and has no 40102
     * handling; errors are only logged.
     */
    public void loadMyLikes(final MvpMessage msg,String page, String limit) {
        UserApi2 api = ApiClient.getInstance().create(UserApi2.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page",page);
        params.put("limit",limit);
        api.getMyLikes(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpRequestBean<MyLikeCenterBean>) o);
                    }

                    private void handleResult(HttpRequestBean<MyLikeCenterBean> bean) {
                        // Dispatches state 1 whenever data is present, whatever the errcode. A
                        // response with null data, or a null msg, is dropped with no dispatch.
                        if (msg != null && bean.getData() != null) {
                            msg.state = 1;
                            msg.data = bean.getData().getItems();
                            msg.dispatch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds a JSON body keyed by type, then picks the endpoint by type. Type 0 calls followTopic
     * with the raw id, and any other value calls followUser with the JSON body. A type other than
     * 0 or 1 matches no case, so followUser receives an empty object {}.
     */
    public void follow(final MvpMessage msg, String id, int type) {
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject json = new JSONObject();
        // type 0 targets an uploader, type 1 a user
        switch (type) {
            case 0:
                try {
                    json.put("uper_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    json.put("user_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());

        // Both proxies are created up front; the conditional below only chooses which Observable
        // gets subscribed.
        TopicApi topicApi = apiClient.create(TopicApi.class);
        UserApi2 userApi = apiClient.create(UserApi2.class);
        (type == 0 ? topicApi.followTopic(id) : userApi.followUser(requestBody))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpRequestBean<Object>) o);
                    }

                    private void handleResult(HttpRequestBean<Object> bean) {
                        // State 2 is set without checking errcode, so any parsed response reaches
                        // the view as a finished follow. Its data is bean.getData(), which may be
                        // null.
                        msg.state = 2;
                        msg.data = bean.getData();
                        msg.dispatch();
                    }

                    // A failed request ends here with no dispatch, so the view gets no state for
                    // it.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Mirrors follow, with the same body building and choice by type, but calls unfollowTopic or
     * unfollowUser and sets state 3 on any parsed response without checking errcode.
     */
    public void unfollow(final MvpMessage msg, String id, int type) {
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject json = new JSONObject();
        // type 0 targets an uploader, type 1 a user
        switch (type) {
            case 0:
                try {
                    json.put("uper_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    json.put("user_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());

        TopicApi topicApi = apiClient.create(TopicApi.class);
        UserApi2 userApi = apiClient.create(UserApi2.class);

        (type == 0 ? topicApi.unfollowTopic(id) : userApi.unfollowUser(requestBody))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((HttpRequestBean<Object>) o);
                    }

                    private void handleResult(HttpRequestBean<Object> bean) {
                        msg.state = 3;
                        msg.data = bean.getData();
                        msg.dispatch();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
