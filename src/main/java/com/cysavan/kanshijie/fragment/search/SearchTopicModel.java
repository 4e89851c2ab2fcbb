/*
 * Presenter calls for topic search: searching topics by keyword, and following or unfollowing
 * either an uploader or a user. Each method builds its request, subscribes on an IO thread,
 * observes on the main thread and registers the subscription through addDisposable from the base
 * class. Each then reports back by filling and dispatching the caller's MvpMessage. The result
 * codes are 4 and 5 for search success and failure, 8 for a completed follow and 9 for a completed
 * unfollow.
 */
package com.cysavan.kanshijie.fragment.search;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.topic.TopicSearchBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class SearchTopicModel extends BasePresenter {

    /**
     * type 0 follows an uploader by passing id straight to followUper; every other value posts a
     * JSON body to followUser.
     */
    public void follow(final MvpMessage message, String id, int type) {
        ApiClient client = ApiClient.getInstance();
        JSONObject object = new JSONObject();
        // The key depends on type: 0 gives {"uper_sid": id}, 1 gives {"user_sid": id}, and any
        // other type leaves the object empty, so the body is {}.
        switch (type) {
            case 0:
                try {
                    object.put("uper_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    object.put("user_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        // The JSON object is serialized to text and wrapped as a UTF-8 application/json request
        // body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
        TopicApi topicApi = client.create(TopicApi.class);
        UserApi2 userApi = client.create(UserApi2.class);

        // Both API proxies are created up front and only one observable is chosen; a type of 2,
        // for example, takes the else branch and calls followUser with an empty body.
        Observable<HttpRequestBean<Object>> observable;
        if (type == 0) {
            observable = topicApi.followUper(id);
        } else {
            observable = userApi.followUser(body);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> httpRequestBean) {
                        handleResponse(httpRequestBean);
                    }

                    // Only a successful response reaches the caller, as what 8 with the response
                    // data; message is used without a null check, so callers must pass a non-null
                    // message.
                    public void handleResponse(HttpRequestBean<Object> httpRequestBean) {
                        message.what = 8;
                        message.obj = httpRequestBean.getData();
                        message.dispatch();
                    }

                    // A failed follow dispatches nothing, so the caller gets no message at all.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Uses the same type rules and body keys as follow, but calls unfollowUper or unfollowUser and
     * reports success as what 9.
     */
    public void unfollow(final MvpMessage message, String id, int type) {
        ApiClient client = ApiClient.getInstance();
        JSONObject object = new JSONObject();
        switch (type) {
            case 0:
                try {
                    object.put("uper_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                try {
                    object.put("user_sid", id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
        TopicApi topicApi = client.create(TopicApi.class);
        UserApi2 userApi = client.create(UserApi2.class);

        Observable<HttpRequestBean<Object>> observable;
        if (type == 0) {
            observable = topicApi.unfollowUper(id);
        } else {
            observable = userApi.unfollowUser(body);
        }
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> httpRequestBean) {
                        handleResponse(httpRequestBean);
                    }

                    public void handleResponse(HttpRequestBean<Object> httpRequestBean) {
                        message.what = 9;
                        message.obj = httpRequestBean.getData();
                        message.dispatch();
                    }

                    // As with follow, a failed request sends no message.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the same query shape as the album search: page 2 with limit 20, for example, is sent
     * as "2" and "20" alongside the keyword.
     */
    public void searchTopic(final MvpMessage message, int pageIndex, int limit, String searchKey) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        HashMap<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        map.put("limit", limit + "");
        map.put("keyword", searchKey);

        // Results come back on the main thread even though observeOn precedes subscribeOn, because
        // subscribeOn applies to the source request.
        topicApi.searchTopic(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean value) {
                        handleResponse(value);
                    }

                    public void handleResponse(HttpRequestBean<TopicSearchBean> tHttpRequestBean) {
                        // Success and failure use what 4 and 5, the same codes as the album
                        // search, with the TopicSearchBean data or the Throwable as obj; a null
                        // message drops the outcome.
                        if (message != null) {
                            message.what = 4;
                            message.obj = tHttpRequestBean.getData();
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onError(Throwable thr) {
                        if (message != null) {
                            message.what = 5;
                            message.obj = thr;
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}
