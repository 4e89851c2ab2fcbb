/*
 * Runs five network requests: topic list, preference update, uper_sid submission, WeChat code
 * login and user info. Each reports back through the MvpMessage passed in, using its what field as
 * a result code. loadTopicList sends 5 with data or 6 with the error, and savePreferences sends 7
 * or 8 the same way. submitUperSid sends 0 on success and loginWithWeChat sends 1. loadUserInfo
 * sends 2 with the user info, 3 when a decoded reply carries errcode 40102, and 4 when an HTTP
 * error body carries it. Whenever 40102 is seen, the saved USER_INFO_BY_ID and
 * USERID_AUTHORIZATION preferences are removed, and every subscription goes to the base presenter
 * through addDisposable.
 */
package com.cysavan.kanshijie.activity.pushlike;

import com.google.gson.Gson;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.ApiManager;
import com.cysavan.kanshijie.api.service.topic.TopicApi;
import com.cysavan.kanshijie.api.service.user.UserApi;
import com.cysavan.kanshijie.api.service.user.UserInfoApi;
import com.cysavan.kanshijie.api.service.user.UserService;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.WeChatBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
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
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

@NBSInstrumented
class PushLikePresenter extends BasePresenter{
    /**
     * Here observeOn comes before subscribeOn. RxJava applies subscribeOn to the upstream
     * subscription wherever it sits, so the request still runs on the io scheduler and callbacks
     * still arrive on the main thread.
     */
    public void loadTopicList(MvpMessage mvpMessage){
        ApiClient.getInstance().create(TopicApi.class)
                .getTopicList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<TopicAllListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<TopicAllListBean> topicAllListBeanHttpRequestBean) {
                        handleTopicList(topicAllListBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // A failure is reported as what 6, with the Throwable itself as obj, and
                        // only when mvpMessage is non-null.
                        if(mvpMessage!=null){
                            mvpMessage.what = 6;
                            mvpMessage.obj = e;
                            mvpMessage.send();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleTopicList(HttpRequestBean<TopicAllListBean> topicAllListBeanHttpRequestBean) {
                        if(mvpMessage!=null){
                            // getData() is forwarded without checking errcode, so a decoded reply
                            // with a nonzero errcode still arrives as what 5.
                            mvpMessage.what = 5;
                            mvpMessage.obj = topicAllListBeanHttpRequestBean.getData();
                            mvpMessage.send();
                        }
                    }
                });
    }

    /**
     * i is a zero-based level index sent as english_level i+1. For example, i = 2 sends
     * english_level 3 together with arrayList as recommend_topic_category. With i == -1 neither
     * key is written, and an empty JSON object {} is posted.
     */
    public void savePreferences(MvpMessage mvpMessage,int i, ArrayList<String> arrayList){
        UserInfoApi userService = ApiClient.getInstance().create(UserInfoApi.class);

        JSONObject param = new JSONObject();
        if(i!=-1){
            try {
                param.put("english_level",i+1);
                param.put("recommend_topic_category",new JSONArray(arrayList));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The body is created outside the try block, so the request is sent whether or not the
        // JSON step succeeded.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));

        userService.updatePreferences(body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handlePreferenceResult(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if(mvpMessage!=null){
                            // what 8 with the Throwable marks a failed preference update, while a
                            // decoded reply of any errcode becomes what 7 in
                            // handlePreferenceResult.
                            mvpMessage.what = 8;
                            mvpMessage.obj = e;
                            mvpMessage.send();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handlePreferenceResult(HttpRequestBean<Object> objectHttpRequestBean) {
                        if(mvpMessage!=null){
                            mvpMessage.what = 7;
                            mvpMessage.obj = objectHttpRequestBean.getData();
                            mvpMessage.send();
                        }
                    }
                });
    }

    /**
     * Posts {"uper_sid": uperSid}. Android's JSONObject.put removes the key when given null, so a
     * null uperSid sends an empty object.
     */
    public void submitUperSid(MvpMessage mvpMessage, String uperSid){
        UserService userService = ApiClient.getInstance().create(UserService.class);

        JSONObject param = new JSONObject();
        try {
            param.put("uper_sid",uperSid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));

        userService.submitUperSid(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<Object> objectHttpRequestBean) {
                        handleUperResult(objectHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HTTP failures are examined. For them, the error body is read as
                        // text and parsed, and the stored login is cleared if its errcode is
                        // 40102. No message is sent from this path, and other failures, such as a
                        // lost connection, are ignored.
                        if(e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            Response<?> response = httpException.response();
                            ResponseBody body = response.errorBody();
                            if(body!=null){
                                try {
                                    // string() consumes the error body, so it is read exactly once
                                    // and then parsed from the saved text.
                                    String results = body.string();
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(results);
                                        // getInt throws JSONException when errcode is absent or
                                        // not numeric. That exception is caught below, and nothing
                                        // is cleared.
                                        int errcode = jsonObject.getInt("errcode");
                                        if(40102 == errcode){
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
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

                    private void handleUperResult(HttpRequestBean<Object> objectHttpRequestBean) {
                        // errcode 0 sends what 0 with getData(). errcode 40102 clears the stored
                        // login and shows a toast instead of replying. Any other errcode is
                        // dropped without a message.
                        if(objectHttpRequestBean.getErrcode()==0){
                            mvpMessage.what = 0;
                            mvpMessage.obj = objectHttpRequestBean.getData();
                            mvpMessage.send();
                        }else if(40102 == objectHttpRequestBean.getErrcode()){
                            // 40102：登录失效，清除本地保存的登录信息
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            ToastUtils.show(KSJApp.getAppContext(),"登录失效 请重新登录");
                        }
                    }
                });
    }

    /**
     * 用 code 换取微信登录信息
     */
    public void loginWithWeChat(MvpMessage mvpMessage, String js_code){
        // Sends {"code": js_code}. It replies with what 1 only when getData() is non-null, errcode
        // is not checked, and a failure is shown as a toast, with no message.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code",js_code);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(jsonObject));
            // This request is built through ApiManager rather than the ApiClient that the other
            // methods in this class use.
            ApiManager apiManager = ApiManager.getInstance();
            UserApi userApi = apiManager.create(UserApi.class);
            userApi.loginWithCode(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<WeChatBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(HttpRequestBean<WeChatBean> weChatBeanHttpRequestBean) {
                            handleWeChatLogin(weChatBeanHttpRequestBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.show(KSJApp.getAppContext(), "登录失败");
                        }

                        @Override
                        public void onComplete() {

                        }

                        private void handleWeChatLogin(HttpRequestBean<WeChatBean> weChatBeanHttpRequestBean){
                            // A reply with null data is dropped silently, so the receiver gets
                            // neither success nor failure for it.
                            if(weChatBeanHttpRequestBean.getData()!=null){
                                mvpMessage.what = 1;
                                mvpMessage.obj = weChatBeanHttpRequestBean.getData();
                                mvpMessage.send();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void loadUserInfo(MvpMessage mvpMessage, String userId){
        ApiClient.getInstance().create(UserInfoApi.class)
                .getUserInfo(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> userInfoBeanHttpRequestBean) {
                        handleUserInfo(userInfoBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Same 40102 check on the HTTP error body as in submitUperSid, but here
                        // the receiver is also told, with what 4 and obj left unset. Any other
                        // HTTP or network failure is ignored.
                        if(e instanceof HttpException){
                            HttpException httpException = (HttpException) e;
                            Response<?> response = httpException.response();
                            ResponseBody body = response.errorBody();
                            if(body!=null){
                                try {
                                    String results = body.string();
                                    try {
                                        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(results);
                                        int errcode = jsonObject.getInt("errcode");
                                        if(40102 == errcode){
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                                            mvpMessage.what = 4;
                                            mvpMessage.send();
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

                    private void handleUserInfo(HttpRequestBean<UserInfoBean> userInfoBeanHttpRequestBean) {
                        // On errcode 0, the user info is serialized to JSON with Gson and stored
                        // through KSJApp.setUserInfo before the what 2 reply, so the stored copy
                        // is written before the receiver is notified.
                        if(userInfoBeanHttpRequestBean.getErrcode()==0){
                            UserInfoBean data = userInfoBeanHttpRequestBean.getData();
                            Gson gson = new Gson();
                            KSJApp.setUserInfo(NBSGsonInstrumentation.toJson(gson, data));

                            mvpMessage.what = 2;
                            mvpMessage.obj = data;
                            mvpMessage.send();
                        }else if(40102 == userInfoBeanHttpRequestBean.getErrcode()){
                            // A decoded reply with errcode 40102 clears the stored login and
                            // replies what 3 without setting obj. Any other nonzero errcode sends
                            // nothing.
                            PrefsUtil.remove(KSJApp.getAppContext(),"USER_INFO_BY_ID");
                            PrefsUtil.remove(KSJApp.getAppContext(),"USERID_AUTHORIZATION");
                            mvpMessage.what = 3;
                            mvpMessage.send();
                        }
                    }
                });
    }
}
