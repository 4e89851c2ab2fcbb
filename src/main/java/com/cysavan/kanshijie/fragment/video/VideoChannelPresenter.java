/*
 * Fetches the channel list from the channel API on an I/O thread, then on the main thread turns
 * the reply's items into a JSON string with Gson. That string is stored through
 * KSJApp.setVideoTabList for later use as the video tab list. The subscription is registered with
 * BasePresenter's addDisposable, and failures are only printed.
 */
package com.cysavan.kanshijie.fragment.video;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class VideoChannelPresenter extends BasePresenter {
    public VideoChannelPresenter() {
    }

    public void loadChannels(final MvpMessage message) {
        ApiClient.getInstance()
                .create(ChannelApi.class)
                .getChannels()

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpRequestBean<ChannelListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is handed to BasePresenter so it is tracked with the
                        // presenter's other pending requests.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<ChannelListBean> allBeanHttpRequestBean) {
                        this.onResult(allBeanHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<ChannelListBean> allBeanHttpRequestBean) {
                        // A reply without data leaves the stored tab list as it was instead of
                        // overwriting it.
                        if (allBeanHttpRequestBean.getData() != null) {
                            // 以 JSON 形式缓存栏目列表
                            Gson gson = new Gson();
                            // If getItems returns null, Gson writes the four-character string
                            // "null", and that string is what gets stored.
                            List<ChannelListBean.ItemsBean> items = allBeanHttpRequestBean.getData().getItems();
                            KSJApp.setVideoTabList(gson.toJson(items));
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
