/*
 * Retrofit declarations for topics and the up-loaders behind them. Topic reads pass topic_name,
 * topic_sid or a keyword. Every follow and unfollow variant posts to the same two uploaders paths,
 * with uper_sid as a query parameter and no body, whereas UserService sends uper_sid in the
 * request body. Many methods here are several names for one request, so callers may use any of
 * them.
 */
package com.cysavan.kanshijie.api.service.topic;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.bean.topic.TopicInfoBean;
import com.cysavan.kanshijie.bean.topic.TopicSearchBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Topics (IPs) and the up-loaders behind them. The app keys what it follows by uper_sid, so the
 * follow calls here share the up-loader follow paths of UserService.
 */
public interface TopicApi {

    /**
     * getAllTopics, getTopicList and getTopics all send this same GET topics and parse the reply
     * as TopicAllListBean.
     */
    @GET("topics")
    Observable<HttpRequestBean<TopicAllListBean>> getAllTopics();

    @GET("topics")
    Observable<HttpRequestBean<TopicAllListBean>> getTopicList();

    @GET("topics")
    Observable<HttpRequestBean<TopicAllListBean>> getTopics();

    /**
     * The name goes in the query string, not the path, so Retrofit encodes it as a query value,
     * and a null name drops the parameter.
     */
    @GET("topics/info")
    Observable<HttpRequestBean<TopicInfoBean>> getTopicInfo(@Query("topic_name") String topicName);

    /** Query: page, limit, keyword. */
    @GET("topics/search")
    Observable<HttpRequestBean<TopicSearchBean>> searchTopic(@QueryMap Map<String, String> map);

    /** Query: topic_sid, page, limit. */
    @GET("videos")
    Observable<HttpRequestBean<VideoListAllBean>> getTopicVideos(@QueryMap Map<String, Object> map);

    /** Query: page, limit. */
    @GET("users/me/followed")
    Observable<HttpRequestBean<TopicFollowedBean>> getTopicFollowed(@QueryMap Map<String, String> map);

    /** Query: page, limit. */
    @GET("users/me/followed")
    Observable<HttpRequestBean<TopicFollowedBean>> getFollowedTopics(@QueryMap Map<String, String> map);

    @GET("uploaders/{uper_sid}")
    Observable<HttpRequestBean<Object>> getUploaderInfo(@Path("uper_sid") String uperSid);

    @GET("uploaders/{uper_sid}")
    Observable<HttpRequestBean<Object>> getUperInfo(@Path("uper_sid") String uperSid);

    /**
     * Unlike its two siblings on the same path, this returns a raw HttpRequestBean, so no payload
     * type is known at compile time and callers must cast what they read.
     */
    @GET("uploaders/{uper_sid}")
    Observable<HttpRequestBean> getUserCenter(@Path("uper_sid") String uperSid);

    @GET("uploaders/{uper_sid}/stats")
    Observable<HttpRequestBean<Object>> getUploaderStats(@Path("uper_sid") String uperSid);

    /**
     * uper_sid is sent as a query parameter on a POST with no body, and all five follow methods
     * here make exactly this request.
     */
    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> followTopic(@Query("uper_sid") String uperSid);

    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> followUper(@Query("uper_sid") String uperSid);

    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> followUploader(@Query("uper_sid") String uperSid);

    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> subscribe(@Query("uper_sid") String uperSid);

    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> subscribeUploader(@Query("uper_sid") String uperSid);

    /**
     * There are six names for this one unfollow request; as with follow, uper_sid travels in the
     * query string.
     */
    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unfollow(@Query("uper_sid") String uperSid);

    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unfollowTopic(@Query("uper_sid") String uperSid);

    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unfollowUper(@Query("uper_sid") String uperSid);

    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unfollowUploader(@Query("uper_sid") String uperSid);

    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unsubscribe(@Query("uper_sid") String uperSid);

    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unsubscribeUploader(@Query("uper_sid") String uperSid);
}
