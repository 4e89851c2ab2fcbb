/*
 * Feeds a two-tab pager. TITLES sets both the page count and the tab text; position 0 builds
 * DownloadCourseFragment and any other position builds DownloadingFragment.
 */
package com.cysavan.kanshijie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.fragment.download.DownloadCourseFragment;
import com.cysavan.kanshijie.fragment.download.DownloadingFragment;

/**
 * DownloadActivity's two tabs: finished downloads first, then the tasks still downloading.
 */
public class DownloadFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Adding a title adds a page, but getItem would give that page a DownloadingFragment unless
     * getItem gains a case for it.
     */
    private static final String[] TITLES = {"已下载", "下载中"};

    public DownloadFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return position == 0 ? DownloadCourseFragment.newInstance() : DownloadingFragment.newInstance();
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes TITLES directly; the pager only asks for positions below getCount, so the index
        // stays in range.
        return TITLES[position];
    }
}
