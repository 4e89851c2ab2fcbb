/*
 * Presenter subclass with no members of its own beyond BasePresenter.
 */
package com.cysavan.kanshijie.activity.pay;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class PayStubPresenter extends BasePresenter {
}
