/*
 * Loads all topics and follows or unfollows one topic through TopicApi, reporting each outcome by
 * filling what and obj on the caller's MvpMessage and calling send: 5 for the list, 6 for a list
 * failure, 0 for a follow and 1 for an unfollow. Every request is created from the ApiClient
 * singleton, runs on the RxJava io scheduler, delivers to the Android main thread and is
 * registered with BasePresenter through addDisposable. For follow and unfollow, errcode 40102 in
 * either a response body or an HTTP error body removes the USER_INFO_BY_ID and
 * USERID_AUTHORIZATION preferences. Other non-zero errcodes and non-HTTP failures send nothing.
 */
package com.cysavan.kanshijie.fragment.topic;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields of its own; each request's state lives in its anonymous Observer, which captures
 * the final message parameter.
 */
@NBSInstrumented
class TopicListPresenter extends BasePresenter {

	// 获取所有专题列表
	public void loadAllTopics(final MvpMessage message) {

		TopicApi topicService = ApiClient.getInstance().create(TopicApi.class);
		// subscribeOn takes effect upstream even though it follows observeOn, so the call still
		// runs on io and the callbacks still run on the main thread.
		topicService.getAllTopics().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
		        .subscribe(new Observer<HttpRequestBean>() {
			        @Override
			        public void onSubscribe(io.reactivex.disposables.Disposable d) {
				        addDisposable(d);
			        }

			        @Override
			        public void onNext(HttpRequestBean topicAllListBeanHttpRequestBean) {
				        // onNext is declared with the raw type, and handleBean's generic parameter
				        // accepts it unchecked.
				        handleBean(topicAllListBeanHttpRequestBean);
			        }

			        private void handleBean(HttpRequestBean<TopicAllListBean> topicAllListBeanHttpRequestBean) {
				        // The errcode is never checked, so a response carrying a failing errcode
				        // is still sent as what 5 with its data; a null message is the only case
				        // that skips sending.
				        if (message != null) {
					        message.what = 5;
					        message.obj = topicAllListBeanHttpRequestBean.getData();
					        message.send();
				        }
			        }

			        @Override
			        public void onError(Throwable e) {
				        // Failures are logged and then forwarded as what 6 with the Throwable as
				        // obj, so the view hears about both success and failure of the list
				        // request.
				        e.printStackTrace();
				        if (message != null) {
					        message.what = 6;
					        message.obj = e;
					        message.send();
				        }
			        }

			        @Override
			        public void onComplete() {
			        }

		        });
	}

	/**
	 * Follows the topic (url is its sid, sent as uper_sid). A successful result is sent as what 0.
	 * message must be non-null once a response arrives, because handleBean uses it unchecked.
	 */
	public void loadTopicDetail(final MvpMessage message, String url) {

		TopicApi topicService = ApiClient.getInstance().create(TopicApi.class);
		// Holds {"uper_sid": url}. put throws JSONException only for a null key or a non-finite
		// number, and neither can occur here, so the catch just logs.
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("uper_sid", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (!(paramsObject instanceof JSONObject) ? paramsObject.toString() : NBSJSONObjectInstrumentation.toString(paramsObject)));
		// The follow call runs on io, and handleBean, including ToastUtils.show and message.send,
		// runs on the main thread.
		topicService.followTopic(url)
		        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
		        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		        .subscribe(new Observer<HttpRequestBean>() {

			        @Override
			        public void onSubscribe(io.reactivex.disposables.Disposable d) {
				        addDisposable(d);
			        }

			        @Override
			        public void onNext(HttpRequestBean httpRequestBean) {
				        handleBean(httpRequestBean);
			        }

			        @Override
			        public void onError(Throwable e) {
				        // A non-HTTP throwable skips everything below, so a network failure leaves
				        // the view without any message.
				        if (e instanceof HttpException) {
					        HttpException exception = (HttpException) e;
					        ResponseBody errObject = exception.response().errorBody();
					        String strBody = null;

					        if (errObject != null) {
						        try {
							        // string() drains the body and can be read only once, so the
							        // value kept in strBody is the one that gets parsed.
							        strBody = errObject.string();
							        try {
								        JSONObject object = NBSJSONObjectInstrumentation.init(strBody);
								        // On this path a 40102 error body clears the two prefs
								        // without a toast, while the 40102 branch of handleBean
								        // does show one.
								        if (40102 == object.getInt("errcode")) {
									        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
									        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
								        }
							        } catch (JSONException e1) {
								        e1.printStackTrace();
							        }

						        } catch (IOException e1) {
							        e1.printStackTrace();
						        }
					        }
				        }
			        }

			        private void handleBean(HttpRequestBean httpRequestBean) {
				        // With errcode 0, what is set to 0, obj to getData(), and the message is
				        // sent. With 40102, both prefs are removed and the toast is shown, but
				        // nothing is sent. Any other value does nothing at all.
				        if (httpRequestBean.getErrcode() == 0) {
					        message.what = 0;
					        message.obj = httpRequestBean.getData();
					        message.send();
				        } else if (40102 == httpRequestBean.getErrcode()) {
					        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
					        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
					        ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
				        }
			        }

			        @Override
			        public void onComplete(){

			        }
		        });
	}

	/**
	 * Follows the same flow as loadTopicDetail, but unfollows the topic; success is sent as what 1
	 * and the error path also shows the re-login toast.
	 */
	public void loadTopicReplies(final MvpMessage message, String replyId) {

		TopicApi topicService = ApiClient.getInstance().create(TopicApi.class);
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("uper_sid", replyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No RequestBody is built in this method; unfollowTopic takes replyId directly.
		topicService.unfollowTopic(replyId)
		        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
		        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		        .subscribe(new Observer<HttpRequestBean>() {

			        @Override
			        public void onSubscribe(io.reactivex.disposables.Disposable d) {
				        addDisposable(d);
			        }

			        @Override
			        public void onNext(HttpRequestBean httpRequestBean) {
				        handleBean(httpRequestBean);
			        }

			        @Override
			        public void onError(Throwable e) {
				        // Only HttpException bodies are parsed. A body that is not JSON or has no
				        // integer errcode raises JSONException, which is logged, and nothing else
				        // happens.
				        if (e instanceof HttpException) {
					        HttpException exception = (HttpException) e;
					        ResponseBody errObject = exception.response().errorBody();
					        String strBody = null;

					        if (errObject != null) {
						        try {
							        strBody = errObject.string();
							        try {
								        JSONObject object = NBSJSONObjectInstrumentation.init(strBody);
								        if (40102 == object.getInt("errcode")) {
									        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
									        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
									        ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
								        }
							        } catch (JSONException e1) {
								        e1.printStackTrace();
							        }

						        } catch (IOException e1) {
							        e1.printStackTrace();
						        }
					        }
				        }
			        }

			        private void handleBean(HttpRequestBean httpRequestBean) {
				        // what 1 separates an unfollow result from a follow result, which is sent
				        // as what 0, when both use the same message.
				        if (httpRequestBean.getErrcode() == 0) {
					        message.what = 1;
					        message.obj = httpRequestBean.getData();
					        message.send();
				        } else if (40102 == httpRequestBean.getErrcode()) {
					        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
					        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
					        ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
				        }
			        }

			        @Override
			        public void onComplete() {

			        }
		        });
	}
}
