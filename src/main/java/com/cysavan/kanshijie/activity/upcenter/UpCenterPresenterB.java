/*
 * Package-private presenter with an empty body, so all of its behaviour comes from BasePresenter.
 */
package com.cysavan.kanshijie.activity.upcenter;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class UpCenterPresenterB extends BasePresenter {

}
