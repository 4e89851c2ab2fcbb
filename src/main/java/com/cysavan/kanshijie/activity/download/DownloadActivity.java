/*
 * Shows a back icon and a TabLayout that drives a NoScrollViewPager, whose pages come from
 * DownloadFragmentAdapter. initView sets up the status bar through ImmersionBar and wires the tabs
 * to the pager. onDestroy releases that ImmersionBar before the base teardown. Page properties for
 * Sensors Analytics screen tracking come from EventTracker.
 */
package com.cysavan.kanshijie.activity.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.DownloadFragmentAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.cysavan.kanshijie.uiview.NoScrollViewPager;
import com.cysavan.kanshijie.util.EventTracker;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadActivity extends BaseActivity implements ScreenAutoTracker {

    @BindView(R.id.imv_back)
    ImageView imvBack;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;

    ImmersionBar immersionBar;

    /**
     * The bundle may be null; this screen reads no extras.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent starter = new Intent(context, DownloadActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download;
    }


    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        // Kept in a field so onDestroy can call destroy() on the same instance.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
        viewPager.setAdapter(new DownloadFragmentAdapter(getSupportFragmentManager()));
        // Keeps up to four pages on each side of the current one alive, so switching tabs does not
        // recreate their fragments.
        viewPager.setOffscreenPageLimit(4);
        // Runs after setAdapter so the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected MvpPresenter createPresenter() {
        // Delegates to newPresenter, which a subclass can override to supply a different
        // DownloadPresenter.
        return newPresenter();
    }

    protected DownloadPresenter newPresenter() {
        return new DownloadPresenter();
    }

    @Override
    protected void onDestroy() {
        // immersionBar stays null if initView has not run, and this check avoids a
        // NullPointerException in that case.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        super.onDestroy();
    }


    @OnClick(R.id.imv_back)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.imv_back) {
            finish();
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("我的下载主页");
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is reported for this page.
        return null;
    }
}
