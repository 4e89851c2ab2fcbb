/*
 * Empty presenter for the collection package; behavior comes from BasePresenter.
 */
package com.cysavan.kanshijie.activity.collection;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

public class UserCollectionPresenter extends BasePresenter {


}
