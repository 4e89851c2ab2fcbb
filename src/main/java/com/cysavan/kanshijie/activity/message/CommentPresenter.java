/*
 * Sends comment-related requests through CommentApi and reports each success to the view layer by
 * filling an MvpMessage's what code and obj payload and dispatching it. Every method has the same
 * shape: build the request (a query map for loading, a JSON body for the others), run the call on
 * the io scheduler, observe on the Android main thread, and register the subscription with
 * BasePresenter through addDisposable. The what code tells the receiver which call finished: 0
 * load, 4 post, 2 and 3 like and unlike a comment, 5 and 6 like and unlike a reply. A null message
 * drops the response. Errors are only printed, except a failed post, which also shows a toast.
 */
package com.cysavan.kanshijie.activity.message;

import android.support.v4.util.ArrayMap;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Package-private, so only classes in this package can create or call it.
 */
class CommentPresenter extends BasePresenter {
    /**
     * Requests one page of comments for comment_sid. page and limit go to the server unchanged, so
     * the page numbering and page size are whatever the server expects.
     */
    public void loadComments(final MvpMessage message, String comment_sid, int page, int limit) {
        // A new service proxy is created from the shared ApiClient instance on every call.
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        // Values are typed Object so that the boxed int page and limit can sit in the same map as
        // the string id.
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("page", page);
        arrayMap.put("comment_sid", comment_sid);
        arrayMap.put("limit", limit);
        commentApi.loadComments(arrayMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Handing the Disposable to the base presenter lets it cancel this request
                        // together with the others it tracks.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((HttpRequestBean) o);
                    }

                    // A failed load is only logged. No message is dispatched, so the view gets no
                    // signal that the request failed.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Dispatches whatever getData returns, including null, without looking at
                    // errcode, so the receiver sees what 0 for any response that arrives.
                    private void handleBean(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        if (message == null) {
                            return;
                        }
                        message.what = 0;
                        message.obj = videoCommentBeanHttpRequestBean.getData();
                        message.dispatch();
                    }

                });
    }

    /**
     * The to_reply_sid key is added only when it is non-null. Passing null gives a body with just
     * comment_sid and content.
     */
    public void postComment(final MvpMessage message, String content, String comment_sid, String to_reply_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject json = new JSONObject();
        // With literal keys and String values put cannot fail here. If it did, the body would
        // still be sent with only the keys added so far.
        try {
            json.put("comment_sid", comment_sid);
            json.put("content", content);
            if (to_reply_sid != null) {
                json.put("to_reply_sid", to_reply_sid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is raw UTF-8 JSON text such as {"comment_sid":"c1","content":"hi"}. The key
        // order in that string is not fixed.
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        commentApi.postComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((HttpRequestBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // Let the user know the post did not go through
                        ToastUtils.show(KSJApp.getAppContext(), "评论发送失败");
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleBean(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        if (message == null) {
                            return;
                        }
                        // Only this handler branches on errcode. Code 0 dispatches what 4 with the
                        // data, 40301 shows a toast and dispatches nothing, and any other code is
                        // dropped silently, so the view hears only about posts the server
                        // accepted.
                        int errCode = videoCommentBeanHttpRequestBean.getErrcode();
                        switch (errCode) {
                            case 40301:
                                // Show the server's error message to the user
                                ToastUtils.show(KSJApp.getAppContext(), videoCommentBeanHttpRequestBean.getErrmsg());
                                break;
                            case 0:
                                message.what = 4;
                                message.obj = videoCommentBeanHttpRequestBean.getData();
                                message.dispatch();
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    /**
     * Sends only comment_sid. The result is reported as what 2.
     */
    public void likeComment(final MvpMessage message, String comment_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject json = new JSONObject();
        try {
            json.put("comment_sid", comment_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        commentApi.likeComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((HttpRequestBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // errcode is not checked, so what 2 is dispatched for every response that
                    // arrives, and the receiver has to judge success from the data itself.
                    private void handleBean(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        if (message == null) {
                            return;
                        }
                        message.what = 2;
                        message.obj = videoCommentBeanHttpRequestBean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * Same body shape as likeComment, sent to the unlike endpoint and reported as what 3, also
     * without an errcode check.
     */
    public void unlikeComment(final MvpMessage message, String comment_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject json = new JSONObject();
        try {
            json.put("comment_sid", comment_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        commentApi.unlikeComment(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((HttpRequestBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleBean(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        if (message == null) {
                            return;
                        }
                        message.what = 3;
                        message.obj = videoCommentBeanHttpRequestBean.getData();
                        message.dispatch();
                    }
                });
    }

    /**
     * The body is keyed by reply_sid rather than comment_sid. Any response is dispatched as what
     * 5.
     */
    public void likeReply(final MvpMessage message, String reply_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject json = new JSONObject();
        try {
            json.put("reply_sid", reply_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        commentApi.likeReply(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((HttpRequestBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleBean(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        if (message == null) {
                            return;
                        }
                        message.what = 5;
                        message.obj = videoCommentBeanHttpRequestBean.getData();
                        message.dispatch();
                    }

                });
    }

    /**
     * Same reply_sid body as likeReply, sent to the unlike endpoint and reported as what 6 for any
     * response.
     */
    public void unlikeReply(final MvpMessage message, String reply_sid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        JSONObject json = new JSONObject();
        try {
            json.put("reply_sid", reply_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody
                .create(MediaType.parse("application/json; charset=utf-8"), json.toString());
        commentApi.unlikeReply(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleBean((HttpRequestBean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleBean(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        if (message == null) {
                            return;
                        }
                        message.what = 6;
                        message.obj = videoCommentBeanHttpRequestBean.getData();
                        message.dispatch();
                    }
                });
    }


}
