/*
 * Presenter for the tucao screen, adding nothing beyond BasePresenter.
 */
package com.cysavan.kanshijie.activity.tucao;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

public class TuCaoPresenter extends BasePresenter {
}
