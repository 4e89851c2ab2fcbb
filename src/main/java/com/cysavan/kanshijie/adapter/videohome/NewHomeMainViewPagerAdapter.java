/*
 * Creates the home pager's fragments on demand from the position: 0 is recommended, 1 is followed
 * and anything else is learn. The count is fixed at three.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.fragment.home.FollowedHomeFragment;
import com.cysavan.kanshijie.fragment.home.LearnHomeFragment;
import com.cysavan.kanshijie.fragment.home.RecommendedHomeFragment;

/**
 * The home screen's three pages, in the order of VideoHomeFragment's tab titles: 0 "推荐"
 * (recommended), 1 "关注" (followed; the home screen asks for login before showing it) and 2 "学习"
 * (learn). As a FragmentPagerAdapter it tags each page "android:switcher:pagerId:position", which
 * MainActivity uses to find the current page.
 */
public class NewHomeMainViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Positions run from 0 to 2; a fourth page would also need its own case in getItem, since the
     * default case builds LearnHomeFragment.
     */
    private static final int PAGE_COUNT = 3;

    public NewHomeMainViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return RecommendedHomeFragment.newInstance();
            case 1:
                return FollowedHomeFragment.newInstance();
            default:
                return LearnHomeFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
