/*
 * Retrofit declarations for the channel list and the home screen's video feeds, each returning an
 * Observable that sends its request when subscribed. Paired methods share a path: two GET channels
 * and two POST videos/list. For the list calls, only the body the caller builds decides which
 * videos come back.
 */
package com.cysavan.kanshijie.api.service.content;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.video.ManageRecommendBean;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Channels and the home screen's video lists.
 */
public interface ChannelApi {

    /**
     * Sends the same GET as getChannels, and both parse the reply into ChannelListBean, so either
     * may be called.
     */
    @GET("channels")
    Observable<HttpRequestBean<ChannelListBean>> getChannelList();

    @GET("channels")
    Observable<HttpRequestBean<ChannelListBean>> getChannels();

    /** Body: channel_sid, log_id, scene_id, page, limit. */
    @POST("videos/list")
    Observable<HttpRequestBean<VideoListAllBean>> getChannelVideos(@Body RequestBody body);

    /** Body: page, limit. */
    @POST("videos/list")
    Observable<HttpRequestBean<VideoListAllBean>> getVideoList(@Body RequestBody body);

    /** Body: page, limit; videos of what the signed-in user follows. */
    @POST("videos/followed")
    Observable<HttpRequestBean<VideoListAllBean>> getFollowedVideos(@Body RequestBody body);

    /** Body: page, limit; videos the signed-in user has watched. */
    @POST("videos/watched")
    Observable<HttpRequestBean<VideoListAllBean>> getWatchedVideos(@Body RequestBody body);

    /**
     * Takes no arguments, and the payload is parsed as a plain List of ManageRecommendBean rather
     * than a list bean.
     */
    @GET("manages/recommended")
    Observable<HttpRequestBean<List<ManageRecommendBean>>> getRecommendManages();
}
