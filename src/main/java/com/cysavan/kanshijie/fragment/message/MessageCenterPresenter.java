/*
 * Loads the system tab's message list and single videos, and posts each result to the caller's
 * MvpMessage on the main thread. loadMessages passes the caller's query map through unchanged and
 * posts what 0 with the response data for every response. loadVideo fetches one video by sid and
 * posts what 10, which MessageCenterSystemFragment turns into a video page. Errors post nothing,
 * and each subscription is registered with addDisposable.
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

public class MessageCenterPresenter extends BasePresenter {

    /**
     * The map holds the query, for example {tag: "system"} from the system tab.
     */
    public void loadMessages(final MvpMessage message, HashMap<String,Object> map) {
        MessageApi messageApi = ApiClient.getInstance().create(MessageApi.class);
        // unsubscribeOn(io) moves disposal of the call onto the io scheduler as well. Results are
        // still observed on the main thread.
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
                        // errcode is not checked here. getData() is posted as obj exactly as
                        // returned, so the receiver decides how to treat an empty or missing list.
                        message.what = 0;
                        message.obj = messageBeanHttpRequestBean.getData();
                        message.send();
                    }
                });
    }

    /**
     * Fetches a single video by its sid so that a tapped message can open it.
     */
    public void loadVideo(final MvpMessage message, String video_sid) {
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
                        // The fragment's handleMessage reads what 10 as a video to open.
                        message.what = 10;
                        message.obj = videoBean.getData();
                        message.send();
                    }
                });
    }
}
