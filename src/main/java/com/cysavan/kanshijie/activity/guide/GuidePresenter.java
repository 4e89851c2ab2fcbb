/*
 * A presenter declaring no members; anything it offers is inherited from BasePresenter.
 */
package com.cysavan.kanshijie.activity.guide;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

public class GuidePresenter extends BasePresenter {
}
