/*
 * Fetches one page of album search results and reports the outcome through an MvpMessage. The
 * request runs on an IO thread, the reply arrives on the main thread, and the subscription is
 * registered through addDisposable from the base class. Success sets what to 4 with the response
 * data as obj; failure sets what to 5 with the Throwable as obj.
 */
package com.cysavan.kanshijie.fragment.search;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.album.AlbumApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.album.SearchAlbumBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

class SearchAlbumModel extends BasePresenter {

    public void searchAlbum(final MvpMessage message, int pageIndex, int limit, String searchKey) {
        AlbumApi albumApi = ApiClient.getInstance().create(AlbumApi.class);
        // All three query values are sent as strings, so page 1 and limit 20 become "1" and "20";
        // a null searchKey goes into the map as null.
        HashMap<String, String> map = new HashMap<>();
        map.put("page", pageIndex + "");
        map.put("limit", limit + "");
        map.put("keyword", searchKey);

        // subscribeOn applies to the upstream request wherever it sits in the chain, so the
        // network call still leaves the main thread even though observeOn comes first.
        albumApi.searchAlbum(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean value) {
                        handleResponse(value);
                    }

                    public void handleResponse(HttpRequestBean<SearchAlbumBean> tHttpRequestBean) {
                        // With a null message the result is dropped, and errors below follow the
                        // same rule.
                        if (message != null) {
                            message.what = 4;
                            message.obj = tHttpRequestBean.getData();
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onError(Throwable thr) {
                        if (message != null) {
                            message.what = 5;
                            message.obj = thr;
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

}
