/*
 * Supplies the two pages of a user's profile: page 0 is the liked-videos fragment and every other
 * position is the commented-videos fragment, both built for the user's sid. getCount returns 0
 * until setUserInfoBean stores a non-null bean, so no pages appear before then.
 */
package com.cysavan.kanshijie.adapter.me;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.fragment.me.MeCommentVideoFragment;
import com.cysavan.kanshijie.fragment.me.MeLikeVideoFragment;

public class UserVideoAdapter extends FragmentPagerAdapter {


    private UserInfoBean userInfoBean;

    public UserVideoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? MeLikeVideoFragment.newInstance(userInfoBean.getUser_sid()) :  MeCommentVideoFragment.newInstance(userInfoBean.getUser_sid());
    }

    @Override
    public int getCount() {
        return userInfoBean != null ? 2 : 0;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
