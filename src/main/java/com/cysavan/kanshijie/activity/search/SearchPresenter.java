/*
 * Issues the search screen's network calls. These are keyword searches for videos, users and
 * up-loaders, following or unfollowing either kind of account, and liking or unliking a video.
 * Each method builds its parameters as a JSON body or a map and creates the API interface from the
 * shared ApiClient. It subscribes on the io scheduler and observes results on the main thread.
 * Replies go back through the caller's MvpMessage by setting what and obj and then calling
 * deliver. Codes 0 to 12 are split between this class and its parent, and each code belongs to one
 * request path.
 */
package com.cysavan.kanshijie.activity.search;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索. Banners and a single video come from SearchDataPresenter's loadBanners and loadVideo.
 */
@NBSInstrumented
class SearchPresenter extends SearchDataPresenter {

    /**
     * 用户关注
     *
     * @param type 0：up主，1：用户
     */
    public void follow(final MvpMessage mvpMessage, String uperSid, int type) {
        // The type value picks both the JSON key and the endpoint. A type of 0 puts uper_sid and
        // calls followUper on UserService; a type of 1 puts user_sid and calls followUser on
        // UserApi2. The uperSid argument is the id in both cases.
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject param = new JSONObject();
        try {
            switch (type) {
                case 0:
                    param.put("uper_sid", uperSid);
                    break;
                case 1:
                    param.put("user_sid", uperSid);
                    break;
            }
        } catch (JSONException e) {
            // The keys here are fixed strings and the values are strings, so put is not expected
            // to throw.
            e.printStackTrace();
        }
        // param is serialised to text, for example {"uper_sid":"abc"}, and sent as a UTF-8 JSON
        // request body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));
        UserService uperFollow = apiClient.create(UserService.class);
        UserApi2 userFollow = apiClient.create(UserApi2.class);
        (type == 0 ? uperFollow.followUper(requestBody) : userFollow.followUser(requestBody)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered with the base presenter alongside the other subscriptions
                        // made through this instance.
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> iHttpRequestBean) {
                        handleResult(iHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpRequestBean<Object> requestBean) {
                        // Code 8 carries the data of the follow reply; mvpMessage must be
                        // non-null, because this handler does not check it.
                        mvpMessage.what = 8;
                        mvpMessage.obj = requestBean.getData();
                        mvpMessage.deliver();
                    }
                });
    }

    /**
     * 取消关注
     *
     * @param type 0：up主，1：用户
     */
    public void unfollow(final MvpMessage mvpMessage, String uperSid, int type) {
        // Builds the same body as follow, sends it to unfollowUper for type 0 or unfollowUser for
        // type 1, and delivers the reply under code 9.
        ApiClient apiClient = ApiClient.getInstance();
        JSONObject param = new JSONObject();
        try {
            switch (type) {
                case 0:
                    param.put("uper_sid", uperSid);
                    break;
                case 1:
                    param.put("user_sid", uperSid);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));
        UserService unFollow = apiClient.create(UserService.class);
        UserApi2 userUnFollow = apiClient.create(UserApi2.class);
        (type == 0 ? unFollow.unfollowUper(requestBody) : userUnFollow.unfollowUser(requestBody)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> iHttpRequestBean) {
                        handleResult(iHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleResult(HttpRequestBean<Object> requestBean) {
                        // As in follow, there is no null check, so a non-null mvpMessage is
                        // required.
                        mvpMessage.what = 9;
                        mvpMessage.obj = requestBean.getData();
                        mvpMessage.deliver();
                    }
                });
    }

    /**
     * Parameters go as a map in which page and limit stay Integer, for example page 1 and limit
     * 20. Success gives code 2 with SearchUserBean data, and failure gives code 3 with the
     * Throwable. With a null mvpMessage the request still runs but reports nothing.
     */
    public void searchUser(final MvpMessage mvpMessage, int page, int limit, String keyword) {
        ApiClient apiClient = ApiClient.getInstance();
        UserApi2 searchUser = apiClient.create(UserApi2.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("keyword", keyword);
        // observeOn comes before subscribeOn here too; the request still runs on io, and the
        // results still come back on the main thread.
        searchUser.searchUser(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<SearchUserBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<SearchUserBean> iHttpRequestBean) {
                        handleResult(iHttpRequestBean);
                    }

                    void handleResult(HttpRequestBean<SearchUserBean> requestBean) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 2;
                            mvpMessage.obj = requestBean.getData();
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 3;
                            mvpMessage.obj = e;
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 搜索作者
     */
    public void searchUper(final MvpMessage mvpMessage, int page, int limit, String searchTagaion) {
        ApiClient apiClient = ApiClient.getInstance();
        UserService searchUper = apiClient.create(UserService.class);
        // Unlike searchUser, page and limit are turned into strings here, so page 2 is sent as
        // "2".
        HashMap map = new HashMap<>();
        map.put("page", page + "");
        map.put("limit", limit + "");
        map.put("keyword", searchTagaion);
        // Success gives code 4 with SearchUperBean data, and failure gives code 5 with the
        // Throwable; a null mvpMessage gets neither.
        searchUper.searchUper(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<SearchUperBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<SearchUperBean> iHttpRequestBean) {
                        handleResult(iHttpRequestBean);
                    }

                    void handleResult(HttpRequestBean<SearchUperBean> requestBean) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 4;
                            mvpMessage.obj = requestBean.getData();
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 5;
                            mvpMessage.obj = e;
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Video search, page by page. Page and limit go in a JSON body with the keyword, for example
     * {"page":1,"limit":20,"keyword":"..."}. 0 carries the VideoListAllBean page, 1 the error.
     */
    public void searchVideo(final MvpMessage mvpMessage, int page, int limit, String keyword) {
        // The body is serialised the same way as in follow. A null mvpMessage still sends the
        // request, but no result is delivered.
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject param = new JSONObject();
        try {
            param.put("page", page);
            param.put("limit", limit);
            param.put("keyword", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));
        videoApi.search(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> iHttpRequestBean) {
                        // The presenter keeps no paging state, so the caller must track the page
                        // and pass the next page number on each call.
                        if (mvpMessage != null) {
                            mvpMessage.what = 0;
                            mvpMessage.obj = iHttpRequestBean.getData();
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 1;
                            mvpMessage.obj = e;
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 点赞视频; the reply carries what 11.
     */
    public void likeVideo(final MvpMessage mvpMessage, String videoSid) {
        // Like and unlike both send {"video_sid": videoSid}; they differ only in the endpoint and
        // in the code passed to sendLike.
        JSONObject param = new JSONObject();
        try {
            param.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));
        sendLike(ApiClient.getInstance().create(VideoApi.class).likeVideo(requestBody), mvpMessage, 11);
    }

    /**
     * 取消点赞视频; the reply carries what 12.
     */
    public void unlikeVideo(final MvpMessage mvpMessage, String videoSid) {
        JSONObject param = new JSONObject();
        try {
            param.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));
        sendLike(ApiClient.getInstance().create(VideoApi.class).unlikeVideo(requestBody), mvpMessage, 12);
    }

    /**
     * Runs a like or unlike request and delivers its data under the given what. Network errors
     * deliver nothing.
     */
    private void sendLike(io.reactivex.Observable<HttpRequestBean<Object>> request, final MvpMessage mvpMessage, final int what) {
        // what is final so the anonymous observer can read it, and it is the only value that tells
        // a like reply from an unlike reply at the receiver.
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> iHttpRequestBean) {
                        if (mvpMessage != null) {
                            // what and obj are written onto the caller's own message object,
                            // replacing any earlier values, just before deliver is called.
                            mvpMessage.what = what;
                            mvpMessage.obj = iHttpRequestBean.getData();
                            mvpMessage.deliver();
                        }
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
