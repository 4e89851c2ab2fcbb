/*
 * Fetches one page of the album list from the album API and reports the result through the
 * caller's MvpMessage. The message's data and state are set before update() is called, so the view
 * reads them in that callback.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.album.AlbumApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.album.AlbumListBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

class AlbumListPresenter extends BasePresenter {

	/**
	 * Requests one page of albums, with page and limit sent as a query map. Success sets state 1
	 * on the message, a failure state 2.
	 */
	public void loadAlbums(final MvpMessage message, int page, int limit) {
		// A new service proxy is created from the shared ApiClient on every call.
		AlbumApi videoAlbumApi = ApiClient.getInstance().create(AlbumApi.class);
		Map<String, Object> map = new HashMap<>();
		map.put("page", page);
		map.put("limit", limit);

		// The request runs on the IO scheduler and every callback below runs on the Android main
		// thread.
		videoAlbumApi.getAlbumList(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<AlbumListBean>>() {
			@Override
			public void onSubscribe(Disposable d) {
				// The subscription is handed to the base presenter's addDisposable.
				addDisposable(d);
			}

			@Override
			public void onNext(HttpRequestBean<AlbumListBean> bean) {
				onAlbumListLoaded(bean);
			}

			@Override
			public void onError(Throwable e) {
				message.state = 2;
				message.update();
			}

			@Override
			public void onComplete() {

			}

			public void onAlbumListLoaded(HttpRequestBean<AlbumListBean> bean) {
				// A null response or null data leaves the message untouched, and update() is not
				// called.
				if (bean != null && bean.getData() != null) {
					message.data = bean.getData();
					message.state = 1;
					message.update();
				}
			}
		});
	}
}
