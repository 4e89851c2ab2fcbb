/*
 * Fetches the full topic list and follows or unfollows a single topic through TopicApi, reporting
 * each outcome by filling what and obj on the caller's MvpMessage and calling send. Each method
 * creates the service from the ApiClient singleton. It runs the call on the RxJava io scheduler,
 * observes on the Android main thread, and registers the subscription through the base class's
 * addDisposable. The follow and unfollow paths share one rule: an errcode of 40102, whether in a
 * successful body or in an HTTP error body, removes the USER_INFO_BY_ID and USERID_AUTHORIZATION
 * preferences.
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
 * Holds the same three requests as TopicListPresenter with the same what codes: 5 and 6 for the
 * topic list, 0 for follow, and 1 for unfollow.
 */
@NBSInstrumented
class TopicDetailPresenter extends BasePresenter {

	// 获取所有专题列表
	public void loadAllTopics(final MvpMessage message) {

		// The service is created on every call, so no request depends on an earlier one having
		// run.
		TopicApi topicService = ApiClient.getInstance().create(TopicApi.class);
		// observeOn is written before subscribeOn, but RxJava applies subscribeOn to the upstream
		// wherever it sits, so the request still runs on io and onNext and onError still arrive on
		// the main thread.
		topicService.getAllTopics().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
		        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
		        .subscribe(new Observer<HttpRequestBean>() {
			        @Override
			        public void onSubscribe(io.reactivex.disposables.Disposable d) {
				        // The Disposable is passed to the base class as soon as the call starts,
				        // before any result can arrive.
				        addDisposable(d);
			        }

			        @Override
			        public void onNext(HttpRequestBean topicAllListBeanHttpRequestBean) {
				        // The raw HttpRequestBean reaches a HttpRequestBean<TopicAllListBean>
				        // parameter by unchecked conversion, so nothing here checks what getData
				        // actually returns.
				        handleBean(topicAllListBeanHttpRequestBean);
			        }

			        private void handleBean(HttpRequestBean<TopicAllListBean> topicAllListBeanHttpRequestBean) {
				        // errcode is not read on this path, so every body that arrives, whatever
				        // its errcode, is sent as what 5 with its data; a null message means the
				        // result is not sent.
				        if (message != null) {
					        message.what = 5;
					        message.obj = topicAllListBeanHttpRequestBean.getData();
					        message.send();
				        }
			        }

			        @Override
			        public void onError(Throwable e) {
				        // Any throwable, network or HTTP, reaches the view as what 6 with the
				        // throwable itself in obj; errcode 40102 is not looked for here.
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
	 * Follows the topic (url is its sid, sent as uper_sid). On errcode 0 the data is sent as
	 * what 0. message must be non-null by then, because handleBean does not check it.
	 */
	public void loadTopicDetail(final MvpMessage message, String url) {

		TopicApi topicService = ApiClient.getInstance().create(TopicApi.class);
		// Holds {"uper_sid": url}. Android's org.json removes the key when put is given a null
		// value, so a null url leaves the object empty instead of throwing.
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("uper_sid", url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// paramsObject is declared as a JSONObject, so the instanceof test is always true and
		// NBSJSONObjectInstrumentation.toString is the branch taken.
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (!(paramsObject instanceof JSONObject) ? paramsObject.toString() : NBSJSONObjectInstrumentation.toString(paramsObject)));
		// followTopic receives the sid directly as its argument.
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
				        // Only an HttpException carries a response body to inspect. Any other
				        // throwable, such as a connection failure from Retrofit, ends here with no
				        // message sent, so the view gets no callback for it.
				        if (e instanceof HttpException) {
					        HttpException exception = (HttpException) e;
					        ResponseBody errObject = exception.response().errorBody();
					        String strBody = null;

					        if (errObject != null) {
						        try {
							        // ResponseBody.string() consumes the body and can be read only
							        // once, which is why it is kept in strBody before parsing.
							        strBody = errObject.string();
							        try {
								        JSONObject object = NBSJSONObjectInstrumentation.init(strBody);
								        // getInt throws JSONException when errcode is missing or
								        // not numeric; that exception is caught below and only
								        // logged, and no toast is shown on this path.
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
				        // With errcode 0, what 0 is sent with getData(). With errcode 40102, both
				        // prefs are cleared and the re-login toast is shown. Any other value, for
				        // example 500, sends no message, shows no toast and changes no prefs.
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
	 * Mirrors loadTopicDetail but unfollows the topic, keyed by replyId and answering with what 1.
	 * The 40102 error path here also shows the re-login toast.
	 */
	public void loadTopicReplies(final MvpMessage message, String replyId) {

		TopicApi topicService = ApiClient.getInstance().create(TopicApi.class);
		JSONObject paramsObject = new JSONObject();
		try {
			paramsObject.put("uper_sid", replyId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), (!(paramsObject instanceof JSONObject) ? paramsObject.toString() : NBSJSONObjectInstrumentation.toString(paramsObject)));
		// unfollowTopic receives replyId the same way followTopic receives the sid, and the JSON
		// above uses the same uper_sid key.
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
				        // Non-HTTP throwables again end with no message. A readable error body
				        // whose errcode is 40102 clears both prefs before the toast is shown.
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
				        // Success is sent as what 1, so a view sharing one message can tell an
				        // unfollow result from a follow result, which is sent as what 0.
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
