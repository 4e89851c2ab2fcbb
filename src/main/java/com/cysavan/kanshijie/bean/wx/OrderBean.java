/*
 * Holds an order's sid and status, read back to learn whether a payment went through.
 */
package com.cysavan.kanshijie.bean.wx;

/**
 * 名称：OrderBean
 * 作用：订单信息
 */

public class OrderBean {
    private String sid;
    // "paid" once the payment has been confirmed
    private String status;

    public String getSid() {
        return sid;
    }

    public String getStatus() {
        return status;
    }
}
