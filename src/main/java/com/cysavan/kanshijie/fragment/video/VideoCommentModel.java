/*
 * Sends the comment requests for a video screen (posting a comment, replying, loading a page of
 * comments, liking and unliking) and reports each outcome through the MvpMessage the caller passes
 * in. Each method builds a CommentApi from the ApiClient singleton and packs its arguments into a
 * JSON body or a parameter map. It then runs the call on the io scheduler and handles the response
 * on the Android main thread. On a response the observer sets message.what to a code fixed per
 * operation, puts the response data in message.obj and calls dispatch, so one handler can serve
 * all five calls. The methods keep no fields of their own; apart from the message, their only tie
 * to the rest of the presenter is the inherited addDisposable.
 */
package com.cysavan.kanshijie.fragment.video;

import android.support.v4.util.ArrayMap;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private and without fields, so every call is independent: two quick calls start two
 * separate requests, and their messages are dispatched in whatever order the responses return.
 */
@NBSInstrumented
class VideoCommentModel extends BasePresenter {
    /**
     * 发布视频评论
     */
    public void sendVideoComment(final MvpMessage message, String content, String video_sid) {
        // A new CommentApi is created from ApiClient on every call rather than kept in a field.
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        // With Android's org.json, put with a null value removes the key instead of writing JSON
        // null, so a null video_sid or content is simply absent from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_sid", video_sid);
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Because jsonObject is always a non-null JSONObject, the instanceof test always holds and
        // the body text always comes from NBSJSONObjectInstrumentation.toString; subscribeOn moves
        // the request off the calling thread and observeOn brings every callback below back to the
        // main thread, where the toasts and dispatch run.
        commentApi.postComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Each request's subscription goes to the inherited addDisposable as soon
                        // as it starts, before any response arrives.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> videoHomeListBeanHttpRequestBean) {
                        handleResponse(videoHomeListBeanHttpRequestBean);
                    }

                    // A null message means the comment is still posted but nobody is told: the
                    // whole switch is skipped, toast included. With errcode 0 the returned
                    // VideoCommentBean is dispatched as what = 1; 40301 shows the server's errmsg
                    // as a toast and dispatches nothing; every other errcode is dropped with no
                    // message and no toast.
                    public void handleResponse(HttpRequestBean<VideoCommentBean> httpRequestBean) {
                        if (message != null) {
                            int errcode = httpRequestBean.getErrcode();
                            switch (errcode) {
                                case 0:
                                    message.what = 1;
                                    message.obj = httpRequestBean.getData();
                                    message.dispatch();
                                    break;
                                case 40301:
                                    ToastUtils.show(KSJApp.getAppContext(), httpRequestBean.getErrmsg());
                                    break;
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures arrive here instead of in handleResponse;
                        // the caller gets no message, only the stack trace and the toast below.
                        e.printStackTrace();
                        // Let the user know the post did not go through
                        ToastUtils.show(KSJApp.getAppContext(), "评论发送失败");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 回复评论
     */
    public void sendReplyComment(final MvpMessage message, String content, String comment_sid, String to_reply_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment_sid", comment_sid);
            jsonObject.put("content", content);
            // to_reply_sid is optional, so with null the body carries only comment_sid and
            // content.
            if (to_reply_sid != null) {
                jsonObject.put("to_reply_sid", to_reply_sid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        commentApi.replyComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        handleResponse(videoCommentBeanHttpRequestBean);
                    }

                    // Same errcode rules as sendVideoComment, but success is dispatched with the
                    // distinct code what = 4, which lets a shared handler tell a reply from a new
                    // comment.
                    public void handleResponse(HttpRequestBean<VideoCommentBean> httpRequestBean) {
                        if (message != null) {
                            int errcode = httpRequestBean.getErrcode();
                            switch (errcode) {
                                case 0:
                                    message.what = 4;
                                    message.obj = httpRequestBean.getData();
                                    message.dispatch();
                                    break;
                                case 40301:
                                    ToastUtils.show(KSJApp.getAppContext(), httpRequestBean.getErrmsg());
                                    break;
                                default:
                                    break;
                            }
                        }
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
     * 视频评论列表
     */
    public void loadVideoComments(final MvpMessage message, String page, String limit, String video_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        // page and limit are passed as the caller's strings, unparsed and unchecked, alongside
        // video_sid in the map given to getComments.
        ArrayMap<String, Object> maps = new ArrayMap<>();
        maps.put("page", page);
        maps.put("video_sid", video_sid);
        maps.put("limit", limit);
        commentApi.getComments(maps)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        handleResponse(videoCommentBeanHttpRequestBean);
                    }

                    // No errcode check here: whatever data the response holds, null included, is
                    // dispatched as what = 0, so the handler has to cope with a null obj or with
                    // an error response that still reached onNext.
                    public void handleResponse(HttpRequestBean<VideoCommentBean> httpRequestBean) {
                        if (message != null) {
                            message.what = 0;
                            message.obj = httpRequestBean.getData();
                            message.dispatch();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the caller gets no message and no toast, here
                        // and in like and unlike below.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 给评论点赞
     */
    public void likeComment(final MvpMessage message, String comment_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment_sid", comment_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commentApi.likeComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        handleResponse(videoCommentBeanHttpRequestBean);
                    }

                    // Dispatches what = 2 with the response data whatever errcode the server
                    // returned, so a rejected like reaches the caller the same way as an accepted
                    // one.
                    public void handleResponse(HttpRequestBean<VideoCommentBean> httpRequestBean) {
                        if (message != null) {
                            message.what = 2;
                            message.obj = httpRequestBean.getData();
                            message.dispatch();
                        }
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
     * 取消给评论点赞
     */
    public void unlikeComment(final MvpMessage message, String comment_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment_sid", comment_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commentApi.unlikeComment(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), !(jsonObject instanceof JSONObject) ? jsonObject.toString() : NBSJSONObjectInstrumentation.toString(jsonObject)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        handleResponse(videoCommentBeanHttpRequestBean);
                    }

                    public void handleResponse(HttpRequestBean<VideoCommentBean> httpRequestBean) {
                        if (message != null) {
                            // Same as likeComment but with what = 3, keeping like and unlike
                            // results apart in one handler.
                            message.what = 3;
                            message.obj = httpRequestBean.getData();
                            message.dispatch();
                        }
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
}
