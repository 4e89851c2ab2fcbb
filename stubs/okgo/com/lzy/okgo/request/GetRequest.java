// Small replacement, written from the app's calls, for com.lzy.okgo.request.GetRequest (OkGo
// 2.x): an HTTP GET.
package com.lzy.okgo.request;

import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    public Request.Builder generateRequest() {
        Request.Builder builder = new Request.Builder().url(url).get();
        if (tag != null) {
            builder.tag(tag);
        }
        return builder;
    }
}
