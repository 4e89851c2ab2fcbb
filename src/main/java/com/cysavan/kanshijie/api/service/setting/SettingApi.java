package com.cysavan.kanshijie.api.service.setting;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.SettingBean;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * App settings and upgrade information.
 */
public interface SettingApi {

    /** Query: platform. */
    @GET("settings")
    Observable<HttpRequestBean<SettingBean>> getSettings(@QueryMap Map<String, String> map);

    /** Query: platform, build (the installed version code, to decide on an upgrade). */
    @GET("settings")
    Observable<HttpRequestBean<SettingBean>> getSettingsWithBuild(@QueryMap Map<String, String> map);
}
