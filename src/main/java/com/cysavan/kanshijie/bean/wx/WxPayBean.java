/*
 * Holds the WeChat Pay app parameters returned after an order is created, plus the order's own
 * sid, all read-only through getters.
 */
package com.cysavan.kanshijie.bean.wx;

import com.google.gson.annotations.SerializedName;

/**
 * 名称：WxPayBean
 * 作用：创建订单后返回的微信支付参数
 */

public class WxPayBean {
    // sid of the created order, used to read the order back after paying
    private String order_sid;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Java cannot name a field package, so Gson maps the "package" key onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * Kept as a string like every value here; no conversion happens in this class.
     */
    private String timestamp;
    private String sign;

    public String getOrder_sid() {
        return order_sid;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
