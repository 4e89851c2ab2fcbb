package com.cysavan.kanshijie.api.service.user;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.MessageGetCodeBean;
import com.cysavan.kanshijie.bean.TelephoneLoginBean;
import com.cysavan.kanshijie.bean.WeChatBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Sign-in: SMS codes, phone login and binding, WeChat login.
 */
public interface UserApi {

    /** Body: mobilephone, country_code. */
    @POST("auth/login-code")
    Observable<HttpRequestBean<MessageGetCodeBean>> getLoginCode(@Body RequestBody body);

    /** Body: mobilephone, country_code. */
    @POST("auth/bind-code")
    Observable<HttpRequestBean<MessageGetCodeBean>> getBindCode(@Body RequestBody body);

    /** Body: mobilephone, country_code, captcha. */
    @POST("auth/phone-login")
    Observable<HttpRequestBean<TelephoneLoginBean>> loginByPhone(@Body RequestBody body);

    /** Body: mobilephone, country_code, captcha. */
    @POST("users/me/phone")
    Observable<HttpRequestBean<Object>> bindPhone(@Body RequestBody body);

    /** Body: code (the WeChat authorization code). */
    @POST("auth/wechat-login")
    Observable<HttpRequestBean<WeChatBean>> loginWithCode(@Body RequestBody body);
}
