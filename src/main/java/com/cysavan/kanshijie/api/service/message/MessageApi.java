package com.cysavan.kanshijie.api.service.message;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.message.MessageBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * The signed-in user's messages.
 */
public interface MessageApi {

    /** Query: tag ("system" or "feed"), is_read (optional). */
    @GET("messages")
    Observable<HttpRequestBean<MessageBean>> getMessages(@QueryMap Map<String, Object> map);

    /** Body: all (mark every message) or message_sids. */
    @POST("messages/read")
    Observable<HttpRequestBean<MessageBean>> markMessagesRead(@Body RequestBody body);
}
