/*
 * Requests one page of a user's liked videos by posting page, limit and user_sid as a JSON body to
 * getLikeVideos. The call runs on the io scheduler and the result arrives on the Android main
 * thread. The outcome goes back through the caller's MvpMessage: state 2 with the whole
 * VideoListAllBean when errcode is 0, and state 3 on a transport or HTTP error.
 */
package com.cysavan.kanshijie.fragment.like;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;

import io.reactivex.Observer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

class LikeVideoPresenter extends BasePresenter {

    /**
     * Paging is sent inside the JSON body rather than as a query map, and all three values are
     * passed as the strings given.
     */
    public void loadVideoList(final MvpMessage message, String userSid, String page, String limit) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        JSONObject json = new JSONObject();
        try {
            json.put("page", page);
            json.put("limit", limit);
            json.put("user_sid", userSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json.toString());

        videoApi.getLikeVideos(requestBody)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(io.reactivex.disposables.Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {

                        handleResult((HttpRequestBean<VideoListAllBean>) o);
                    }

                    private void handleResult(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        int i = videoListAllBeanHttpRequestBean.getErrcode();
                        // A nonzero errcode dispatches nothing, so the view gets neither state 2
                        // nor state 3 for that response.
                        if (i == 0) {
                            VideoListAllBean videoListAllBean = videoListAllBeanHttpRequestBean.getData();
                            message.state = 2;
                            message.data = videoListAllBean;
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the state changes here. message.data is left as it was, so on state
                        // 3 it may still hold an earlier result.
                        message.state = 3;
                        message.dispatch();
                    }


                    @Override
                    public void onComplete() {

                    }
                });
    }
}
