/*
 * Contract every presenter keeps: it releases its resources on detach.
 */
package com.cysavan.kanshijie.basemvp.mvp;

public interface MvpPresenter {

    /**
     * 释放资源
     */
    void detach();
}
