/*
 * Retrofit declarations for up-loaders, plus a few reads of the signed-in user's own data. Five
 * methods post the same uploaders/follow request and three the unfollow one, each with uper_sid in
 * the body, so they differ only by name. Up-loader info puts uper_sid in the path, while videos,
 * relation, status and stats send it in the body. The manage calls key by manage_unique_id or
 * unique_id instead. getUpUserVideos returns a plain List rather than a list bean. getMyLikes and
 * getPunchCalendar repeat the UserApi2 declarations.
 */
package com.cysavan.kanshijie.api.service.user;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.PunchCalendarBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.bean.video.UpUserInfoBean;
import com.cysavan.kanshijie.bean.video.UpUserVideoListBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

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
 * Up-loaders (keyed by uper_sid) as seen by the signed-in user: follow, info, videos, search.
 */
public interface UserService {

    /** Body: uper_sid. */
    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> followUper(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unfollowUper(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> followUser(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> unfollowUser(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> postLikeUper(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/unfollow")
    Observable<HttpRequestBean<Object>> postUnlikeUper(@Body RequestBody body);

    /** Body: uper_sid (an up-loader picked on the interest screen). */
    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> submitUperSid(@Body RequestBody body);

    /** Body: uper_sid; whether the signed-in user follows the up-loader. */
    @POST("uploaders/relation")
    Observable<HttpRequestBean<Object>> getUperRelation(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/status")
    Observable<HttpRequestBean<Object>> getUperStatus(@Body RequestBody body);

    /** Body: uper_sid; the KSJ list's "+ 关注" follows the up-loader with it. */
    @POST("uploaders/follow")
    Observable<HttpRequestBean<Object>> getUploaderInfo(@Body RequestBody body);

    /** Body: uper_sid. */
    @POST("uploaders/stats")
    Observable<HttpRequestBean<Object>> getUploaderStats(@Body RequestBody body);

    /**
     * Sends a GET with uper_sid in the path, not in a body, and parses the reply as
     * UpUserInfoBean; a null uper_sid makes Retrofit throw before any request.
     */
    @GET("uploaders/{uper_sid}")
    Observable<HttpRequestBean<UpUserInfoBean>> postUpUserInfo(@Path("uper_sid") String uperSid);

    /** Body: uper_sid, page, limit. */
    @POST("uploaders/videos")
    Observable<HttpRequestBean<VideoListAllBean>> postUpUserSubClass(@Body RequestBody body);

    /** Query: page, limit, keyword. */
    @GET("uploaders/search")
    Observable<HttpRequestBean<SearchUperBean>> search(@QueryMap Map<String, String> map);

    /** Query: page, limit, keyword. */
    @GET("uploaders/search")
    Observable<HttpRequestBean<SearchUperBean>> searchUper(@QueryMap Map<String, String> map);

    /** Body: manage_unique_id. */
    @POST("manages/follow")
    Observable<HttpRequestBean<Object>> followManage(@Body RequestBody body);

    /** Body: manage_unique_id. */
    @POST("manages/unfollow")
    Observable<HttpRequestBean<Object>> unfollowManage(@Body RequestBody body);

    /** Body: unique_id, page, limit. */
    @POST("manages/videos")
    Observable<HttpRequestBean<List<UpUserVideoListBean>>> getUpUserVideos(@Body RequestBody body);

    /** Query: page, limit. */
    @GET("users/me/likes")
    Observable<HttpRequestBean<MyLikeCenterBean>> getMyLikes(@QueryMap Map<String, String> map);

    /** Query: year, month. */
    @GET("learn/punches")
    Observable<HttpRequestBean<PunchCalendarBean>> getPunchCalendar(@QueryMap Map<String, Object> map);

    /**
     * This is the same GET users/{user_sid} as in UserApi2 and UserInfoApi, and it takes a
     * user_sid rather than an uper_sid.
     */
    @GET("users/{user_sid}")
    Observable<HttpRequestBean<UserInfoBean>> getUserInfo(@Path("user_sid") String userSid);
}
