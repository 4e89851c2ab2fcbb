/*
 * Runs the network calls for the manage screen: recommended manages, user info, and follow and
 * unfollow. Each method gets a Retrofit service from ApiClient and subscribes an anonymous
 * Observer that passes its Disposable to addDisposable. Three methods report through the given
 * MvpMessage by setting what and obj, then calling send(): 0 for recommendations, 7 for follow and
 * 8 for unfollow. saveUserInfo reports nothing and stores the fetched user as JSON text through
 * KSJApp.setUserInfo instead. None of them checks errcode, so every reply that arrives is
 * forwarded as it is.
 */
package com.cysavan.kanshijie.activity.video;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.content.ChannelApi;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.ManageRecommendBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented

public class ManagePresenter extends BasePresenter {
	/**
	 * This is the only method here that null-checks message, so a null message silently drops the
	 * result. onError is empty, so a failed request sends neither what 0 nor any failure code.
	 */
	public void loadRecommendManages(final MvpMessage message) {
		ChannelApi channelApi = ApiClient.getInstance().getService(ChannelApi.class);
		// observeOn comes before subscribeOn here, but results still arrive on the main thread,
		// because subscribeOn applies to the upstream subscription wherever it sits in the chain.
		channelApi.getRecommendManages()
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<HttpRequestBean<List<ManageRecommendBean>>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<List<ManageRecommendBean>> listHttpRequestBean) {
						onRecommendManages(listHttpRequestBean);
					}

					private void onRecommendManages(HttpRequestBean<List<ManageRecommendBean>> listHttpRequestBean) {
						if (message != null) {
							message.what = 0;
							message.obj = listHttpRequestBean.getData();
							message.send();
						}
					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}


	/**
	 * No MvpMessage is involved: the reply only updates the app-wide user info, and a failure only
	 * prints the stack trace.
	 */
	public void saveUserInfo(String userId) {
		UserApi2 userApi2 = ApiClient.getInstance().getService(UserApi2.class);
		userApi2.getUserInfo(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {

					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<UserInfoBean> userInfoBeanHttpRequestBean) {
						onUserInfo(userInfoBeanHttpRequestBean);
					}

					private void onUserInfo(HttpRequestBean<UserInfoBean> userInfoBeanHttpRequestBean) {
						UserInfoBean userInfoBean = userInfoBeanHttpRequestBean.getData();
						// The UserInfoBean is serialised with Gson so that KSJApp keeps it as a
						// String rather than as a bean.
						Gson gson = new Gson();
						String userInfo = NBSGsonInstrumentation.toJson(gson, userInfoBean);
						KSJApp.setUserInfo(userInfo);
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

	/**
	 * message is used without a null check, so callers must pass one. Every reply is sent as what
	 * 7 whatever its errcode, unlike VideoDetailPresenter.followManage, which sends 7 only for
	 * errcode 0.
	 */
	public void followManage(final MvpMessage message, String manageId) {
		UserService userService = ApiClient.getInstance().getService(UserService.class);
		JSONObject object = new JSONObject();
		try {
			object.put("manage_unique_id", manageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		userService.followManage(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
						onManageFollowed(objectHttpRequestBean);
					}

					private void onManageFollowed(HttpRequestBean<Object> objectHttpRequestBean) {
						message.what = 7;
						message.obj = objectHttpRequestBean.getData();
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

	/**
	 * This builds the same body as followManage but reports the result as what 8;
	 * VideoDetailPresenter reports the same call as 9.
	 */
	public void unfollowManage(final MvpMessage message, String manageId) {
		UserService userService = ApiClient.getInstance().getService(UserService.class);
		JSONObject object = new JSONObject();
		try {
			object.put("manage_unique_id", manageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		userService.unfollowManage(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
						onManageUnfollowed(objectHttpRequestBean);
					}

					private void onManageUnfollowed(HttpRequestBean<Object> objectHttpRequestBean) {
						message.what = 8;
						message.obj = objectHttpRequestBean.getData();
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
