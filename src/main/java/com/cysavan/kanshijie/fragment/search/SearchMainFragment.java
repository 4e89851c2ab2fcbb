/*
 * Hosts the search result tabs: a view pager whose child-fragment adapter receives the search
 * keyword, and four tab headers kept in step with it. Tapping a header and swiping the pager both
 * go through switchTab, which marks the matching header as selected and moves the pager. The
 * fragment has no presenter and sends no requests of its own, so the pages do their own loading.
 */
package com.cysavan.kanshijie.fragment.search;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.SearchFragmentAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zhy.autolayout.AutoLinearLayout;

@NBSInstrumented
public class SearchMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.search_item_user)
    AutoLinearLayout searchItemUser;
    @BindView(R.id.search_item_up)
    AutoLinearLayout searchItemUp;
    @BindView(R.id.search_item_video)
    AutoLinearLayout searchItemVideo;
    @BindView(R.id.search_item_album)
    AutoLinearLayout searchItemAlbum;
    @BindView(R.id.search_view)
    AutoLinearLayout searchView;

    private SearchFragmentAdapter searchFragmentAdapter;

    public static SearchMainFragment newInstance(String search) {
        Bundle args = new Bundle();
        args.putString("search",search);
        SearchMainFragment fragment = new SearchMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_search_main, container, false);
    }

    @Override
    protected void initData() {

        Bundle arguments = getArguments();
        // Stays an empty string when there are no arguments. If arguments exist without the key,
        // getString yields null and that is passed on instead.
        String search="";
        if (arguments!=null){
            search= arguments.getString("search");
        }

        searchFragmentAdapter = new SearchFragmentAdapter(getChildFragmentManager());
        searchFragmentAdapter.setSearch(search);
        viewPager.setAdapter(searchFragmentAdapter);
        // Keeps up to five pages on each side alive, so with the tab indices 0 to 3 used here no
        // page is destroyed and reloaded while the user swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.addOnPageChangeListener(this);
        // Starts on page 0, the tab for search_item_up.
        switchTab(0);
    }

    @OnClick({R.id.search_item_user, R.id.search_item_up, R.id.search_item_video, R.id.search_item_album})
    public void onViewClicked(View view) {
        // The mapping from header to page does not follow the field order: up is 0, video is 1,
        // album is 2 and user is 3, and switchTab uses the same numbers.
        switch (view.getId()) {
            case R.id.search_item_user:
                switchTab(3);
                break;
            case R.id.search_item_up:
                switchTab(0);
                break;
            case R.id.search_item_video:
                switchTab(1);
                break;
            case R.id.search_item_album:
                switchTab(2);
                break;
        }
    }

    @Override
    protected MvpPresenter getPresenter() {
        return null;
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The enter and exit calls bracket the handler for the monitoring agent and must stay
        // paired around it.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        switchTab(position);
        NBSActionInstrumentation.onPageSelectedExit();
    }



    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * A header click calls setCurrentItem, which can fire onPageSelected and call switchTab again
     * with the same position. That second call finds the pager already on that page, so no further
     * selection callback follows. Positions outside 0 to 3 select no header.
     */
    public void switchTab(int position) {
        searchItemUser.setSelected(position == 3);
        searchItemVideo.setSelected(position == 1);
        searchItemAlbum.setSelected(position == 2);
        searchItemUp.setSelected(position == 0);
        viewPager.setCurrentItem(position );
    }



}
