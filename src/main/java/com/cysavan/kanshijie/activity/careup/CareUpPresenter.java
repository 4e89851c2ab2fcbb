/*
 * Presenter adding nothing to BasePresenter; its constructor takes no arguments.
 */
package com.cysavan.kanshijie.activity.careup;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

public class CareUpPresenter extends BasePresenter {

    public CareUpPresenter() {
    }



}
