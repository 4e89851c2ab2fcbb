// Small replacement, written from the app's calls, for com.lzy.okgo.request.BaseRequest (OkGo
// 2.x): a request description (url, tag) that builds an OkHttp call and runs it for a callback.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseRequest<R extends BaseRequest> {

    protected String url;
    protected Object tag;

    public BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    /** The OkHttp request builder for this request; callers may add headers before building. */
    public abstract Request.Builder generateRequest();

    public Call getCall(Request request) {
        return OkGo.getInstance().getOkHttpClient().newCall(request);
    }

    /** Runs the request on OkHttp's threads; the callback hears back on the main thread. */
    public void execute(final FileCallback callback) {
        // No cache mode, retry count or OkGo's common headers and params are applied to the call
        // here, unlike OkGo, which adds them before running a request.
        final Call call = getCall(generateRequest().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.postError(call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    callback.postError(call, response, new IllegalStateException("HTTP " + response.code()));
                    return;
                }
                try {
                    callback.postSuccess(callback.convertSuccess(response), call, response);
                } catch (Exception e) {
                    callback.postError(call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }
}
