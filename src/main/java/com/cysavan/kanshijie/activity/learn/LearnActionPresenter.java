/*
 * Runs the network actions of the learning screen and reports each success to the caller's
 * MvpMessage under a fixed what code. The actions and their codes are: course info 0, punch 8,
 * video like 2, unlike 4, comment 1, reply 3, comment page 5, comment like 6, comment unlike 7,
 * and punch calendar 10. Each method builds a JSON body, a parameter map or a plain argument, runs
 * the call on the io scheduler and handles results on the main thread. punchIn chains into
 * loadUserInfo, which rewrites or clears the locally saved user record.
 */
package com.cysavan.kanshijie.activity.learn;

import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.comment.CommentService;
import com.cysavan.kanshijie.api.service.learn.LearnService;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.PunchCalendarBean;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.PrefsUtil;
import com.cysavan.kanshijie.util.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

@NBSInstrumented
class LearnActionPresenter extends BasePresenter {

    /**
     * 获取课程数据
     *
     * @param mvpMessage mvpMessage
     * @param courseSid  课程sid
     */
    public void loadCourseInfo(final MvpMessage mvpMessage, String courseSid) {
        // Failure reuses what = 0 with a null obj. Success passes getData without checking
        // errcode, so the caller separates the two outcomes only by whether obj is null.
        ApiClient.getInstance().create(LearnService.class).getCourseInfo(courseSid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<CourseInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Most requests in this presenter hand their Disposable to BasePresenter's
                        // addDisposable, keeping it with the presenter's other live calls.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<CourseInfoBean> value) {
                        handleCourseInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Report the failure as a course info result without data.
                        if (mvpMessage != null) {
                            mvpMessage.what = 0;
                            mvpMessage.obj = null;
                            mvpMessage.dispatch();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handleCourseInfo(HttpRequestBean<CourseInfoBean> value) {
                        if (mvpMessage != null) {
                            mvpMessage.what = 0;
                            mvpMessage.obj = value.getData();
                            mvpMessage.dispatch();
                        }
                    }
                });
    }

    /**
     * 打卡
     */
    public void punchIn(final MvpMessage mvpMessage,String courseSid) {
        // courseSid is the only input. The punch response data is forwarded as obj without reading
        // errcode.
        ApiClient.getInstance().create(LearnService.class).punch(courseSid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> value) {
                        handlePunchResult(value);
                    }

                    // A failed punch dispatches nothing, shows no toast and skips the profile
                    // reload.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handlePunchResult(HttpRequestBean<Object> value) {
                        // The dispatch, the success toast and the profile reload all sit inside
                        // this check. With a null mvpMessage, a successful punch has no visible
                        // effect and the user record is not refetched.
                        if (mvpMessage != null) {
                            mvpMessage.what = 8;
                            mvpMessage.obj = value.getData();
                            mvpMessage.dispatch();
                            ToastUtils.show(KSJApp.getContext(),"打卡成功");
                            // The profile is fetched again only when a user is cached locally. If
                            // getUserInfo returns null, the reload is skipped.
                            UserInfoBean userInfoBean = KSJApp.getUserInfo();
                            if (userInfoBean != null){
                                loadUserInfo(userInfoBean.getUser_sid());
                            }

                        }
                    }
                });
    }

    /**
     * 视频点赞
     */
    public void likeVideo(final MvpMessage callBackMessage, final String videoSid) {
        // The body is {"video_sid": videoSid}. If videoSid is null, put drops the key and {} is
        // sent. A JSONException from put is only logged.
        LearnService videoApi = ApiClient.getInstance().create(LearnService.class);
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // postJsonObj is a JSONObject, so the second branch runs and the instrumentation helper's
        // toString produces the JSON text, sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        videoApi.likeVideo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> value) {
                        handleVideoLike(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleVideoLike(HttpRequestBean<Object> value) {
                        // what = 2 marks a video like. The response data becomes obj whatever its
                        // errcode.
                        callBackMessage.what = 2;
                        callBackMessage.obj = value.getData();
                        callBackMessage.dispatch();
                    }
                });
    }

    /**
     * 视频取消点赞
     */
    public void unlikeVideo(final MvpMessage callBackMessage, final String videoSid) {
        LearnService videoApi = ApiClient.getInstance().create(LearnService.class);
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("video_sid", videoSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        // Same body shape and flow as likeVideo. Only the endpoint and the what code, 4, differ.
        videoApi.unlikeVideo(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> value) {
                        handleVideoUnlike(value);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleVideoUnlike(HttpRequestBean<Object> value) {
                        callBackMessage.what = 4;
                        callBackMessage.obj = value.getData();
                        callBackMessage.dispatch();
                    }
                });
    }

    /**
     * 评论
     */
    public void postComment(final MvpMessage callBackMessage, String comment, String videoSid) {
        // The body carries video_sid and content, e.g. {"video_sid":"v1","content":"hi"}, and goes
        // to CommentService rather than LearnService.
        CommentService commentApi = ApiClient.getInstance().create(CommentService.class);
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("video_sid", videoSid);
            postJsonObj.put("content", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        commentApi.postComment(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> value) {
                        handleCommentPosted(value);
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

                    private void handleCommentPosted(HttpRequestBean<VideoCommentBean> value) {
                        if (callBackMessage != null) {
                            // Only errcode 0 reaches the caller, as what = 1 with the new comment.
                            // 40301 shows the server's errmsg as a toast. Any other code falls
                            // through the switch with no dispatch and no toast.
                            switch (value.getErrcode()){
                                case 0:
                                    callBackMessage.what = 1;
                                    callBackMessage.obj = value.getData();
                                    callBackMessage.dispatch();
                                    break;

                                case 40301:
                                    ToastUtils.show(KSJApp.getContext(), value.getErrmsg());
                                    break;
                            }

                        }
                    }
                });
    }

    /**
     * 回复
     */
    public void postReply(final MvpMessage callBackMessage, String replyString, String commentSid, String toReplySid) {
        // The reply body always has comment_sid and content, and includes to_reply_sid only when
        // one is given.
        CommentService commentApi = ApiClient.getInstance().create(CommentService.class);
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("comment_sid", commentSid);
            postJsonObj.put("content", replyString);
            // With a null toReplySid the body is just {"comment_sid":…, "content":…}. The target
            // is then identified only by the comment sid.
            if (toReplySid != null){
                postJsonObj.put("to_reply_sid", toReplySid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        commentApi.postReply(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> value) {
                        handleReplyPosted(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed reply is only logged. There is no toast and no dispatch, unlike
                        // a failed postComment.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleReplyPosted(HttpRequestBean<VideoCommentBean> value) {
                        if (callBackMessage != null) {
                            // Same errcode handling as handleCommentPosted, but success is
                            // reported as what = 3.
                            switch (value.getErrcode()){
                                case 0:
                                    callBackMessage.what = 3;
                                    callBackMessage.obj = value.getData();
                                    callBackMessage.dispatch();
                                    break;

                                case 40301:
                                    ToastUtils.show(KSJApp.getContext(), value.getErrmsg());
                                    break;
                            }
                        }
                    }
                });
    }

    /**
     * 评论分页
     */
    public void loadComments(final MvpMessage callBackMessage, String pageIndex, String pageSize, String video_sid) {
        // Page values arrive as strings and go into the map unconverted, e.g. page "1" and limit
        // "20", together with video_sid. The whole map is passed to getComments.
        CommentService commentApi = ApiClient.getInstance().create(CommentService.class);
        ArrayMap<String, Object> postMap = new ArrayMap<>();
        postMap.put("page", pageIndex);
        postMap.put("video_sid", video_sid);
        postMap.put("limit", pageSize);
        commentApi.getComments(postMap)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> value) {
                        handleCommentList(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // Each page is dispatched as what = 5 with the response data, whatever its
                    // errcode. A failed page load is only logged.
                    private void handleCommentList(HttpRequestBean<VideoCommentBean> value) {
                        if (callBackMessage != null) {
                            callBackMessage.what = 5;
                            callBackMessage.obj = value.getData();
                            callBackMessage.dispatch();
                        }
                    }
                });

    }

    /**
     * 评论点赞
     */
    public void likeComment(final MvpMessage callBackMessage, String comment_sid) {
        // The body is {"comment_sid": comment_sid}. On failure the caller hears nothing, because
        // onError only logs.
        CommentService commentApi = ApiClient.getInstance().create(CommentService.class);
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("comment_sid", comment_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        commentApi.likeComment(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> value) {
                        handleCommentLike(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    // what = 6 for a comment like. The response data is forwarded regardless of
                    // errcode.
                    private void handleCommentLike(HttpRequestBean<VideoCommentBean> value) {
                        if (callBackMessage != null) {
                            callBackMessage.what = 6;
                            callBackMessage.obj = value.getData();
                            callBackMessage.dispatch();
                        }
                    }
                });
    }


    /**
     * 评论取消点赞
     */
    public void unlikeComment(final MvpMessage callBackMessage, String comment_sid) {
        // Same body and flow as likeComment, reported as what = 7.
        CommentService commentApi = ApiClient.getInstance().create(CommentService.class);
        JSONObject postJsonObj = new JSONObject();
        try {
            postJsonObj.put("comment_sid", comment_sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        commentApi.unlikeComment(body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<VideoCommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<VideoCommentBean> value) {
                        handleCommentUnlike(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleCommentUnlike(HttpRequestBean<VideoCommentBean> value) {
                        if (callBackMessage != null) {
                            callBackMessage.what = 7;
                            callBackMessage.obj = value.getData();
                            callBackMessage.dispatch();
                        }
                    }
                });
    }

    /**
     * 打卡日历请求
     *
     * @param mvpMessage mvpMessage
     * @param year       年份
     * @param month      月份
     */
    public void loadPunchCalendar(final MvpMessage mvpMessage, int year, int month) {
        // year and month go into the map as boxed ints rather than strings, unlike the string
        // paging values in loadComments.
        UserService userApi = ApiClient.getInstance().create(UserService.class);
        // The try covers only exceptions thrown while building and subscribing. Request failures
        // arrive in onError, which dispatches nothing.
        try {
            HashMap<String, Object> paramterMap = new HashMap<>();
            paramterMap.put("year", year);
            paramterMap.put("month", month);
            userApi.getPunchCalendar(paramterMap)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<PunchCalendarBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(HttpRequestBean<PunchCalendarBean> value) {
                            handlePunchCalendar(value);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handlePunchCalendar(HttpRequestBean<PunchCalendarBean> value) {
                            // The calendar data is dispatched as what = 10 without checking
                            // errcode.
                            PunchCalendarBean punchCalendarBean = value.getData();
                            mvpMessage.what = 10;
                            mvpMessage.obj = punchCalendarBean;
                            mvpMessage.dispatch();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户信息获取
     *
     * @param user_sid 用户ID
     */
    public void loadUserInfo(String user_sid) {
        // Takes no MvpMessage and reports to no caller. Its effect is on local storage: on success
        // the user is saved through KSJApp, and errcode 40102, whether in a success body or an
        // HTTP error body, clears both saved preference keys.
        ApiClient.getInstance().create(UserService.class).getUserInfo(user_sid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> value) {
                        handleUserInfo(value);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP-status errors carry a response to inspect. Network and other
                        // failures are ignored.
                        if (e instanceof HttpException) {
                            ResponseBody body = ((HttpException) e).response().errorBody();
                            if (body != null) {
                                try {
                                    // string() reads and consumes the error body, so it can be
                                    // read only once.
                                    String jsonString = body.string();
                                    JSONObject errorJson;
                                    try {
                                        // If the body is not JSON, or errcode is missing or not a
                                        // number, a JSONException lands in the inner catch and the
                                        // preferences stay untouched.
                                        errorJson = NBSJSONObjectInstrumentation.init(jsonString);
                                        //  错误码 40102: 清除本地保存的用户信息和授权
                                        if (40102 == errorJson.getInt("errcode")) {
                                            PrefsUtil.remove(KSJApp.getContext(), "USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getContext(), "USERID_AUTHORIZATION");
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

                    public void handleUserInfo(HttpRequestBean<UserInfoBean> value) {
                        // errcode 0 saves the user, and 40102 clears the same two keys as the
                        // HTTP-error path. Any other code leaves local data unchanged.
                        if (value.getErrcode() == 0) {
                            UserInfoBean user = value.getData();
                            // gson is a Gson, so the instrumentation helper's toJson serialises
                            // the UserInfoBean into the string handed to saveUserInfo.
                            Gson gson = new Gson();
                            String userData = !(gson instanceof Gson) ? gson.toJson(user) : NBSGsonInstrumentation.toJson(gson, user);
                            KSJApp.saveUserInfo(userData);
                        } else if (40102 == value.getErrcode()) {
                            PrefsUtil.remove(KSJApp.getContext(), "USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getContext(), "USERID_AUTHORIZATION");
                        }
                    }
                });
    }
}
