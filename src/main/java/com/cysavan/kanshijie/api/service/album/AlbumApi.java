/*
 * Declares Retrofit endpoints that return RxJava Observables of HttpRequestBean. Paths are
 * relative to the client's base URL, and each query map is sent as key=value parameters.
 */
package com.cysavan.kanshijie.api.service.album;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.bean.album.SearchAlbumBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Albums, and the up-loader behind an album.
 */
public interface AlbumApi {

    /** Query: page, limit; the signed-in user's liked albums. */
    @GET("albums/liked")
    Observable<HttpRequestBean<AlbumListBean>> getAlbumList(@QueryMap Map<String, Object> map);

    /** Query: offset (optional), limit. */
    @GET("albums")
    Observable<HttpRequestBean<AlbumListBean>> getAlbums(@QueryMap Map<String, Object> map);

    /** Query: page, limit, keyword. */
    @GET("albums/search")
    Observable<HttpRequestBean<SearchAlbumBean>> searchAlbum(@QueryMap Map<String, String> map);

    /**
     * uperSid fills the {uper_sid} path segment, which Retrofit URL-encodes.
     */
    @GET("uploaders/{uper_sid}")
    Observable<HttpRequestBean> getUserInfo(@Path("uper_sid") String uperSid);

    /**
     * Sends uperSid as the uper_sid query parameter; the untyped HttpRequestBean gives callers no
     * typed data.
     */
    @GET("videos")
    Observable<HttpRequestBean> getUserVideos(@Query("uper_sid") String uperSid);
}
