/*
 * Places and fetches payment orders through the goods API and reports each result back through an
 * MvpMessage. requestWxPay builds a JSON order for a single VIP item on the wxpay channel, posts
 * it, and sends what 0 carrying the returned WxPayBean. loadOrder fetches an order by sid and
 * sends what 1 carrying the OrderBean. Both run the request on the io scheduler, deliver results
 * on the Android main thread, and hand their Disposable to the base presenter through
 * addDisposable. Failures are only printed, so the caller receives no message on error.
 */
package com.cysavan.kanshijie.activity.pay;

import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.goods.GoodsApi;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.goods.GoodsListBean;
import com.cysavan.kanshijie.bean.wx.OrderBean;
import com.cysavan.kanshijie.bean.wx.WxPayBean;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
class PayPresenter extends BasePresenter {
    /**
     * Builds a body holding goods_type, merchant_sid and channel, plus metadata.vip_type taken
     * from data.getType(). goods_list holds one entry with data's sid and count 1. A JSONException
     * while building is caught at the end, and in that case no request is made at all.
     */
    public void requestWxPay(MvpMessage mvpMessage, GoodsListBean.ItemsBean data) {
        JSONObject param = new JSONObject();
        try {
            param.put("goods_type", "vip");
            param.put("merchant_sid", "YOUR_MERCHANT_SID");
            param.put("channel", "wxpay");
            JSONObject metadata = new JSONObject();
            metadata.put("vip_type", data.getType());
            param.put("metadata", metadata);
            JSONArray jsonArray = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("sid", data.getSid());
            object.put("count", 1);
            jsonArray.put(object);
            param.put("goods_list", jsonArray);
            // The JSON text is produced through the instrumentation helper and sent with a UTF-8
            // JSON content type.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), NBSJSONObjectInstrumentation.toString(param));

            ApiClient.getInstance().create(GoodsApi.class)
                    .createOrder(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<HttpRequestBean<WxPayBean>>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            addDisposable(d);
                        }

                        @Override
                        public void onNext(HttpRequestBean<WxPayBean> wxPayBeanHttpRequestBean) {
                            handleWxPay(wxPayBeanHttpRequestBean);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A network or HTTP failure is only printed, and mvpMessage never
                            // hears about it.
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }

                        public void handleWxPay(HttpRequestBean<WxPayBean> wxPayBeanHttpRequestBean) {
                            // A null mvpMessage means no reply is sent and the response is
                            // discarded. getData() is forwarded as it is, even when null, and
                            // errcode is not examined.
                            if (mvpMessage != null) {
                                mvpMessage.what = 0;
                                mvpMessage.obj = wxPayBeanHttpRequestBean.getData();
                                mvpMessage.send();
                            }
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * sid goes straight into the getOrder call without any check, and the result comes back on the
     * main thread as what 1.
     */
    public void loadOrder(MvpMessage mvpMessage, String sid) {
        ApiClient.getInstance().create(GoodsApi.class)
                .getOrder(sid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<OrderBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<OrderBean> orderBeanHttpRequestBean) {
                        handleOrder(orderBeanHttpRequestBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }

                    private void handleOrder(HttpRequestBean<OrderBean> orderBeanHttpRequestBean) {
                        if(mvpMessage!=null){
                            // what 1 marks an order lookup and what 0 marks requestWxPay, so a
                            // receiver handling both can tell them apart.
                            mvpMessage.what = 1;
                            mvpMessage.obj = orderBeanHttpRequestBean.getData();
                            mvpMessage.send();
                        }
                    }
                });
    }
}
