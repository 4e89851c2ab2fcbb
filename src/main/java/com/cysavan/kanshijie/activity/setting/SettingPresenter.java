/*
 * Presenter for the settings screen that adds nothing beyond BasePresenter.
 */
package com.cysavan.kanshijie.activity.setting;

import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;

public class SettingPresenter extends BasePresenter {
}
