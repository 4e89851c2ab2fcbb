/*
 * Loads the current user's profile from the server, using the sid of the user that KSJApp holds,
 * and passes it back through an MvpMessage. The call runs on the IO scheduler, its callbacks run
 * on the main thread, and the subscription goes to the base class's addDisposable. Unlike the
 * other presenters here, it replies through what and obj rather than status and data.
 */
package com.cysavan.kanshijie.activity.me;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.api.ApiClient;
import com.cysavan.kanshijie.api.service.user.UserApi2;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.HttpRequestBean;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Me的Presenter基类
 */
class MeBasePresenter extends com.cysavan.kanshijie.basemvp.mvp.BasePresenter {

    /**
     * Loads the signed-in user's info and replies what 0 with the UserInfoBean. Signed out, or on
     * failure, nothing is sent.
     */
    public void requestUserInfo(final MvpMessage message) {
        // No request is made when KSJApp holds no user.
        UserInfoBean user = KSJApp.getUserInfo();
        if (user == null) {
            return;
        }
        ApiClient.getInstance().create(UserApi2.class).getUserInfo(user.getUser_sid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<HttpRequestBean<UserInfoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(HttpRequestBean<UserInfoBean> bean) {
                        // Example: errcode 0 sets what to 0 and obj to the UserInfoBean and then
                        // sends. Any other errcode sends nothing.
                        if (bean.getErrcode() == 0) {
                            message.what = 0;
                            message.obj = bean.getData();
                            message.send();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, so the caller gets no reply.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
