/*
 * Requests the channel list from ChannelApi on an IO thread and delivers the result on the Android
 * main thread by filling in the caller's MvpMessage and calling its update method. The
 * subscription goes to the base presenter through addDisposable. A failed request only prints its
 * stack trace, so the message is not updated in that case.
 */
package com.cysavan.kanshijie.activity.channel;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

class ChannelPresenter extends BasePresenter {

    // Fetches the channel list and hands its data to the message.
    public void loadChannels(final MvpMessage message) {
        ApiClient.getInstance().create(ChannelApi.class).getChannelList().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<ChannelListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handed to the base presenter so the request can be cancelled from there.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<ChannelListBean> channelListBean) {
                        handleData(channelListBean);
                    }

                    public void handleData(HttpRequestBean<ChannelListBean> bean) {
                        // With a null message the response is discarded. Otherwise what is set to
                        // 0, and obj carries only the payload from getData, not the wrapper bean.
                        if (message != null) {
                            message.what = 0;
                            message.obj = bean.getData();
                            message.update();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
