/*
 * Shows either the VIP or the non-VIP learning screen as a child fragment in the frame container,
 * chosen from the logged-in user's VIP state. initData makes the choice from KSJApp.getUserInfo().
 * A user-info load through UserInfoLoader replies to handleMessage with what 1, which runs
 * initData again. Loads start when the fragment becomes visible and on events 65537, 1507329 and
 * 8449, while event 8452 re-runs the choice directly without a load.
 */
package com.cysavan.kanshijie.fragment.home;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.fragment.learn.NoVipLearnFragment;
import com.cysavan.kanshijie.fragment.learn.VipLearnFragment;

/**
 * handleMessage receives the replies to UserInfoLoader requests made with MvpMessage.obtain(this).
 */
public class LearnHomeFragment extends BaseFragment<UserInfoLoader> implements MessageHandler {

    /**
     * This is the container into which initData places the chosen child fragment.
     */
    @BindView(R.id.fragment)
    FrameLayout fragment;

    public static LearnHomeFragment newInstance() {
        Bundle args = new Bundle();

        LearnHomeFragment fragment = new LearnHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void receiveEvent(Event event) {
        // Codes 65537 and 1507329 reload the current user by its own sid and do nothing when no
        // one is logged in. Code 8449 takes the sid from the event data, which must be a String or
        // the cast throws.
        switch (event.getCode()) {
            case 65537:
            case 1507329:
                UserInfoBean userInfo = KSJApp.getUserInfo();
                if (userInfo != null) {
                    mPresenter.loadUserInfo(MvpMessage.obtain(LearnHomeFragment.this), userInfo.getUser_sid());
                }
                break;
            case 8452:
                initData();
                break;
            case 8449:
                String user_sid = (String) event.getData();
                mPresenter.loadUserInfo(MvpMessage.obtain(LearnHomeFragment.this), user_sid);
                break;
            default:
                break;
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        final boolean visibleToUser = isVisibleToUser;
        if(visibleToUser){
            UserInfoBean userInfo = KSJApp.getUserInfo();
            if (userInfo != null) {
                mPresenter.loadUserInfo(MvpMessage.obtain(LearnHomeFragment.this), userInfo.getUser_sid());
            }
        }
    }

    @Override
    protected View initView(LayoutInflater layoutInflater, ViewGroup container) {
        View rootView = layoutInflater.inflate(R.layout.fragment_learn_home, container, false);
        return rootView;
    }

    @Override
    protected void initData() {
        // With no user logged in the non-VIP screen is always shown. This check comes first
        // because getVip() needs a user.
        if (KSJApp.getUserInfo() == null) {
            // 未登录直接显示未开通界面
            NoVipLearnFragment noVipLearnFragment = NoVipLearnFragment.newInstance();
            FragmentManager fragmentManager = getChildFragmentManager();
            // If a fragment with this tag is already attached, nothing is committed, so repeated
            // refreshes do not rebuild the same screen. A switch to the other tag still replaces
            // it.
            if (fragmentManager.findFragmentByTag("noVipLearnFragment") != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, noVipLearnFragment, "noVipLearnFragment");
            // commitAllowingStateLoss does not throw when called after the state has been saved,
            // but the change may then be lost when the fragment is restored.
            fragmentTransaction.commitAllowingStateLoss();
            return;
        }
        final UserInfoBean.VipBean vip = KSJApp.getUserInfo().getVip();
        // && binds tighter than ||, so the test reads: a VIP is present and either end_time is in
        // the future or is_expired is 0. end_time is in seconds; for example 1,700,000,000 becomes
        // 1,700,000,000,000 ms before it is compared with currentTimeMillis. The L suffix keeps
        // that product in long arithmetic.
        if (vip != null && vip.getEnd_time() * 1000L > System.currentTimeMillis()
                || vip != null && vip.getIs_expired() == 0) {
            // 已开通vip; 进入vip界面
            VipLearnFragment vipLearnFragment = VipLearnFragment.newInstance();
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager.findFragmentByTag("vipLearnFragment") != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, vipLearnFragment, "vipLearnFragment");
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // vip未开通
            NoVipLearnFragment noVipLearnFragment = NoVipLearnFragment.newInstance();
            FragmentManager fragmentManager = getChildFragmentManager();
            if (fragmentManager.findFragmentByTag("noVipLearnFragment") != null) {
                return;
            }
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment, noVipLearnFragment, "noVipLearnFragment");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected UserInfoLoader getPresenter() {
        return new UserInfoLoader();
    }

    @Override
    public void handleMessage(MvpMessage message) {
        if (message.what == 1) {
            initData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
