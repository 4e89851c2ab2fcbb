/*
 * Fetches start-up data from the server and either hands it to the view or stores it app-wide.
 * Each load method builds a Retrofit service from the shared ApiClient, runs the request on the io
 * scheduler and delivers the result on the Android main thread. Each also passes its Disposable to
 * the inherited addDisposable. The two settings loaders report through the caller's MvpMessage,
 * told apart by what 0 or 1, while the channel and user-info loaders write serialized JSON through
 * KSJApp and send no message. Network failures are only printed, so a caller waiting on a message
 * gets nothing when a request fails.
 */
package com.cysavan.kanshijie.activity.start;

import retrofit2.HttpException;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.setting.SettingApi;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.SettingBean;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.AppUtils;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class StartPresenter extends BasePresenter {
    /**
     * Ignores the message and leaves the subscriptions registered by the loaders untouched.
     */
    public void detachView(MvpMessage message) {
    }

    /**
     * Requests settings for this platform and the installed build; for version code 57, the build
     * parameter is the decimal string "57".
     */
    public void loadSettingsWithBuild(final MvpMessage message) {
        SettingApi settingApi = ApiClient.getInstance().create(SettingApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("build", "" + AppUtils.getVersionCode(KSJApp.getAppContext()));
        settingApi.getSettingsWithBuild(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<SettingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with the base presenter before any result or
                        // error arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<SettingBean> httpRequestBean) {
                        handleResult(httpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No message is dispatched on failure, so the view is never told that the
                        // settings request failed.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(HttpRequestBean<SettingBean> mBaseBean) {
                        // what 0 marks a result from the build-specific request. The caller's
                        // message object is filled in place and dispatched, and obj holds whatever
                        // getData returns, including null.
                        message.what = 0;
                        message.obj = mBaseBean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * Follows the same request path as loadSettingsWithBuild but without the build parameter; its
     * result is dispatched with what 1 so the receiver can tell the two apart.
     */
    public void loadSettings(final MvpMessage message) {
        SettingApi settingApi = ApiClient.getInstance().create(SettingApi.class);
        Map<String, String> map = new HashMap<>();
        map.put("platform", "android");
        settingApi.getSettings(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<SettingBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<SettingBean> httpRequestBean) {
                        handleResult(httpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(HttpRequestBean<SettingBean> mBaseBean) {
                        message.what = 1;
                        message.obj = mBaseBean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * Loads the channel list and keeps only its items, serialized to a JSON string, in KSJApp;
     * nothing is reported back to a caller.
     */
    public void loadChannels(final MvpMessage message) {
        ChannelApi api = ApiClient.getInstance().create(ChannelApi.class);
        api.getChannelList()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<ChannelListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<ChannelListBean> bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(HttpRequestBean<ChannelListBean> bean) {
                        // A response without data skips setVideoTabList, so the stored tab list is
                        // not overwritten.
                        if (null != bean.getData()) {
                            Gson gson = new Gson();
                            List<ChannelListBean.ItemsBean> itemsBeen = bean.getData().getItems();
                            // Serializes through an instrumented wrapper around Gson's toJson.
                            String videoTabJson = NBSGsonInstrumentation.toJson(gson, itemsBeen);
                            KSJApp.setVideoTabList(videoTabJson);
                        }
                    }
                });
    }

    /**
     * Fetches the user's profile. errcode 0 stores the profile as JSON via KSJApp.setUserInfo, and
     * errcode 40102 removes the stored keys USER_INFO_BY_ID and USERID_AUTHORIZATION. The same
     * 40102 check runs on the error body of an HTTP failure, so the keys are cleared whether the
     * server sends that code in a normal response or with an error status.
     */
    public void loadUserInfo(String userId) {
        UserApi2 userApi = ApiClient.getInstance().create(UserApi2.class);
        userApi.getUserInfo(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                       // Only HttpException errors have their body inspected. Every other error is
                       // ignored.
                       if(e instanceof HttpException){
                           ResponseBody errBody =
                                   ((HttpException) e).response().errorBody();
                           if (null != errBody) {
                               try {
                                   // string() reads the whole body and closes it, so the body can
                                   // be read only once; a read failure lands in the IOException
                                   // handler.
                                   String errorBody = errBody.string();
                                   JSONObject errObj;
                                   try {
                                       // Parsing throws JSONException for a body that is not a
                                       // JSON object or lacks an integer errcode. The exception is
                                       // printed and the stored keys stay.
                                       errObj = NBSJSONObjectInstrumentation.init(errorBody);
                                       if (40102 == errObj.getInt("errcode")) {
                                           PrefsUtil.remove(KSJApp.
                                                   getAppContext(), "USER_INFO_BY_ID");
                                           PrefsUtil.remove(KSJApp.getAppContext(),
                                                   "USERID_AUTHORIZATION");
                                       }
                                   } catch (JSONException je) {
                                       je.printStackTrace();
                                   }

                               } catch (IOException ioe) {
                                   ioe.printStackTrace();
                               }
                           }
                       }
                    }

                    @Override
                    public void onComplete() {
                    }

                    private void handleResult(HttpRequestBean<UserInfoBean> bean) {
                        // Any errcode other than 0 or 40102 changes nothing stored.
                        if (0 == bean.getErrcode()) {
                            UserInfoBean userInfoBean = bean.getData();
                            Gson gson = new Gson();
                            String userInfo = NBSGsonInstrumentation.toJson(gson, userInfoBean);
                            KSJApp.setUserInfo(userInfo);
                        }else if(40102 == bean.getErrcode()){
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),
                                    "USERID_AUTHORIZATION");
                        }
                    }
                });
    }
}
