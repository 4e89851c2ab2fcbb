package com.cysavan.kanshijie.activity.me;

/**
 * Me的Presenter基类
 */
class MeBasePresenter extends com.cysavan.kanshijie.basemvp.mvp.BasePresenter {
}
