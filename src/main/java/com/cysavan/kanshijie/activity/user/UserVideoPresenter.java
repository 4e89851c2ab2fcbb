/*
 * Loads a single video item and an uploader's profile over the network, and hands each result to
 * the caller's MvpMessage on the Android main thread. Both requests run on the io scheduler, but
 * only the uploader request registers its Disposable with the base presenter. A video item is sent
 * as what 0 without any errcode check, while uploader data is sent as what 1 only when errcode is
 * 0. An expired-login code, found either in the uploader body or in an HTTP error body, removes
 * two stored preference entries and shows a toast instead of sending a message.
 */
package com.cysavan.kanshijie.activity.user;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.uploader.UploaderInfoApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class UserVideoPresenter extends BasePresenter {

    /**
     * A null sid returns before any request is built, so the caller gets no message at all.
     */
    public void loadVideoItem( final MvpMessage message, String sid) {
        if (sid == null) return;

        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        // The try covers only creating and subscribing to the request; failures that arrive later
        // go to onError, not to this catch.
        try {
            videoApi.getVideoItem(sid)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<VideoListAllBean.ItemsBean>>() {
                        // The Disposable is not passed to addDisposable, so this request is not
                        // among those the base presenter tracks.
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(HttpRequestBean<VideoListAllBean.ItemsBean> videoItemBeanHttpRequestBean) {
                            // Sends what 0 with whatever data the body carries, whatever its
                            // errcode.
                            VideoListAllBean.ItemsBean itemsBean = videoItemBeanHttpRequestBean.getData();
                            message.what = 0;
                            message.obj = itemsBean;
                            message.sendToTarget();
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The uper_sid is passed directly as the request argument.
     */
    public void loadUploaderInfo(final MvpMessage message, String uper_sid) {
        UploaderInfoApi uploaderInfoApi = ApiClient.getInstance().create(UploaderInfoApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uper_sid", uper_sid);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , jsonObject.toString());
        uploaderInfoApi.getUploaderInfo(uper_sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> uploaderInfoBeanHttpRequestBean) {
                        onUploaderInfoResult(uploaderInfoBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Non-HTTP failures, and HTTP errors with no error body, end without a
                        // message or a toast.
                        if (e instanceof HttpException) {
                            ResponseBody responseBody = ((HttpException) e).response().errorBody();
                            if(responseBody!=null) {
                            String s = null;
                                try {
                                    s = responseBody.string();
                                    try {
                                        JSONObject jsonObject = new JSONObject(s);

                                        // getInt throws if errcode is missing or not numeric; that
                                        // JSONException is only logged.
                                        if(40102==jsonObject.getInt("errcode")){
                                            // Login expired: drop the stored user data and ask to log in again
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");

                                            ToastUtils.showToast(KSJApp.getAppContext(),"登录失效 请重新登录");
                                        }

                                    } catch (JSONException jsonException) {
                                        jsonException.printStackTrace();
                                    }



                                } catch (IOException ioException) {
                                    ioException.printStackTrace();
                                }




                            }
                        }

                    }

                    @Override
                    public void onComplete() {
                    }

                    public void onUploaderInfoResult(HttpRequestBean<Object> data) {
                        // Here what 1 means uploader data arrived, unlike UserInfoPresenter, where
                        // what 1 marks an expired login. A receiver shared between the two must
                        // keep them apart.
                        if (data.getErrcode() == 0) {
                            message.what = 1;
                            message.obj = data.getData();

                            message.sendToTarget();
                        }else if(40102==data.getErrcode()){
                            // Login expired: drop the stored user data and ask to log in again
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            // Errcodes other than 0 and 40102 fall through both branches, so
                            // neither a message nor a toast is produced.
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");

                            ToastUtils.showToast(KSJApp.getAppContext(),"登录失效 请重新登录");
                        }
                    }
                });

    }
}
