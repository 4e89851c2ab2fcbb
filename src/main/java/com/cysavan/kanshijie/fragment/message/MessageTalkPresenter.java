/*
 * Loads the talk tab's message list and single videos, with the same flow as
 * MessageCenterPresenter. Results are posted to the caller's MvpMessage on the main thread: what 0
 * for the list and what 10 for a video. Requests run on the io scheduler and each subscription
 * goes to addDisposable. Failures post nothing, so the fragment keeps its current rows when a call
 * fails.
 */
package com.cysavan.kanshijie.fragment.message;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.message.MessageApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.message.MessageBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class MessageTalkPresenter extends BasePresenter {

    /**
     * Passes the caller's map to getMessages unchanged. The talk tab sends {tag: "feed"}.
     */
    public void loadMessages(final MvpMessage message ,HashMap<String,Object> map) {
        MessageApi messageApi = ApiClient.getInstance().create(MessageApi.class);
        // Subscribing and disposing both happen on io, while results are observed on the main
        // thread.
        messageApi.getMessages( map).subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<MessageBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<MessageBean> messageBeanHttpRequestBean) {
                        handleMessages(messageBeanHttpRequestBean);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleMessages(HttpRequestBean<MessageBean> messageBeanHttpRequestBean) {
                        // errcode is not checked, so getData() is posted as obj for every response
                        // that arrives.
                        message.what = 0;
                        message.obj = messageBeanHttpRequestBean.getData();
                        message.send();
                    }
                });
    }

    /**
     * Looks up a video by its sid so that the talk tab's comment actions can open it.
     */
    public void loadVideo(final MvpMessage message, String video_sid) {
        // 根据video_sid查询视频信息
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        videoApi.getVideo(video_sid).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean.ItemsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean.ItemsBean> videoBean) {
                        handleVideo(videoBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleVideo(HttpRequestBean<VideoListAllBean.ItemsBean> videoBean) {
                        // The fragment reads what 10 as a video to open in VideoInfoActivity.
                        message.what = 10;
                        message.obj = videoBean.getData();
                        message.send();
                    }
                });
    }
}
