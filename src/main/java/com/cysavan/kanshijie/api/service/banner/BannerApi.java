/*
 * Declares one Retrofit GET of the banner list; the request is made when the returned Observable
 * is subscribed.
 */
package com.cysavan.kanshijie.api.service.banner;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.banner.BannerListBean;

import io.reactivex.Observable;
import retrofit2.http.GET;

/**
 * Banners of the find and search screens.
 */
public interface BannerApi {

    @GET("banners")
    Observable<HttpRequestBean<BannerListBean>> getBanners();
}
