/*
 * Runs the video detail page's network calls: loading video info, comments and an uploader's
 * videos, and posting, liking, favoriting and following. Each public method builds a small JSON
 * object and posts it through a Retrofit service from ApiClient. The call runs on the io
 * scheduler, and its Observer runs on the main thread. Every Observer passes its Disposable to
 * addDisposable and reports by filling the shared MvpMessage's what and obj before send(). The
 * three load methods forward data without checking errcode. Every write action sends a message
 * only for errcode 0, and an errcode of 40102 clears the stored login instead. unlikeVideo and
 * deleteComment share the resultObserver helper rather than writing their own observers.
 */
package com.cysavan.kanshijie.activity.video;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.FreeVideoCommentBean;
import com.cysavan.kanshijie.bean.video.FreeVideoInfoBean;
import com.cysavan.kanshijie.bean.video.UpUserVideoListBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method sends one JSON request and reports back through the given MvpMessage. The what field
 * tells the receiver which result arrived: 0 video info, 11 video info failure, 6 comments, 5
 * comment posted, 12 posting failure, 1 user videos, 3 user videos failure, 2 video liked, 4 video
 * favorited or unliked, 8 likeComment or deleteComment done, 7 followManage done, 9 unfollowManage
 * done. An errcode of 40102,
 * whether in a normal reply or in an HTTP error body, removes the two stored login entries.
 */
@NBSInstrumented

public class VideoDetailPresenter extends BasePresenter {
	public void loadVideoInfo(final MvpMessage message, String videoId) {
		VideoApi videoApi = ApiClient.getInstance().getService(VideoApi.class);
		JSONObject jsonObject = new JSONObject();
		try {
			// If videoId is null, org.json's put removes the key instead of storing null, so the
			// request goes out with no unique_id.
			jsonObject.put("unique_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(jsonObject));
		// subscribeOn(io) keeps the HTTP call off the main thread, and observeOn(mainThread) makes
		// onNext and onError, and so message.send() and the toasts, run on the main thread.
		videoApi.getVideoInfo(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						// Each observer in this class hands its subscription to BasePresenter
						// through addDisposable as soon as it subscribes, before any reply
						// arrives.
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> videoInfoBeanHttpRequestBean) {
						onVideoInfo(videoInfoBeanHttpRequestBean);
					}

					private void onVideoInfo(HttpRequestBean<Object> videoInfoBeanHttpRequestBean) {
						message.what = 0;
						// The data is forwarded without looking at errcode, so a reply that
						// reports an error in its body still arrives as what 0. The API answers untyped
						// data, which is read here as a FreeVideoInfoBean.
						message.obj = new Gson().fromJson(new Gson().toJsonTree(videoInfoBeanHttpRequestBean.getData()), FreeVideoInfoBean.class);
						message.send();
					}

					@Override
					public void onError(Throwable e) {
						// Every failure, network or HTTP, becomes what 11 with the Throwable as
						// obj; the error body is never parsed here, so a 40102 in it does not
						// clear the login.
						message.what = 11;
						message.obj = e;
						message.send();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	public void loadComments(final MvpMessage message, String videoId) {
		VideoApi videoApi = ApiClient.getInstance().getService(VideoApi.class);
		JSONObject object = new JSONObject();
		try {
			object.put("video_unique_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		videoApi.getComments(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<List<FreeVideoCommentBean>>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<List<FreeVideoCommentBean>> listHttpRequestBean) {
						onComments(listHttpRequestBean);
					}

					private void onComments(HttpRequestBean<List<FreeVideoCommentBean>> listHttpRequestBean) {
						message.what = 6;
						message.obj = listHttpRequestBean.getData();
						message.send();
					}

					// Failures only print the stack trace. No message is sent, so a view waiting
					// for what 6 gets no signal that loading the comments failed.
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
	 * strings[0] is the comment text and must be present: calling with no strings throws
	 * ArrayIndexOutOfBoundsException, which the JSONException catch does not handle. For example,
	 * ("v1", "hi") sends video_unique_id v1 with comment hi, and ("v1", "hi", "c9") also adds
	 * comment_unique_id c9. Strings beyond the second are ignored.
	 */
	public void postComment(final MvpMessage message, String videoId, String... strings) {
		VideoApi videoApi = ApiClient.getInstance().getService(VideoApi.class);
		JSONObject object = new JSONObject();
		try {
			object.put("video_unique_id", videoId);
			object.put("comment", strings[0]);
			if (strings.length > 1) {
				object.put("comment_unique_id", strings[1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		videoApi.postComment(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
						onCommentPosted(objectHttpRequestBean);
					}

					private void onCommentPosted(HttpRequestBean<Object> objectHttpRequestBean) {
						// Only errcode 0 reaches the receiver, as what 5. Any errcode other than 0
						// or 40102 is dropped with no message at all.
						if (objectHttpRequestBean.getErrcode() == 0) {
							message.what = 5;
							message.obj = objectHttpRequestBean.getData();
							message.send();
						} else if (40102 == objectHttpRequestBean.getErrcode()) {
							// 40102: the login has expired, so the stored session is cleared
							PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
							PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
							ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
						}
					}

					@Override
					public void onError(Throwable e) {
						// Failures become what 12 with the Throwable. Unlike likeVideo, the HTTP
						// error body is not read, so a 40102 carried there leaves the login in
						// place.
						message.what = 12;
						message.obj = e;
						message.send();
					}

					@Override
					public void onComplete() {

					}
				});
	}

	public void loadUserVideos(final MvpMessage message, String userId, int pageNum, int pageSize) {
		UserService userService = ApiClient.getInstance().getService(UserService.class);
		JSONObject object = new JSONObject();
		try {
			object.put("unique_id", userId);
			// For example, pageNum 2 and pageSize 10 send page 2 and limit 10 for the user given
			// by unique_id; the values are passed on unchanged, with no range check.
			object.put("page", pageNum);
			object.put("limit", pageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		userService.getUpUserVideos(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<List<UpUserVideoListBean>>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<List<UpUserVideoListBean>> listHttpRequestBean) {
						onUserVideos(listHttpRequestBean);
					}

					private void onUserVideos(HttpRequestBean<List<UpUserVideoListBean>> listHttpRequestBean) {
						message.what = 1;
						message.obj = listHttpRequestBean.getData();
						message.send();
					}

					@Override
					public void onError(Throwable e) {
						// what 3 is sent before the error body is inspected, so the receiver hears
						// of the failure even if that body is missing or is not JSON.
						message.what = 3;
						message.obj = e;
						message.send();
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;
							// errorBody() can be null, and in that case the 40102 check is skipped
							// entirely.
							ResponseBody errorBody = exception.response().errorBody();
							if (errorBody != null) {
								try {
									// string() reads the whole one-shot OkHttp body, so it is read
									// once into a local before parsing.
									String errorForList = errorBody.string();
									try {
										// getInt throws JSONException when the text is not a JSON
										// object or has no numeric errcode, and that case is only
										// printed. For example, {"errcode":40102} removes both
										// stored entries and shows the toast.
										int errcode = NBSJSONObjectInstrumentation.init(errorForList).getInt("errcode");
										if (40102 == errcode) {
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

					@Override
					public void onComplete() {

					}
				});
	}

	public void likeVideo(final MvpMessage message, String videoId) {
		VideoApi videoApi = ApiClient.getInstance().getService(VideoApi.class);
		JSONObject object = new JSONObject();
		try {
			object.put("video_unique_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		videoApi.likeVideo(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {

						onVideoLiked(objectHttpRequestBean);
					}

					private void onVideoLiked(HttpRequestBean<Object> objectHttpRequestBean) {
						// errcode 0 sends what 2 with the data. With 40102 the receiver gets no
						// message; only the login entries are removed and the toast is shown.
						if (objectHttpRequestBean.getErrcode() == 0) {
							message.what = 2;
							message.obj = objectHttpRequestBean.getData();
							message.send();
						} else if (40102 == objectHttpRequestBean.getErrcode()) {
							PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
							PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
							ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
						}
					}

					@Override
					public void onError(Throwable e) {
						// No message is sent on failure. Only an HttpException's error body is
						// examined for 40102, so failures without an HTTP response, such as lost
						// connections, do nothing.
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;
							ResponseBody errorBody = exception.response().errorBody();
							if (errorBody != null) {
								try {
									String errorForList = errorBody.string();
									try {
										int errcode = NBSJSONObjectInstrumentation.init(errorForList).getInt("errcode");
										if (40102 == errcode) {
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

					@Override
					public void onComplete() {

					}
				});

	}

	public void favoriteVideo(final MvpMessage message, String videoId) {
		VideoApi videoApi = ApiClient.getInstance().getService(VideoApi.class);
		JSONObject object = new JSONObject();
		try {
			object.put("video_unique_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		videoApi.favoriteVideo(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
						onVideoFavorited(objectHttpRequestBean);
					}

					private void onVideoFavorited(HttpRequestBean<Object> objectHttpRequestBean) {
						// Success uses what 4, the same code unlikeVideo reports, so the receiver
						// cannot tell the two results apart by what alone.
						if (objectHttpRequestBean.getErrcode() == 0) {
							message.what = 4;
							message.obj = objectHttpRequestBean.getData();
							message.send();
						} else if (40102 == objectHttpRequestBean.getErrcode()) {
							PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
							PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
							ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
						}
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;
							ResponseBody errorBody = exception.response().errorBody();
							if (errorBody != null) {
								try {
									String errorForList = errorBody.string();
									try {
										int errcode = NBSJSONObjectInstrumentation.init(errorForList).getInt("errcode");
										if (40102 == errcode) {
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

					@Override
					public void onComplete() {

					}
				});
	}

	public void likeComment(final MvpMessage message, String commentId) {
		VideoApi videoApi = ApiClient.getInstance().getService(VideoApi.class);
		JSONObject object = new JSONObject();
		try {
			object.put("comment_unique_id", commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		videoApi.likeComment(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Observer<HttpRequestBean<Object>>() {
					@Override
					public void onSubscribe(Disposable d) {
						addDisposable(d);
					}

					@Override
					public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
						onCommentLiked(objectHttpRequestBean);
					}

					private void onCommentLiked(HttpRequestBean<Object> objectHttpRequestBean) {
						// Success uses what 8, the code deleteComment also reports.
						if (objectHttpRequestBean.getErrcode() == 0) {
							message.what = 8;
							message.obj = objectHttpRequestBean.getData();
							message.send();
						} else if (40102 == objectHttpRequestBean.getErrcode()) {
							PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
							PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
							ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
						}
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;
							ResponseBody errorBody = exception.response().errorBody();
							if (errorBody != null) {
								try {
									String errorForList = errorBody.string();
									try {
										int errcode = NBSJSONObjectInstrumentation.init(errorForList).getInt("errcode");
										if (40102 == errcode) {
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

					@Override
					public void onComplete() {

					}
				});
	}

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
						// Here what 7 is sent only for errcode 0, whereas
						// ManagePresenter.followManage sends 7 for every reply.
						if (objectHttpRequestBean.getErrcode() == 0) {
							message.what = 7;
							message.obj = objectHttpRequestBean.getData();
							message.send();
						} else if (40102 == objectHttpRequestBean.getErrcode()) {
							PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
							PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
							ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
						}
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;
							ResponseBody errorBody = exception.response().errorBody();
							if (errorBody != null) {
								try {
									String errorForList = errorBody.string();
									try {
										int errcode = NBSJSONObjectInstrumentation.init(errorForList).getInt("errcode");
										// On this error path a 40102 removes the two entries but
										// shows no toast, unlike the onNext path just above.
										if (40102 == errcode) {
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

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Sends the same body as followManage to unfollowManage, and success is reported as what 9
	 * (8 is the free video page's comment-deleted code).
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
						// The errcode handling matches followManage, differing only in the
						// reported what.
						if (objectHttpRequestBean.getErrcode() == 0) {
							message.what = 9;
							message.obj = objectHttpRequestBean.getData();
							message.send();
						} else if (40102 == objectHttpRequestBean.getErrcode()) {
							PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
							PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
							ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
						}
					}

					@Override
					public void onError(Throwable e) {
						if (e instanceof HttpException) {
							HttpException exception = (HttpException) e;
							ResponseBody errorBody = exception.response().errorBody();
							if (errorBody != null) {
								try {
									String errorForList = errorBody.string();
									try {
										int errcode = NBSJSONObjectInstrumentation.init(errorForList).getInt("errcode");
										// As in followManage's error path, both entries are
										// removed without a toast.
										if (40102 == errcode) {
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

					@Override
					public void onComplete() {

					}
				});
	}

	/**
	 * Sends {"video_unique_id": videoId} to videos/unlike, and success is reported as what 4.
	 */
	public void unlikeVideo(final MvpMessage message, String videoId) {
		JSONObject object = new JSONObject();
		try {
			object.put("video_unique_id", videoId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		// The service is fetched inline, and resultObserver supplies the handling, so a 40102 in
		// an HTTP error body also shows the toast here.
		ApiClient.getInstance().getService(VideoApi.class).unlikeVideo(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultObserver(message, 4));
	}

	/**
	 * Sends {"comment_unique_id": commentId} to comments/delete, and success is reported as what 8.
	 */
	public void deleteComment(final MvpMessage message, String commentId) {
		JSONObject object = new JSONObject();
		try {
			object.put("comment_unique_id", commentId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(object));
		ApiClient.getInstance().getService(VideoApi.class).deleteComment(body)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(resultObserver(message, 8));
	}

	/**
	 * As in likeVideo: errcode 0 reports the given what with the data, and errcode 40102, in a
	 * reply or in an HTTP error body, clears the stored login.
	 */
	private Observer<HttpRequestBean<Object>> resultObserver(final MvpMessage message, final int what) {
		// Each call builds a new Observer that captures message and what as finals, so unlikeVideo
		// and deleteComment each subscribe their own instance.
		return new Observer<HttpRequestBean<Object>>() {
			@Override
			public void onSubscribe(Disposable d) {
				addDisposable(d);
			}

			@Override
			public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
				// Errcodes other than 0 and 40102 are dropped with no message, as in the inline
				// observers.
				if (objectHttpRequestBean.getErrcode() == 0) {
					message.what = what;
					message.obj = objectHttpRequestBean.getData();
					message.send();
				} else if (40102 == objectHttpRequestBean.getErrcode()) {
					clearLogin();
				}
			}

			@Override
			public void onError(Throwable e) {
				// Failures that are not HttpException, such as network errors, do nothing and send
				// no message.
				if (e instanceof HttpException) {
					ResponseBody errorBody = ((HttpException) e).response().errorBody();
					try {
						// The && short-circuits, so string() is never called on a null body. For
						// example, {"errcode":40102} clears the login, {"errcode":500} does
						// nothing, and a body that is not JSON ends in the catch below, where it
						// is only printed.
						if (errorBody != null && 40102 == NBSJSONObjectInstrumentation.init(errorBody.string()).getInt("errcode")) {
							clearLogin();
						}
					} catch (JSONException | IOException e1) {
						e1.printStackTrace();
					}
				}
			}

			@Override
			public void onComplete() {

			}

			// Both onNext and onError call this, so both paths remove the same two keys and show
			// the same toast.
			private void clearLogin() {
				PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
				PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
				ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
			}
		};
	}
}
