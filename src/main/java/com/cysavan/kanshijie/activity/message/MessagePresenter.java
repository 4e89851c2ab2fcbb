/*
 * Asks the server to mark messages as read and reports the response to the view through an
 * MvpMessage with what set to 0. The request body is a JSON object whose message_sids array holds
 * the single string "all". The call runs and is unsubscribed on the io scheduler and is observed
 * on the main thread, and its subscription is registered through addDisposable.
 */
package com.cysavan.kanshijie.activity.message;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.message.MessageApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.message.MessageBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagePresenter extends BasePresenter {


    public void markAllMessagesRead(final MvpMessage message) {
        JSONObject jsonObject = new JSONObject();

        JSONArray array = new JSONArray();
        // A single "all" entry is sent in place of a list of message ids, so callers supply no
        // ids.
        array.put("all");
        try {
            jsonObject.put("message_sids", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());

        ApiClient.getInstance()
                .create(MessageApi.class)
                .markMessagesRead(requestBody)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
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

                    // Errors are swallowed with no log and no dispatch, so a failed request leaves
                    // the view with no notice.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    // message is dereferenced without a null check, so callers must pass a
                    // non-null MvpMessage. errcode is not inspected either, so any response
                    // dispatches what 0.
                    private void handleBean(HttpRequestBean<MessageBean> messageBeanHttpRequestBean) {
                        message.what = 0;
                        message.obj = messageBeanHttpRequestBean.getData();
                        message.dispatch();
                    }
               });
    }
}
