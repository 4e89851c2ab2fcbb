/*
 * Sends two course requests for the learning screen and reports the results back through the
 * caller's MvpMessage. loadCourseInfo fetches course data and dispatches it with what = 0,
 * including on failure, when obj is null. updateCourseStage posts the new stage. Once the server
 * answers, it posts the stage and course id on EventBus and then dispatches what = 2. Both
 * requests run on the io scheduler and deliver their callbacks on the Android main thread.
 */
package com.cysavan.kanshijie.activity.learn;

import cn.jzvd.Event;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.learn.LearnService;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.learn.CourseInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class CourseInfoPresenter extends BasePresenter {

    /**
     * 获取课程数据
     *
     * @param mvpMessage mvpMessage
     * @param courseSid  课程sid
     */
    public void loadCourseInfo(final MvpMessage mvpMessage, String courseSid) {
        // One call yields one HttpRequestBean. onNext forwards its data without looking at
        // errcode, so a response reporting a server-side error still reaches the caller as
        // whatever getData returns.
        ApiClient.getInstance().create(LearnService.class).getCourseInfo(courseSid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<CourseInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription goes to BasePresenter's addDisposable, where the
                        // presenter keeps it with its other requests.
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

                    // Success shares what = 0 with the failure path. The caller can tell them
                    // apart only by obj, and a response whose data is null looks the same as a
                    // failure.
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
     * 更新课程阶段
     *
     * @param mvpMessage  mvpMessage
     * @param coursesSid  课程sid
     * @param currentStage 当前阶段
     */
    public void updateCourseStage(final MvpMessage mvpMessage, String coursesSid, int currentStage) {
        LearnService videoApi = ApiClient.getInstance().create(LearnService.class);
        JSONObject postJsonObj = new JSONObject();
        // stage goes into both objects. postJsonObj becomes the request body and holds only stage,
        // while jo, final because the observer reads it later, also carries courseId for the
        // event.
        final JSONObject jo = new JSONObject();
        try {
            postJsonObj.put("stage", currentStage);
            jo.put("stage", currentStage);
            jo.put("courseId", coursesSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // postJsonObj is a JSONObject, so the second branch runs and the instrumentation helper's
        // toString produces the JSON text, e.g. {"stage":3}, which is sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                (!(postJsonObj instanceof JSONObject) ? postJsonObj.toString() : NBSJSONObjectInstrumentation.toString(postJsonObj)));
        // The course sid is passed as its own argument beside the body, not inside it.
        videoApi.updateCourseStage(coursesSid, body)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<CourseInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<CourseInfoBean> value) {
                        handleCourseStage(value);
                    }

                    // A failed update dispatches nothing and posts no event, so neither the caller
                    // nor EventBus listeners learn of the attempt.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleCourseStage(HttpRequestBean<CourseInfoBean> value) {
                        // This event carries both stage and courseId. It is handed to EventBus only
                        // once the server has accepted the new stage.
                        EventBus.getDefault().post(new Event(1572865, jo));
                        // The event is posted first. The message is then dispatched with what = 2
                        // and the response data, without checking errcode.
                        if (mvpMessage != null) {
                            mvpMessage.what = 2;
                            mvpMessage.obj = value.getData();
                            mvpMessage.dispatch();
                        }
                    }
                });
    }
}
