/*
 * Two paging loaders for the video album screen. One fetches albums with a query map, and the
 * other fetches videos by posting a JSON body. Both run the call on the IO scheduler and deliver
 * on the main thread. Both register the subscription through addDisposable and report by setting
 * state and data on the caller's MvpMessage before update(). The state numbers differ between
 * them. A successful album load sets state 1. A successful video load sets state 2, and error code
 * 40102 on the video request sets state 1.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.album.AlbumApi;
import com.cysavan.kanshijie.api.service.content.ChannelService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class VideoListPresenter extends BasePresenter {
	public void loadAlbums(final MvpMessage message, String offset, int limit) {
		AlbumApi albumApi = ApiClient.getInstance().create(AlbumApi.class);
		Map<String, Object> params = new HashMap<>();
		// A null offset leaves the key out, so a first page with limit 20 sends only limit=20.
		if (offset != null) {
			params.put("offset", offset);
		}
		params.put("limit", limit);

		// The album result is written to the message only when both the response and its data are
		// non-null.
		albumApi.getAlbums(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<AlbumListBean>>() {
			@Override
			public void onSubscribe(Disposable d) {
				addDisposable(d);
			}

			@Override
			public void onNext(HttpRequestBean<AlbumListBean> bean) {
				onAlbumsLoaded(bean);
			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onComplete() {

			}

			public void onAlbumsLoaded(HttpRequestBean<AlbumListBean> bean) {
				if (bean != null && bean.getData() != null) {
					message.data = bean.getData();
					message.state = 1;
					message.update();
				}
			}
		});
	}

	public void loadVideos(final MvpMessage message, String offset, int limit) {
		ChannelService channelService = ApiClient.getInstance().create(ChannelService.class);

		// A JSONException while the object is being filled is only logged, and whatever keys were
		// already set are still sent.
		JSONObject object = new JSONObject();
		try {
			if (offset != null) {
				object.put("offset", offset);
			}
			object.put("limit", limit);
			object.put("online_time", "desc");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The object is turned into text through the instrumentation helper and sent as a UTF-8
		// JSON request body.
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));

		channelService.getVideoList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
			@Override
			public void onSubscribe(Disposable d) {
				addDisposable(d);
			}

			@Override
			public void onNext(HttpRequestBean<VideoListAllBean> bean) {
				onVideosLoaded(bean);
			}

			@Override
			public void onError(Throwable e) {
				e.printStackTrace();
			}

			@Override
			public void onComplete() {

			}

			public void onVideosLoaded(HttpRequestBean<VideoListAllBean> bean) {
				// Errcode 0 sends the data with state 2. Errcode 40102 removes the two stored user
				// entries and sends state 1 with the data untouched. Any other code sends no
				// update.
				if (bean.getErrcode() == 0) {
					VideoListAllBean data = bean.getData();
					message.state = 2;
					message.data = data;
					message.update();
				} else {
					if (40102 == bean.getErrcode()) {
						PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
						PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
						message.state = 1;
						message.update();
					}

				}
			}
		});
	}
}
