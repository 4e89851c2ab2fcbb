/*
 * Screen that shows VideoUpLikeFragment inside its fragment container, below a close control and a
 * title. initView sets up the status bar and commits the fragment. The close control finishes the
 * activity, and a title tap does nothing. No presenter is created, because createUpPresenter
 * returns null.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.fragment.video.VideoUpLikeFragment;
import com.zhy.autolayout.AutoFrameLayout;

public class PushAllUperActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.fragment)
    AutoFrameLayout fragment;
    private ImmersionBar immersionBar;

    @Override
    protected BasePresenter createPresenter() {
        return createUpPresenter();
    }

    public static void start(Context context, Bundle noteBundle) {
        Intent intent = new Intent(context, PushAllUperActivity.class);
        intent.putExtra("bundle", noteBundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_all_uper;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {

        // 初始化沉浸式状态栏
        immersionBar = ImmersionBar.with(this);
        // Dark status bar font is turned off, so the status bar keeps light icons.
        immersionBar.statusBarDarkFont(false);
        immersionBar.init();

        VideoUpLikeFragment upLikeFragment = VideoUpLikeFragment.newInstance();

        FragmentTransaction beginTransaction = getSupportFragmentManager()
                .beginTransaction();
        beginTransaction.replace(R.id.fragment, upLikeFragment, "videoUpLikeFragment");
        // commitAllowingStateLoss lets the commit go through even after the state has been saved;
        // the change may then be lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();
    }

    protected BasePresenter createUpPresenter() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    /**
     * Only close and title are bound here. Close ends the screen, and a title tap falls through
     * with no action.
     */
    @OnClick({R.id.close, R.id.title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The binding wires the close button as search_button, and back_img too.
            case R.id.search_button:
            case R.id.back_img:
            case R.id.close:
                finish();
                break;
            case R.id.title:
                break;
        }
    }

}
