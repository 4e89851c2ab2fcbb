/*
 * Builds one search result fragment per page, each created with the keyword held in search. The
 * page count is fixed at five, and position 4, or any position without its own case, falls to the
 * topic page.
 */
package com.cysavan.kanshijie.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.cysavan.kanshijie.fragment.search.SearchAlbumFragment;
import com.cysavan.kanshijie.fragment.search.SearchTopicFragment;
import com.cysavan.kanshijie.fragment.search.SearchUpFragment;
import com.cysavan.kanshijie.fragment.search.SearchUserFragment;
import com.cysavan.kanshijie.fragment.search.SearchVideoFragment;

/**
 * SearchMainFragment's result pages for one keyword. The order up=0, video=1, album=2, user=3
 * matches SearchMainFragment's tab headers; the topic page comes last and has no header.
 */
public class SearchFragmentAdapter extends FragmentPagerAdapter {

    private static final int PAGE_COUNT = 5;

    /**
     * Read only when getItem creates a page, so pages already built keep the keyword they were
     * created with even if it changes later.
     */
    private String search;

    public SearchFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The keyword every page searches for. Set it before the adapter is given to the pager.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return SearchUpFragment.newInstance(search);
            case 1:
                return SearchVideoFragment.newInstance(search);
            case 2:
                return SearchAlbumFragment.newInstance(search);
            case 3:
                return SearchUserFragment.newInstance(search);
            default:
                // Reached for position 4, the last page.
                return SearchTopicFragment.newInstance(search);
        }
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }
}
