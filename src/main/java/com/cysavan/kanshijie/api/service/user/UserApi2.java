/*
 * Retrofit declarations for user accounts keyed by user_sid, kept apart from the up-loader calls
 * in UserService. An avatar change takes calls in order: getBucketToken with module user.avatar
 * comes first, the file is uploaded outside these calls, and notifyUploadComplete then sends the
 * resulting bucket_sid and file_key. follow/followUser, unfollow/unfollowUser and
 * search/searchUser are the same requests under two names. The fans and likes queries take String
 * values, so callers pass page and limit as text, such as "1" and "20". The punch calendar and
 * search maps take Object values instead.
 */
package com.cysavan.kanshijie.api.service.user;

import com.cysavan.kanshijie.bean.BucketTokenBean;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.PunchCalendarBean;
import com.cysavan.kanshijie.bean.me.MyFansBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Users (keyed by user_sid): profile, follows between users, fans, search, avatar upload.
 */
public interface UserApi2 {

    /**
     * user_sid goes into the path, and a null value makes Retrofit throw before sending.
     * UserInfoApi and UserService declare the same GET, and all of them parse the reply as
     * UserInfoBean.
     */
    @GET("users/{user_sid}")
    Observable<HttpRequestBean<UserInfoBean>> getUserInfo(@Path("user_sid") String userSid);

    /** Body: the profile fields to change (e.g. nickname). */
    @POST("users/me")
    Observable<HttpRequestBean<Object>> postUserInfo(@Body RequestBody body);

    /** Body: english_level. */
    @POST("users/me/preferences")
    Observable<HttpRequestBean<Object>> updateEnglishLevel(@Body RequestBody body);

    /** Body: module ("user.avatar"). */
    @POST("files/upload-token")
    Observable<HttpRequestBean<BucketTokenBean>> getBucketToken(@Body RequestBody body);

    /** Body: bucket_sid, file_key of the uploaded avatar. */
    @POST("users/me/avatar")
    Observable<HttpRequestBean<Object>> notifyUploadComplete(@Body RequestBody body);

    /** Body: user_sid. */
    @POST("users/follow")
    Observable<HttpRequestBean<Object>> follow(@Body RequestBody body);

    /** Body: user_sid. */
    @POST("users/unfollow")
    Observable<HttpRequestBean<Object>> unfollow(@Body RequestBody body);

    /** Body: user_sid. */
    @POST("users/follow")
    Observable<HttpRequestBean<Object>> followUser(@Body RequestBody body);

    /** Body: user_sid. */
    @POST("users/unfollow")
    Observable<HttpRequestBean<Object>> unfollowUser(@Body RequestBody body);

    /** Body: user_sid; whether the signed-in user follows that user. */
    @POST("users/relation")
    Observable<HttpRequestBean<Object>> getUserRelation(@Body RequestBody body);

    /** Body: user_sid. */
    @POST("users/status")
    Observable<HttpRequestBean<Object>> getUserStatus(@Body RequestBody body);

    /** Query: page, limit. */
    @GET("users/me/fans")
    Observable<HttpRequestBean<MyFansBean>> getFans(@QueryMap Map<String, String> map);

    /** Query: page, limit. */
    @GET("users/me/likes")
    Observable<HttpRequestBean<MyLikeCenterBean>> getMyLikes(@QueryMap Map<String, String> map);

    /** Query: year, month. */
    @GET("learn/punches")
    Observable<HttpRequestBean<PunchCalendarBean>> getPunchCalendar(@QueryMap Map<String, Object> map);

    /** Query: page, limit, keyword. */
    @GET("users/search")
    Observable<HttpRequestBean<SearchUserBean>> search(@QueryMap Map<String, Object> map);

    /** Query: page, limit, keyword. */
    @GET("users/search")
    Observable<HttpRequestBean<SearchUserBean>> searchUser(@QueryMap Map<String, Object> map);
}
