/*
 * Retrofit declarations for reading a profile and saving the interest picker's choices.
 * updatePreferences posts to the same path as UserApi2.updateEnglishLevel but also carries the
 * chosen topic categories as an array.
 */
package com.cysavan.kanshijie.api.service.user;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * The user's profile and the interest picker's preferences.
 */
public interface UserInfoApi {

    @GET("users/{user_sid}")
    Observable<HttpRequestBean<UserInfoBean>> getUserInfo(@Path("user_sid") String userSid);

    /** Body: english_level, recommend_topic_category (array). */
    @POST("users/me/preferences")
    Observable<HttpRequestBean<Object>> updatePreferences(@Body RequestBody body);
}
