/*
 * Presenter that adds nothing to BasePresenter and makes no requests of its own.
 */
package com.cysavan.kanshijie.activity.video;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class EmptyVideoPresenter extends BasePresenter {
}
