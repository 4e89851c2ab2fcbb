/*
 * Makes the network calls behind a video detail screen: comments, like and unlike, follow and
 * unfollow of an uploader, related videos and topic videos. Each method builds a Retrofit service
 * from ApiClient and shapes its parameters as a map or a UTF-8 JSON body. It subscribes on an I/O
 * thread, handles the reply on the main thread and registers each Disposable through
 * addDisposable. Results go back by setting what and obj on the caller's MvpMessage and calling
 * send. The codes are 0 for list data, 1 for a related-videos error, and 2, 4, 7 and 8 for a
 * successful like, unlike, follow and unfollow. Those four action methods share sendResult, which
 * also clears the stored login on errcode 40102.
 */
package com.cysavan.kanshijie.fragment.video;

import android.support.v4.util.ArrayMap;

import retrofit2.HttpException;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentApi;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.video.VideoApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDetailPresenter extends BasePresenter {

    public VideoDetailPresenter() {
    }

    /**
     * 请求评论
     * @param message
     */
    public void loadComments(final MvpMessage message, String page, String pageLimit, String videoSid) {
        CommentApi commentApi = ApiClient.getInstance().create(CommentApi.class);
        // The map asks for one page of comments on videoSid, sorted by like_count. page and limit
        // pass through as the caller's strings, for example "1" and "20".
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("page", page);
        param.put("video_sid", videoSid);
        param.put("order_field", "like_count");
        param.put("limit", pageLimit);
        commentApi.getComments(param)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every request in this class registers its subscription the same way, so
                        // the presenter tracks all of its pending calls together.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        onResult(videoCommentBeanHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<VideoCommentBean> videoCommentBeanHttpRequestBean) {
                        // With a null message the reply is dropped. Otherwise the comment data,
                        // which may itself be null, goes out with what 0.
                        if (message != null) {
                            message.what = 0;
                            message.obj = videoCommentBeanHttpRequestBean.getData();
                            message.send();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Failures are only printed, and the caller gets no message, so a view
                        // waiting for what 0 simply hears nothing.
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * like
     * @param message
     * @param videoSid
     */
    public void likeVideo(MvpMessage message, String videoSid) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        // json字符串
        JSONObject jsonParam = new JSONObject();
        // The body is the one-field object {"video_sid": videoSid}. With a literal key, put does
        // not throw for a string value, and a null videoSid just leaves the field out, giving {}.
        try {
            jsonParam.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramString = jsonParam.toString();
        // The media type tells the server to parse the body as JSON in UTF-8.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramString);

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
                        onResult(objectHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<Object> objectHttpRequestBean) {
                        // errcode 0 sends what 2; see sendResult.
                        sendResult(message, 2, objectHttpRequestBean);
                    }

                    // Transport and HTTP errors end here with no message and no log, so the caller
                    // only ever hears about a like the server accepted with errcode 0.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
    /**
     * 取消点赞
     * @param message
     * @param videoSid
     */
    public void unlikeVideo(MvpMessage message, String videoSid) {
        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        // json字符串
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramString = jsonParam.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramString);

        // This is the same JSON body as likeVideo, sent to the unlike endpoint. Success is
        // reported as what 4.
        videoApi.unlikeVideo(body)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        onResult(objectHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<Object> objectHttpRequestBean) {
                        // errcode 0 sends what 4; see sendResult.
                        sendResult(message, 4, objectHttpRequestBean);
                    }

                    // As in likeVideo, errors are dropped here and the caller gets no message.
                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * follow
     * @param message
     * @param uperSid
     */
    public void followUploader(MvpMessage message, String uperSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramString = jsonParam.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramString);

        // The uploader id is passed to followUploader as a plain argument.
        topicApi.followUploader(uperSid)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        this.onResult(objectHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<Object> objectHttpRequestBean) {
                        // errcode 0 means success and sends what 7; see sendResult.
                        sendResult(message, 7, objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Unlike the other action methods, a failed follow is inspected. An HTTP
                        // error whose body is JSON with errcode 40102 clears the same login data
                        // that sendResult clears for a 40102 reply. An expired login is therefore
                        // handled whether the server reports it in a normal reply or in an error
                        // status.
                        if (t instanceof HttpException) {
                            HttpException exception = (HttpException) t;
                            ResponseBody responseBody = exception.response().errorBody();
                            if (responseBody != null) {
                                String error = null;
                                try {
                                    // string() reads and closes the error body, which can be
                                    // consumed only once, so it is read just this one time.
                                    error = responseBody.string();

                                    JSONObject jsonObject = new JSONObject(error);
                                    // getInt throws JSONException when errcode is missing or not
                                    // numeric. Those cases, and a body that is not JSON, all end
                                    // in the catch blocks below with only a stack trace.
                                    int errorCode = jsonObject.getInt("errcode");
                                    // 40102 is the only code acted on. Any other error code, and
                                    // any non-HTTP failure such as a lost connection, leaves no
                                    // trace for the user.
                                    if (40102 == errorCode) {
                                        // 清空用户信息
                                        PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
                                        PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
                                        ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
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
     * unfollow
     * @param message
     * @param uperSid
     */
    public void unfollowUploader(MvpMessage message, String uperSid) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("uper_sid", uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramString = jsonParam.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramString);

        topicApi.unfollowUploader(uperSid)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        this.onResult(objectHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<Object> objectHttpRequestBean) {
                        // errcode 0 sends what 8, and other codes are handled as sendResult
                        // describes. Failures that reach onError are dropped without a message.
                        sendResult(message, 8, objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取相关视频
     * @param message
     */
    public void loadRelatedVideos(final MvpMessage message, int page, int limit, String videoSid) {

        VideoApi videoApi = ApiClient.getInstance().create(VideoApi.class);
        // This body carries paging, a fixed scene_id and a fresh random log_id on every call, so
        // two requests for the same page never share a log_id.
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("page", page);
            jsonParam.put("limit", limit);
            jsonParam.put("scene_id", "detailrelatedRecommend");
            jsonParam.put("log_id", UUID.randomUUID().toString());
            jsonParam.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramString = jsonParam.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramString);
        videoApi.relatedVideos(body)

                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())

                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        this.onResult(videoListAllBeanHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        // A successful reply goes out with what 0 and the list data, which may be
                        // null.
                        if (message != null) {
                            message.what = 0;
                            message.obj = videoListAllBeanHttpRequestBean.getData();
                            message.send();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // This is the only method in the class that reports failure, sending what
                        // 1 with the Throwable as obj. The caller can thus tell an error apart
                        // from an empty result.
                        if (message != null) {
                            message.what = 1;
                            message.obj = t;
                            message.send();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 获取话题视频详情
     * @param message
     */
    public void loadTopicVideos(final MvpMessage message, String topicSid, int page, int limit) {
        TopicApi topicApi = ApiClient.getInstance().create(TopicApi.class);
        // The map holds topic_sid, page and limit, with page and limit as boxed Integers rather
        // than the strings loadComments sends. How the map is attached to the request is decided
        // by TopicApi.getTopicVideos.
        HashMap<String, Object> headerMap = new HashMap<>();
        headerMap.put("topic_sid", topicSid);
        headerMap.put("page", page);
        headerMap.put("limit", limit);
        topicApi.getTopicVideos(headerMap)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe(new Observer<HttpRequestBean<VideoListAllBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        this.onResult(videoListAllBeanHttpRequestBean);
                    }

                    public void onResult(HttpRequestBean<VideoListAllBean> videoListAllBeanHttpRequestBean) {
                        // Same reply shape as loadRelatedVideos: what 0 with the list data, and
                        // nothing when message is null.
                        if (message != null) {
                            message.what = 0;
                            message.obj = videoListAllBeanHttpRequestBean.getData();
                            message.send();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        // Errors are only printed. Unlike loadRelatedVideos, no what 1 is sent, so
                        // a caller paging topic videos cannot tell a failure from no reply.
                        t.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * errcode 0 sends what with the reply's data. 40102 means the login is no longer valid: the
     * stored user info and authorization are removed and a toast asks the user to log in again.
     * Any other code produces no message and no toast.
     */
    private static void sendResult(MvpMessage message, int what, HttpRequestBean<Object> objectHttpRequestBean) {
        // For example, a reply with errcode 0 to unfollowUploader sends what 8 with getData() as
        // obj. A reply with errcode 40102 sends no message at all, so the view's state stays as it
        // was.
        if (objectHttpRequestBean.getErrcode()==0) {
            message.what = what;
            message.obj = objectHttpRequestBean.getData();
            message.send();
        } else if (40102 == objectHttpRequestBean.getErrcode()) {
            // 清空用户信息
            PrefsUtil.remove(KSJApp.getAppContext(), "USER_INFO_BY_ID");
            PrefsUtil.remove(KSJApp.getAppContext(), "USERID_AUTHORIZATION");
            // These are the same two keys and toast text as the 40102 branch in followUploader's
            // onError. A change to how logout data is stored has to be made in both places.
            ToastUtils.show(KSJApp.getAppContext(), "登录失效 请重新登录");
        }
    }
}
