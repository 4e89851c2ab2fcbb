/*
 * One Retrofit GET of an up-loader by uper_sid in the path; its payload is untyped, so callers
 * read it themselves.
 */
package com.cysavan.kanshijie.api.service.uploader;

import com.cysavan.kanshijie.bean.HttpRequestBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * One up-loader's public information.
 */
public interface UploaderInfoApi {

    @GET("uploaders/{uper_sid}")
    Observable<HttpRequestBean<Object>> getUploaderInfo(@Path("uper_sid") String uperSid);
}
