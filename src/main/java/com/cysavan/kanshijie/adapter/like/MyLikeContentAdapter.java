/*
 * Feeds a fragment pager where position 0 shows the liked videos of the user held in userInfoBean
 * and every other position shows a liked-album list. The page count is taken from
 * MyLikeActivity.titles.
 */
package com.cysavan.kanshijie.adapter.like;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.activity.like.MyLikeActivity;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.fragment.me.MeLikeVideoFragment;
import com.cysavan.kanshijie.fragment.videoalbum.MyLikeAlbumListFragment;

public class MyLikeContentAdapter extends FragmentPagerAdapter {

    private UserInfoBean userInfoBean;
    public MyLikeContentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // setUserInfoBean must run before the pager asks for position 0, because a null
        // userInfoBean makes the getUser_sid call throw here.
        return position == 0 ? MeLikeVideoFragment.newInstance(userInfoBean.getUser_sid()) : MyLikeAlbumListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return MyLikeActivity.titles.length;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
