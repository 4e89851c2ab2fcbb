/*
 * Retrofit declarations for videos and for the comments of the free video page. A single video is
 * fetched by video_sid in its path through five identical GETs. Detail, stats, status, likes and
 * favorites post an identifier in the body instead. Some take video_sid and others video_unique_id
 * or unique_id, so the caller must send the key each endpoint expects. The comment calls here key
 * on video_unique_id and comment_unique_id and return untyped or List payloads, unlike
 * CommentApi's sid-keyed calls on overlapping paths.
 */
package com.cysavan.kanshijie.api.service.video;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.video.FreeVideoCommentBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Videos: single videos, lists, likes, and the comment calls of the free video page.
 */
public interface VideoApi {

    /** Query: page, limit and a filter (is_free, is_recommended, topic_sid, uper_sid). */
    @GET("videos")
    Observable<HttpRequestBean<VideoListAllBean>> getVideoList(@QueryMap Map<String, Object> map);

    /**
     * getVideo, getVideoItem, getVideos, and the String forms of getVideoDetail and getVideoInfo
     * all send this GET and parse one VideoListAllBean.ItemsBean.
     */
    @GET("videos/{video_sid}")
    Observable<HttpRequestBean<VideoListAllBean.ItemsBean>> getVideo(@Path("video_sid") String videoSid);

    @GET("videos/{video_sid}")
    Observable<HttpRequestBean<VideoListAllBean.ItemsBean>> getVideoItem(@Path("video_sid") String videoSid);

    /**
     * Despite the plural name, the reply is still one item, not a list.
     */
    @GET("videos/{video_sid}")
    Observable<HttpRequestBean<VideoListAllBean.ItemsBean>> getVideos(@Path("video_sid") String videoSid);

    /**
     * getVideoDetail and getVideoInfo are overloaded. A String argument picks this GET by path. A
     * RequestBody argument picks the POST to videos/detail, whose payload is untyped.
     */
    @GET("videos/{video_sid}")
    Observable<HttpRequestBean<VideoListAllBean.ItemsBean>> getVideoDetail(@Path("video_sid") String videoSid);

    @GET("videos/{video_sid}")
    Observable<HttpRequestBean<VideoListAllBean.ItemsBean>> getVideoInfo(@Path("video_sid") String videoSid);

    /** Body: video_sid. */
    @POST("videos/detail")
    Observable<HttpRequestBean<Object>> getVideoDetail(@Body RequestBody body);

    /** Body: video_sid or unique_id. */
    @POST("videos/detail")
    Observable<HttpRequestBean<Object>> getVideoInfo(@Body RequestBody body);

    /** Body: video_sid; counts of the video. */
    @POST("videos/stats")
    Observable<HttpRequestBean<Object>> getVideoStats(@Body RequestBody body);

    /** Body: video_sid; the signed-in user's state for the video. */
    @POST("videos/status")
    Observable<HttpRequestBean<Object>> getVideoStatus(@Body RequestBody body);

    /** Body: video_sid or video_unique_id. */
    @POST("videos/like")
    Observable<HttpRequestBean<Object>> likeVideo(@Body RequestBody body);

    /** Body: video_sid. */
    @POST("videos/unlike")
    Observable<HttpRequestBean<Object>> unlikeVideo(@Body RequestBody body);

    /** Body: video_unique_id. */
    @POST("videos/favorite")
    Observable<HttpRequestBean<Object>> favoriteVideo(@Body RequestBody body);

    /** Body: page, limit, user_sid. */
    @POST("videos/liked")
    Observable<HttpRequestBean<VideoListAllBean>> getLikeVideos(@Body RequestBody body);

    /** Body: page, limit, user_sid. */
    @POST("videos/user")
    Observable<HttpRequestBean<VideoListAllBean>> getUserVideos(@Body RequestBody body);

    /** Body: page, limit, scene_id, log_id, video_sid. */
    @POST("videos/related")
    Observable<HttpRequestBean<VideoListAllBean>> relatedVideos(@Body RequestBody body);

    /** Body: page, limit, keyword. */
    @POST("videos/search")
    Observable<HttpRequestBean<VideoListAllBean>> search(@Body RequestBody body);

    /** Body: video_unique_id. */
    @POST("comments/list")
    Observable<HttpRequestBean<List<FreeVideoCommentBean>>> getComments(@Body RequestBody body);

    /** Body: video_unique_id, comment, comment_unique_id (when replying). */
    @POST("comments")
    Observable<HttpRequestBean<Object>> postComment(@Body RequestBody body);

    /** Body: comment_unique_id. */
    @POST("comments/like")
    Observable<HttpRequestBean<Object>> likeComment(@Body RequestBody body);

    /** Body: comment_unique_id. */
    @POST("comments/unlike")
    Observable<HttpRequestBean<Object>> cancelLikeComment(@Body RequestBody body);

    /** Body: comment_unique_id; deletes the signed-in user's own comment. */
    @POST("comments/delete")
    Observable<HttpRequestBean<Object>> deleteComment(@Body RequestBody body);
}
