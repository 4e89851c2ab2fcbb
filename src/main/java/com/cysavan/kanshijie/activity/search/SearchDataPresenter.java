/*
 * Fetches the banner list and the detail of a single video through interfaces created from the
 * shared ApiClient. Each request is subscribed on the io scheduler, and its results are observed
 * on the Android main thread. A reply goes back through the caller's MvpMessage: the method sets
 * what and obj, then calls deliver, so the receiver tells replies apart by the what code. Every
 * subscription is passed to the base class's addDisposable.
 */
package com.cysavan.kanshijie.activity.search;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.banner.BannerApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.banner.BannerListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * SearchPresenter extends this class, and its codes 0 to 5, 8, 9, 11 and 12 do not overlap the 6,
 * 7 and 10 used here.
 */
@NBSInstrumented
public class SearchDataPresenter extends BasePresenter {


    /**
     * bannner
     */
    public void loadBanners(final MvpMessage mvpMessage) {
        // A null mvpMessage is allowed here: the request still runs, but nothing is delivered.
        ApiClient apiClient = ApiClient.getInstance();
        BannerApi bannerApi = apiClient.create(BannerApi.class);
        // observeOn comes before subscribeOn, which RxJava allows: the request is still made on
        // the io scheduler and the callbacks still arrive on the main thread.
        bannerApi.getBanners().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<BannerListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchDataPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<BannerListBean> bean) {
                        handleResult(bean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mvpMessage != null) {
                            // Code 7 carries the Throwable as obj, and code 6 carries the banner
                            // list.
                            mvpMessage.what = 7;
                            mvpMessage.obj = e;
                            mvpMessage.deliver();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResult(HttpRequestBean<BannerListBean> bean) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 6;
                            // Only getData() is passed on; the HttpRequestBean wrapper around it
                            // is not delivered.
                            mvpMessage.obj = bean.getData();
                            mvpMessage.deliver();
                        }
                    }
                });
    }

    /**
     * video
     */
    public void loadVideo(final MvpMessage mvpMessage, String vidSid) {
        // vidSid goes unchanged to getVideoDetail, and the reply's single ItemsBean arrives under
        // code 10.
        ApiClient apiClient = ApiClient.getInstance();
        VideoApi video = apiClient.create(VideoApi.class);
        video.getVideoDetail(vidSid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoListAllBean.ItemsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        SearchDataPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean.ItemsBean> iHttpRequestBean) {
                        handleResult(iHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    void handleResult(HttpRequestBean<VideoListAllBean.ItemsBean> requestBean) {
                        // This handler has no null check, so callers of loadVideo must pass a
                        // non-null mvpMessage.
                        mvpMessage.what = 10;
                        mvpMessage.obj = requestBean.getData();
                        mvpMessage.deliver();
                    }
                });
    }
}
