/*
 * Sends JSON requests for a user's liked videos and a follow request for an uploader, then hands
 * each reply to the MvpMessage on the main thread. The fragment's paging flags depend on these
 * replies: every list failure sends what 3, while a list reply with a nonzero errcode sends
 * nothing. For the follow call, errcode 40102 clears the two stored preference keys and shows a
 * toast instead of sending a message.
 */
package com.cysavan.kanshijie.fragment.me;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests liked videos and follows uploaders, reporting back through `MvpMessage`. `what` is 2
 * for list data, 3 for a list failure and 5 for a successful follow.
 */
@NBSInstrumented
class MeLikeVideoPresenter extends BasePresenter {


    /**
     * page, limit and user_sid all go into the JSON as strings, for example page "2" and limit
     * "20", so the server receives text values rather than numbers.
     */
    public void loadVideoList(final MvpMessage message, final String userSid, final String page, final String limit) {

        VideoApi api = ApiClient.getInstance().getService(VideoApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("limit", limit);
            jsonObject.put("user_sid", userSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request body is the JSON text, posted as UTF-8 application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        api.getLikeVideos(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> bean) {
                        handleVideoList(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure, HTTP or network, sends what 3, which lets the fragment give
                        // back its load-more page and reset its flags.
                        message.what = 3;
                        message.send();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleVideoList(HttpRequestBean<VideoListAllBean> bean) {
                        // Only errcode 0 sends what 2. Any other errcode sends nothing, so the
                        // fragment's flags stay as they were set for this request.
                        if (bean.getErrcode() == 0) {
                            VideoListAllBean videoListAllBean = bean.getData();
                            message.what = 2;
                            message.obj = videoListAllBean;
                            message.send();
                        }
                    }
                });
    }

    /**
     * Follows the uploader identified by uperSid. Success sends what 5 with the reply data.
     */
    public void followUper(final MvpMessage message, final String uperSid) {

        TopicApi api = ApiClient.getInstance().getService(TopicApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        api.followUper(uperSid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> bean) {
                        handleFollow(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike loadVideoList, errors here send no message. Only an HTTP error
                        // body with errcode 40102 has an effect, and a body that is not JSON is
                        // just logged.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String str = responseBody.string();
                                    try {
                                        if (40102 == new JSONObject(str).getInt("errcode")) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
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

                    private void handleFollow(HttpRequestBean<Object> bean) {
                        if (bean.getErrcode() == 0) {
                            message.what = 5;
                            message.obj = bean.getData();
                            message.send();
                        }else if (40102 == bean.getErrcode()) {
                            // Same clearing and toast as the error path, so errcode 40102 has one
                            // outcome whether it comes in a normal reply or an HTTP error.
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                        }
                    }
                });
    }
}
