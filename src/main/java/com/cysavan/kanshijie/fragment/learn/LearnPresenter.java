/*
 * Fetches data for the learn screen with two Retrofit calls built from ApiClient: a goods list and
 * a page of free videos. Each call runs on an RxJava IO thread, delivers on the Android main
 * thread and registers its subscription through BasePresenter's addDisposable. It reports the
 * unwrapped data to the caller by filling the given MvpMessage and sending it.
 */
package com.cysavan.kanshijie.fragment.learn;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.goods.GoodsApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

class LearnPresenter extends BasePresenter {

    /**
     * The raw Observer gives onNext a plain Object, so the cast to HttpRequestBean is unchecked.
     * The reply is tagged arg1 0, which keeps it apart from the free video list's tag 1.
     */
    @SuppressWarnings("unchecked")
    public void loadGoodsList(final MvpMessage message) {
        ApiClient.getInstance().create(GoodsApi.class).getGoodsList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(final Object o) {
                HttpRequestBean httpRequestBean = (HttpRequestBean) o;
                handleResponse(httpRequestBean);
            }

            public void handleResponse(HttpRequestBean<GoodsListBean> bean) {
                // A null message is allowed here, and the response is then dropped without error.
                if (message != null) {
                    message.arg1 = 0;
                    message.obj = bean.getData();
                    message.send();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only printed and the message is never sent, so the caller gets no
                // reply on failure.
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void loadFreeVideos(final MvpMessage message, int page, int limit) {
        VideoApi mVideoApi = ApiClient.getInstance().create(VideoApi.class);
        // page and limit pass through unchanged and is_free is always 1 for this call. For page 2
        // and limit 20 the map holds page=2, limit=20, is_free=1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("limit", limit);
        map.put("is_free", 1);
        mVideoApi.getVideoList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(final Object o) {
                HttpRequestBean<VideoListAllBean> httpRequestBean = (HttpRequestBean<VideoListAllBean>) o;
                handleResponse(httpRequestBean);
            }

            public void handleResponse(HttpRequestBean<VideoListAllBean> bean) {
                // Unlike loadGoodsList there is no null check here, so message must not be null.
                message.arg1 = 1;
                message.obj = bean.getData();
                message.send();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
