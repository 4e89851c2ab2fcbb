/*
 * Sends user searches and per-user relation and status requests to the server, and reports each
 * result back through the caller's MvpMessage. Every method builds its request, gets a service
 * from ApiClient, subscribes on the RxJava io scheduler and observes on the Android main thread.
 * Each subscription is given to addDisposable from BasePresenter. Search results come as what 2,
 * search errors as what 3, and relation and status data as what 8 and 9, the same codes the uper
 * model uses for those two requests.
 */
package com.cysavan.kanshijie.fragment.search;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;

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
 * Package-private and free of fields, so all request state lives in the arguments and the
 * MvpMessage passed to each call.
 */
class SearchUserModel extends BasePresenter {
    /**
     * Unlike the uper search, page and limit go into the map as Integer objects rather than
     * strings, so the map is typed String to Object.
     */
    public void searchUsers(final MvpMessage message, int page, int limit, String keyword) {
        UserApi2 userApi = ApiClient.getInstance().create(UserApi2.class);

        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("page", page);
        paramsMap.put("limit", limit);
        paramsMap.put("keyword", keyword);
        // The io scheduler runs the request whatever the order of these two calls, and observeOn
        // puts the callbacks on the main thread.
        userApi.search(paramsMap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<SearchUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passing the Disposable to BasePresenter keeps this request among the
                        // subscriptions the presenter tracks.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<SearchUserBean> searchUserBeanHttpRequestBean) {
                        handleResponse(searchUserBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures reach the caller as what 3 with the Throwable in obj, but only
                        // when a message was supplied.
                        if (null != message) {
                            message.what = 3;
                            message.obj = e;
                            message.send();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Only getData() is forwarded, under what 2, with no errcode test, so every
                    // parsed response is reported as a success.
                    public void handleResponse(HttpRequestBean<SearchUserBean> bean) {
                        if (null != message) {
                            message.what = 2;
                            message.obj = bean.getData();
                            message.send();
                        }

                    }

                });
    }

    // from: 0 queries by uper sid, 1 by user sid
    public void requestUserRelation(final MvpMessage message, String userSid, int from) {
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject jsonObject = new JSONObject();
        // Any other value of from skips both cases and leaves the body as {}.
        switch (from) {
            case 0:
                // The catch exists because put declares the checked JSONException.
                try {
                    jsonObject.put("uper_sid", userSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    jsonObject.put("user_sid", userSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        // With from 0 and sid abc, the body is {"uper_sid":"abc"} as UTF-8 JSON.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        UserService service = apiClient.create(UserService.class);
        UserApi2 userApi2 = apiClient.create(UserApi2.class);
        Observable<HttpRequestBean<Object>> observable;
        // A value of 0 uses UserService.getUperRelation; any other value uses
        // UserApi2.getUserRelation.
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

                    // Reports relation data as what 8; message is used without a null check, so it
                    // must not be null.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        message.what = 8;
                        message.obj = bean.getData();
                        message.send();
                    }
                });
    }

    // from: 0 queries by uper sid, 1 by user sid
    public void requestUserStatus(final MvpMessage message, String userSid, int from) {
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject jsonObject = new JSONObject();
        switch (from) {
            case 0:
                try {
                    jsonObject.put("uper_sid", userSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    jsonObject.put("user_sid", userSid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        UserService service = apiClient.create(UserService.class);
        UserApi2 userApi2 = apiClient.create(UserApi2.class);
        Observable<HttpRequestBean<Object>> observable;
        // 0 selects UserService.getUperStatus; any other value selects UserApi2.getUserStatus.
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

                    // Status data goes out as what 9 and needs a non-null message.
                    public void handleResponse(HttpRequestBean<Object> bean) {
                        message.what = 9;
                        message.obj = bean.getData();
                        message.send();
                    }
                });
    }
}
