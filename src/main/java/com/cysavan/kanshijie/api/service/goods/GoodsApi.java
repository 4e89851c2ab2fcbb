/*
 * Retrofit declarations for buying VIP goods: fetch the goods list, post an order whose reply is
 * parsed as WxPayBean, then look that order up by its sid.
 */
package com.cysavan.kanshijie.api.service.goods;

import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.cysavan.kanshijie.bean.wx.OrderBean;
import com.cysavan.kanshijie.bean.wx.WxPayBean;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * VIP goods and their orders.
 */
public interface GoodsApi {

    @GET("goods")
    Observable<HttpRequestBean<GoodsListBean>> getGoodsList();

    /**
     * Body: goods_type, merchant_sid, channel, metadata {vip_type}, goods_list [{sid, count}].
     */
    @POST("orders")
    Observable<HttpRequestBean<WxPayBean>> createOrder(@Body RequestBody body);

    /**
     * Retrofit URL-encodes order_sid into the path, and a null value makes Retrofit throw instead
     * of sending.
     */
    @GET("orders/{order_sid}")
    Observable<HttpRequestBean<OrderBean>> getOrder(@Path("order_sid") String orderSid);
}
