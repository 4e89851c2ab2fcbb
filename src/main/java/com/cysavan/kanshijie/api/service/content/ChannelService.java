/*
 * Retrofit declarations for the area list and three POSTs to videos/list. The three POSTs share
 * one path and differ only in the body the caller passes. By their documented fields, these lists
 * page by offset and sort newest online time first.
 */
package com.cysavan.kanshijie.api.service.content;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.area.AreaListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Areas (the KSJ tab) and video lists ordered by online time.
 */
public interface ChannelService {

    /**
     * Takes no arguments; the whole area list comes back as one AreaListBean.
     */
    @GET("areas")
    Observable<HttpRequestBean<AreaListBean>> getAreaList();

    /** Body: offset (optional), limit, online_time ("desc"). */
    @POST("videos/list")
    Observable<HttpRequestBean<VideoListAllBean>> getChannelVideos(@Body RequestBody body);

    /** Body: offset (optional), limit, online_time ("desc"). */
    @POST("videos/list")
    Observable<HttpRequestBean<VideoListAllBean>> getRecommendFeed(@Body RequestBody body);

    /** Body: offset or page, limit, online_time ("desc"), area_sid (optional). */
    @POST("videos/list")
    Observable<HttpRequestBean<VideoListAllBean>> getVideoList(@Body RequestBody body);
}
