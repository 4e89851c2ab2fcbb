/*
 * Feeds a fragment pager one page per entry of arrs, so with its single entry the pager shows one
 * page, created by MyLikeFragment.newInstance with that position.
 */
package com.cysavan.kanshijie.adapter.like;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.fragment.like.MyLikeFragment;

public class MyLikeAdapter extends FragmentPagerAdapter {

    private String[] arrs = {"话题" };


    public MyLikeAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return MyLikeFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return arrs.length;
    }
}
