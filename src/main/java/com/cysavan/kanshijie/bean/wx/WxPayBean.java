package com.cysavan.kanshijie.bean.wx;

/**
 * 名称：WxPayBean
 * 作用：创建订单后返回的微信支付参数
 */

public class WxPayBean {
}
