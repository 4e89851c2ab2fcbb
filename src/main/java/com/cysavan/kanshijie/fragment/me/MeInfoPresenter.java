/*
 * Fetches the user's profile, unread messages, messages for one tag, one month of punch-calendar
 * data and a single video item, and reports each result through the MvpMessage the caller passes
 * in. Every request uses a service obtained from ApiClient, runs on the RxJava io scheduler and is
 * delivered on the Android main thread, so each handler below runs on the UI thread. The caller
 * can tell replies apart only by message.what, with the payload in message.obj: 0 user info, 1
 * stored login data cleared, 2 unread messages, 3 tagged messages, 4 punch calendar, 6 video item.
 */
package com.cysavan.kanshijie.fragment.me;

import retrofit2.HttpException;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.message.MessageApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.PunchCalendarBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.message.MessageBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;

import io.reactivex.Observer;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

class MeInfoPresenter extends BasePresenter {


    /**
     * Requests the profile for userSid. An errcode of 0 caches the profile app-wide and sends what
     * 0. An errcode of 40102, whether it comes in a normal reply or in an HTTP error body, clears
     * the two stored preference keys and sends what 1. Any other errcode or error sends nothing.
     */
    public void loadUserInfo(final MvpMessage message, final String userSid){
        UserApi2 api = ApiClient.getInstance().getService(UserApi2.class);
        api.getUserInfo(userSid)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> bean) {
                        handleUserInfo(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP failures are inspected; network or conversion failures fall
                        // through, so the caller gets no reply at all for them.
                        if (e instanceof HttpException) {
                            // okhttp lets a ResponseBody be read only once, so the text is read a
                            // single time into str and parsed from there.
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String str = responseBody.string();
                                    try {
                                        // A body that is not JSON or has no integer errcode throws
                                        // JSONException, which is logged and produces no message.
                                        if (40102 == new JSONObject(str).getInt("errcode")) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                            // what 1 is sent with obj left untouched; the caller
                                            // only learns that the two preference keys were
                                            // removed.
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

                    @Override
                    public void onComplete() {

                    }

                    private void handleUserInfo(HttpRequestBean<UserInfoBean> bean){
                        if (bean.getErrcode() == 0) {
                            UserInfoBean infoBean = bean.getData();
                            Gson gson = new Gson();
                            // KSJApp keeps the profile as Gson JSON text, while the bean object
                            // itself goes to the caller in obj.
                            KSJApp.setUserInfo(gson.toJson(infoBean));
                            message.what = 0;
                            message.obj = infoBean;
                            message.send();
                        }else if (40102 == bean.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                            message.what = 1;
                            message.send();
                        }
                    }
                });
    }

    /**
     * Asks for messages with is_read false and sends the returned data as what 2. Unlike
     * loadUserInfo, the errcode of a normal reply is not checked before the data is sent.
     */
    public void loadUnreadMessages(final MvpMessage message){
        MessageApi api = ApiClient.getInstance().getService(MessageApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_read", false);
        api.getMessages(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<MessageBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<MessageBean> bean) {
                        handleMessages(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same handling as in loadUserInfo: only an HTTP error whose JSON body
                        // carries errcode 40102 produces a message (what 1).
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String str = responseBody.string();
                                    try {
                                        if (40102 == new JSONObject(str).getInt("errcode")) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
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

                    @Override
                    public void onComplete() {

                    }

                    private void handleMessages(HttpRequestBean<MessageBean> bean){
                        MessageBean messageBean = bean.getData();
                        message.what = 2;
                        message.obj = messageBean;
                        message.send();
                    }
                });
    }

    /**
     * Works like loadUnreadMessages but adds a tag filter. The reply goes out as what 3, so the
     * caller can tell it apart from the untagged what 2 reply.
     */
    public void loadMessagesByTag(final MvpMessage message, final String tag){
        MessageApi api = ApiClient.getInstance().getService(MessageApi.class);
        HashMap<String, Object> map = new HashMap<>();
        map.put("is_read", false);
        map.put("tag", tag);
        api.getMessages(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<MessageBean>>() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(HttpRequestBean<MessageBean> bean) {
                        handleMessages(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if (responseBody != null) {
                                try {
                                    String str = responseBody.string();
                                    try {
                                        if (40102 == new JSONObject(str).getInt("errcode")) {
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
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

                    @Override
                    public void onComplete() {

                    }

                    private void handleMessages(HttpRequestBean<MessageBean> bean){
                        MessageBean messageBean = bean.getData();
                        // The requested tag is written onto the returned bean, so the receiver
                        // knows which tag the batch belongs to when several tagged requests are
                        // made through this presenter.
                        messageBean.setTag(tag);
                        message.what = 3;
                        message.obj = messageBean;
                        message.send();
                    }
                });
    }

    /**
     * 读取打卡数据
     */
    public void loadPunchCalendar(final MvpMessage message, final int year, final int month){
        // Sends the year and month in a map and delivers the data as what 4; onError is empty, so
        // a failed request gets no reply. The try only covers building and subscribing, because
        // the network call itself runs later on the io thread and its failures reach onError, not
        // this catch.
        UserApi2 api =  ApiClient.getInstance().getService(UserApi2.class);
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("year", year);
            map.put("month", month);
            api.getPunchCalendar(map)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<PunchCalendarBean>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                        }

                        @Override
                        public void onNext(HttpRequestBean<PunchCalendarBean> bean) {
                            handlePunchCalendar(bean);
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {

                        }

                        private void handlePunchCalendar(HttpRequestBean<PunchCalendarBean> bean){
                            // There is no errcode check here: any reply is forwarded as what 4,
                            // with whatever getData returns.
                            PunchCalendarBean punchCalendarBean = bean.getData();
                            message.what = 4;
                            message.obj = punchCalendarBean;
                            message.send();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取视频item
     */
    public void loadVideoItem(final MvpMessage message, final String sid){
        // A null sid returns before any request is made, so the caller gets no what 6 reply.
        if (sid == null) return;
        VideoApi api =  ApiClient.getInstance().getService(VideoApi.class);
        try {
            api.getVideoItem(sid)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<VideoListAllBean.ItemsBean>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable disposable) {

                        }

                        @Override
                        public void onNext(HttpRequestBean<VideoListAllBean.ItemsBean> bean) {
                            handleVideoItem(bean);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        private void handleVideoItem(HttpRequestBean<VideoListAllBean.ItemsBean> bean){
                            VideoListAllBean.ItemsBean itemsBean = bean.getData();
                            // what 6 carries a single video item. Because the error hook is empty,
                            // only a successful emission produces a message.
                            message.what = 6;
                            message.obj = itemsBean;
                            message.send();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
