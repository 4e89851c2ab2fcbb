/*
 * Sends uper searches and per-uper relation and status requests to the server, and reports each
 * result back through the MvpMessage the caller passes in. Each public method builds its request
 * data, gets a service from ApiClient, runs the call on the RxJava io scheduler and handles the
 * answer on the Android main thread. The only state the methods share is the set of subscriptions
 * handed to addDisposable from BasePresenter. Results are told apart by message.what: 4 carries
 * search data, 5 a search Throwable, 8 relation data and 9 status data.
 */
package com.cysavan.kanshijie.fragment.search;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No per-call state is kept in fields, so one instance can run several requests at once, each
 * answering through its own MvpMessage.
 */
class SearchUperModel extends BasePresenter {

    /**
     * Page, limit and keyword go into a string map, so page 2 and limit 20 are sent as "2" and
     * "20"; a null keyword is stored as a null map value.
     */
    public void searchUpers(final MvpMessage message, int page, int limit, String keyword) {
        UserService service = ApiClient.getInstance().create(UserService.class);
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("limit", limit + "");
        params.put("keyword", keyword);
        // subscribeOn moves the request onto the io scheduler wherever it sits in the chain, and
        // observeOn moves delivery to the main thread, so the callbacks below run on the UI thread
        // even though observeOn is written first.
        service.search(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<SearchUperBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Hands the subscription to BasePresenter so it is tracked together with
                        // every other request this model starts.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<SearchUperBean> searchUperBeanHttpRequestBean) {
                        handleResponse(searchUperBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A null message drops the failure; otherwise the caller gets what 5 with
                        // the Throwable itself in obj.
                        if (null != message) {
                            message.what = 5;
                            message.obj = e;
                            message.send();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Forwards only the data part of the response wrapper under what 4, and no
                    // errcode is checked, so any response that parses reaches the caller as a
                    // success.
                    public void handleResponse(HttpRequestBean<SearchUperBean> bean) {
                        if (null != message) {
                            message.what = 4;
                            message.obj = bean.getData();
                            message.send();
                        }
                    }
                });
    }

    // from: 0 queries by uper sid, 1 by user sid
    public void requestUperRelation(final MvpMessage message, String uperSid, int from) {
        // A value of from other than 0 or 1 matches no case, so the JSON object stays empty and
        // the body sent is {}.
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject jsonObject = new JSONObject();
        switch (from) {
            case 0:
                // The try is needed only because JSONObject.put declares the checked
                // JSONException.
                try {
                    jsonObject.put("uper_sid", uperSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    jsonObject.put("user_sid", uperSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        // With from 1 and sid abc, the body is {"user_sid":"abc"}, sent as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        UserService service = apiClient.create(UserService.class);
        UserApi2 userApi2 = apiClient.create(UserApi2.class);
        Observable<HttpRequestBean<Object>> observable;
        // Only 0 picks UserService.getUperRelation; every other value, including those the switch
        // ignored, goes to UserApi2.getUserRelation.
        if (from == 0) {
            observable = service.getUperRelation(requestBody);
        } else {
            observable = userApi2.getUserRelation(requestBody);
        }
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handleResponse(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Unlike the search handler, this one uses message without a null check, so
                    // callers must pass a non-null message; relation data arrives as what 8.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        message.what = 8;
                        message.obj = bean.getData();
                        message.send();
                    }
                });
    }

    // from: 0 queries by uper sid, 1 by user sid
    public void requestUperStatus(final MvpMessage message, String uperSid, int from) {
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject jsonObject = new JSONObject();
        // The key chosen here must match the endpoint picked below, because both depend on the
        // same value of from.
        switch (from) {
            case 0:
                try {
                    jsonObject.put("uper_sid", uperSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    jsonObject.put("user_sid", uperSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        UserService service = apiClient.create(UserService.class);
        UserApi2 userApi2 = apiClient.create(UserApi2.class);
        Observable<HttpRequestBean<Object>> observable;
        // 0 queries UserService.getUperStatus; any other value queries UserApi2.getUserStatus.
        if (from == 0) {
            observable = service.getUperStatus(requestBody);
        } else {
            observable = userApi2.getUserStatus(requestBody);
        }
        observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handleResponse(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // Status data is sent as what 9, and message must be non-null, since it is
                    // used directly.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        message.what = 9;
                        message.obj = bean.getData();
                        message.send();
                    }
                });
    }
}
