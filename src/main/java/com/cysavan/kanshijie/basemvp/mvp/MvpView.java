package com.cysavan.kanshijie.basemvp.mvp;

/**
 * An activity that receives presenter replies through {@link ResultData}.
 */
public interface MvpView {

    /**
     * Called when a presenter dispatches a ResultData obtained for this view.
     */
    void onResult(ResultData result);

}
