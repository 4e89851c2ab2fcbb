/*
 * Shows the user's followed items as ViewPager pages under a MagicIndicator tab strip, with dark
 * status-bar text. The CommonNavigator draws one coloured title per entry of titles plus an
 * underline. The ViewPager's page-change callbacks are passed on to the indicator, so the
 * underline and the title colours follow a swipe. A title tap moves the pager to that index, so
 * input works in both directions. titles must have as many entries as MyLikeAdapter has pages,
 * because the navigator's count and title lookup come only from titles. The ImmersionBar set up in
 * initView is released in onDestroy.
 */
package com.cysavan.kanshijie.activity.careup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.like.MyLikeAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * What the signed-in user follows, opened from the me tab and the home lists' followed strip. The
 * pages come from MyLikeAdapter (MyLikeFragment per position); the bundle may be null and no
 * extras are read.
 */
public class CareUpUserCenterActivity extends BaseActivity<CareUpPresenter> {

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Tab titles, one per page of MyLikeAdapter.
     */
    private String[] titles = {"话题"};

    /**
     * Kept so onDestroy can release the bar that initView set up.
     */
    private ImmersionBar immersionBar;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, CareUpUserCenterActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected CareUpPresenter createPresenter() {
        return new CareUpPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_care_up_user_center;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        // Dark status-bar text for the light header; 0.3f is the alpha the library applies to the
        // bar where dark text isn't supported.
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();
        viewPager.setAdapter(new MyLikeAdapter(getSupportFragmentManager()));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colour blends from grey to red as the pager moves between tabs, driven by
                // the onPageScrolled calls passed on below.
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#FF878D92"));
                titleView.setSelectedColor(Color.parseColor("#FFEB445A"));
                titleView.setText(titles[index]);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is final so each title's listener keeps its own page position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The underline is a fixed 9dp by 2dp in the selected red, turned from dp into
                // pixels for this screen's density.
                indicator.setLineWidth(UIUtil.dip2px(context, 9D));
                indicator.setLineHeight(UIUtil.dip2px(context, 2D));
                indicator.setColors(Color.parseColor("#FFEB445A"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Without passing these events on, the indicator would stay still while the user swipes
        // the pager.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    @OnClick({R.id.imv_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                finish();
                break;
            // Title taps are bound but do nothing.
            case R.id.tv_title:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the bar exists only once initView has run.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
