/*
 * Package-private presenter that declares no members and inherits everything from BasePresenter.
 */
package com.cysavan.kanshijie.activity.upcenter;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class UpCenterPresenterA extends BasePresenter {

}
