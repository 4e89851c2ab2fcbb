/*
 * Generic wrapper unpacked once per request; callers check isRet before reading data, since on
 * failure errmsg carries the reason and data may be absent.
 */
package com.cysavan.kanshijie.bean;

/**
 * The envelope of every server answer: errcode 0 means success (40102: login expired), errmsg a
 * message to show, data the payload of type T.
 */
public class HttpRequestBean<T> {

    private int errcode;
    private String errmsg;
    /**
     * T is fixed at the call site, e.g. HttpRequestBean<TelephoneLoginBean> yields a
     * TelephoneLoginBean from getData.
     */
    private T data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public T getData() {
        return data;
    }

    /** True when the request succeeded, i.e. errcode is 0. */
    public boolean isRet() {
        return errcode == 0;
    }
}
