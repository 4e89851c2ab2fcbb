/*
 * Supplies a fixed two-page fragment set to a ViewPager: position 0 builds VideoAlbumFragment, and
 * any other position builds MyLikeAlbumListFragment.
 */
package com.cysavan.kanshijie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.fragment.videoalbum.MyLikeAlbumListFragment;
import com.cysavan.kanshijie.fragment.videoalbum.VideoAlbumFragment;

/**
 * AlbumMainFragment's pages, in the order of its tab titles: all albums (0), then my liked
 * albums (1).
 */
public class AlbumVideoViewPagerAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 2;

    public AlbumVideoViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // each page is built once per fragment manager.
        return position == 0 ? VideoAlbumFragment.newInstance() : MyLikeAlbumListFragment.newInstance();
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
