package com.cysavan.kanshijie.bean.wx;

/**
 * 名称：OrderBean
 * 作用：订单信息
 */

public class OrderBean {
}
