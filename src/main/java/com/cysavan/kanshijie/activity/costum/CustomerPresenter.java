/*
 * Empty presenter for the customer package; behavior comes from BasePresenter.
 */
package com.cysavan.kanshijie.activity.costum;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

class CustomerPresenter extends BasePresenter {



}
