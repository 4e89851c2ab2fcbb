/*
 * Shows a two-tab album screen: a ViewPager whose pages come from AlbumVideoViewPagerAdapter, with
 * a MagicIndicator tab strip above it and a search button. initData must run after the views are
 * bound, because it sets the pager adapter and then builds the indicator, which reads viewPager.
 * Tab clicks move the pager, and page selections are passed to a FragmentContainerHelper that
 * animates the indicator. The remaining MVP callbacks are empty.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.search.SearchActivity;
import com.cysavan.kanshijie.adapter.AlbumVideoViewPagerAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.zhy.autolayout.AutoLinearLayout;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class AlbumMainFragment extends BaseFragment<VideoAlbumBasePresenter>implements MessageHandler{
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.top)
    AutoLinearLayout top;
    @BindView(R.id.ksj_search_button)
    ImageView ksjSearchButton;
    private AlbumVideoViewPagerAdapter albumVideoViewPagerAdapter;
    /**
     * Its length is the tab count returned by getCount, and each title's index is passed to
     * viewPager.setCurrentItem, so entries match pager pages by position.
     */
    private String[] topTitles = {"全部", "我的"};

    /**
     * Events reaching this fragment are ignored.
     */
    @Override
    protected void receiveEvent(Event event) {

    }

    /**
     * The arguments bundle is empty; the fragment needs no parameters.
     */
    public static AlbumMainFragment newInstance() {
        Bundle args = new Bundle();
        AlbumMainFragment fragment = new AlbumMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_album_main, container, false);
    }

    @Override
    protected void initData() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        albumVideoViewPagerAdapter = new AlbumVideoViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(albumVideoViewPagerAdapter);
        // The indicator is built after the adapter is set, because initMagicIndicator adds a page
        // listener to the configured pager.
        initMagicIndicator();
    }

    @Override
    protected VideoAlbumBasePresenter getPresenter() {
        return new VideoAlbumBasePresenter();
    }


    /**
     * Builds a CommonNavigator with one colour-changing title per entry of topTitles and a short
     * line underneath, then attaches it to magicIndicator and puts spacing between the titles.
     */
    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        final FragmentContainerHelper magicHelper = new FragmentContainerHelper(magicIndicator);
        // Indicator moves take 300 ms and overshoot their target before settling, with tension
        // 2.0.
        magicHelper.setInterpolator(new OvershootInterpolator(2.0f));
        magicHelper.setDuration(300);
        // Only onPageSelected is forwarded, so the indicator jumps to the selected tab with the
        // helper's animation instead of following a finger drag.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selection handling is wrapped in the monitoring agent's enter and exit
                // calls, which must stay paired around the work.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                magicHelper.handlePageSelected(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return topTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Titles fade between grey when unselected and the accent colour when selected.
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#FF878D92"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#FFEB445A"));
                colorTransitionPagerTitleView.setText(topTitles[index]);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // index is captured final per title, so each title opens its own page.
                        viewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The line is 9dp wide, 2dp tall and lifted 7dp from the bottom, in the same
                // accent colour as selected titles.
                indicator.setLineWidth(UIUtil.dip2px(context, 9D));
                indicator.setLineHeight(UIUtil.dip2px(context, 2D));
                indicator.setColors(Color.parseColor("#FFEB445A"));
                indicator.setYOffset(UIUtil.dip2px(context, 7D));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The title container is read only after setNavigator, which attaches the navigator and
        // builds its layout.
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        // The divider is a plain ColorDrawable, transparent by default, whose only role is its
        // 13.5dp intrinsic width; with SHOW_DIVIDER_MIDDLE it sits only between titles, so the two
        // titles get one gap.
        titleContainer.setDividerDrawable(new ColorDrawable() {
            @Override
            public int getIntrinsicWidth() {
                return UIUtil.dip2px(KSJApp.getAppContext(), 13.5);
            }
        });
    }


    /**
     * Bound by Butter Knife; the switch checks the view id so further buttons could share this
     * handler.
     */
    @OnClick(R.id.ksj_search_button)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ksj_search_button:
                // No bundle is passed to the search screen.
                SearchActivity.start(getActivity(),null);
                break;
        }
    }

    /**
     * Loading and message callbacks do nothing on this screen.
     */
    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    /**
     * The switch has no cases, so every message is ignored.
     */
    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what){

        }
    }
}
