/*
 * Shows the signed-in user's liked content as tabbed pages. initView tints the status bar and
 * wires the back button. Only when KSJApp holds a user does it build a MyLikeContentAdapter
 * carrying that user, attach it to the ViewPager, link the TabLayout and name each tab from
 * titles. The ImmersionBar created in initView is released again in onDestroy.
 */
package com.cysavan.kanshijie.activity.like;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.like.MyLikeContentAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MvpPresenter;
import com.cysavan.kanshijie.bean.video.UserInfoBean;

/**
 * "My likes", opened from the me tab: a tab per entry of titles over MyLikeContentAdapter's pages
 * (page 0 liked videos, page 1 liked albums). The bundle may be null; no extras are read.
 */
public class MyLikeActivity extends BaseActivity {

    /**
     * Tab titles; MyLikeContentAdapter takes its page count from this array.
     */
    public static String[] titles = {"视频", "专辑"};

    /**
     * Kept so onDestroy can release the bar set up in initView; onDestroy checks it for null
     * first.
     */
    private ImmersionBar immersionBar;

    /**
     * Wraps the bundle, even a null one, in the "bundle" extra and starts the screen from the
     * given context.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyLikeActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    /**
     * The pages load through their own presenters, so this screen has none.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_like;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        // true asks ImmersionBar for dark status-bar icons; 0.3f is passed as its status-bar
        // alpha.
        immersionBar.statusBarDarkFont(true, 0.3f);
        // init applies the settings chosen above; the setters alone only record them.
        immersionBar.init();
        findViewById(R.id.imv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        UserInfoBean userInfoBean = KSJApp.getUserInfo();
        // The me tab opens this screen only when signed in; page 0 needs the user's sid.
        if (userInfoBean == null) {
            finish();
            return;
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // The support fragment manager makes the pages children of this activity's fragment state.
        MyLikeContentAdapter adapter = new MyLikeContentAdapter(getSupportFragmentManager());
        adapter.setUserInfoBean(userInfoBean);
        viewPager.setAdapter(adapter);
        // setupWithViewPager rebuilds the tabs from the adapter, so the titles must be set after
        // this call, not before it.
        tabLayout.setupWithViewPager(viewPager);
        // The adapter has no page titles, so the tabs are named here.
        for (int i = 0; i < titles.length; i++) {
            // getTabAt returns null for an index past the tab count, so a titles entry without a
            // page is skipped instead of crashing.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setText(titles[i]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
