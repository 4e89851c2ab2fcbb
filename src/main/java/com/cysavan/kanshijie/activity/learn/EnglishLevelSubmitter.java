/*
 * Sends the user's chosen English level to the server as a JSON request body and reports the
 * outcome through an MvpMessage. submitEnglishLevel builds the body, runs the request on the io
 * scheduler and delivers callbacks on the Android main thread. The subscription goes to the base
 * presenter's addDisposable, and the outcome is written into the caller's message before it is
 * sent.
 */
package com.cysavan.kanshijie.activity.learn;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class EnglishLevelSubmitter extends BasePresenter {
  public void submitEnglishLevel(final MvpMessage message, int level) {
    UserApi2 userApi = ApiClient.getInstance().create(UserApi2.class);
    JSONObject jsonObject = new JSONObject();
    // A level of -1 means no level is chosen: the body is then the empty object "{}". Any other
    // value is shifted up by one, so level 0 is sent as english_level 1 and level 4 as 5.
    if (level != -1) {
      try {
        jsonObject.put("english_level", level + 1);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    RequestBody requestBody = RequestBody.create(MediaType
            .parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(jsonObject));
    userApi.updateEnglishLevel(requestBody)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .subscribe(new Observer<HttpRequestBean<Object>>() {
              @Override
              public void onSubscribe(Disposable disposable) {
                // The subscription is handed to BasePresenter's addDisposable as soon as it
                // starts, so the base presenter holds it for the whole request.
                addDisposable(disposable);
              }

              @Override
              public void onNext(HttpRequestBean<Object> value) {
                deliverResult(value);
              }

              public void deliverResult(HttpRequestBean<Object> bean) {
                // The message is optional; when it is null the response is received and dropped.
                // Status 0 marks success with the response's data as payload.
                if (message != null) {
                  message.status = 0;
                  message.data = bean.getData();
                  message.send();
                }
              }

              @Override
              public void onError(Throwable e) {
                e.printStackTrace();
                // Status 1 marks failure, and the Throwable itself becomes the payload, so
                // receivers must check status before casting data.
                if (message != null) {
                  message.status = 1;
                  message.data = e;
                  message.send();
                }
              }

              @Override
              public void onComplete() {

              }
            });
  }
}
