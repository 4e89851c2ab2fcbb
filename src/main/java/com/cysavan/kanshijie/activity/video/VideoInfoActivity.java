/*
 * Hosts one VideoInfoListFragment for a single video, built from the launch bundle's video item,
 * view attributes and comment flag. It first makes sure the app core is initialized, because a
 * push receiver can make this the first screen. It also drives the shared video player across the
 * lifecycle: pausing releases every video unless isShared is set, and resuming continues a paused
 * one. Back presses pass through the player and then the fragment's comment overlay, and the
 * fragment can close the activity through onPageFinished.
 */
package com.cysavan.kanshijie.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.core.init.AppInitializer;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.PageVisibilityTracker;
import com.cysavan.kanshijie.fragment.video.VideoInfoListFragment;

public class VideoInfoActivity extends BaseActivity implements VideoInfoListFragment.OnPageEventListener {

    /**
     * The bundle must not be null, since initView reads its keys without a check.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, VideoInfoActivity.class);
        intent.putExtra("bundle", bundle);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // a push receiver starts it too
        context.startActivity(intent);
    }

    /**
     * Kept so onBackPressed can ask the fragment about its overlay.
     */
    private VideoInfoListFragment listFragment;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_info;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(false, 0.3f);
        statusBar.fitsSystemWindows(true);
        statusBar.init();
        // Runs the core setup once when nothing has done it yet, so the fragment can rely on it.
        if (!AppInitializer.isInitialized()) {
            AppInitializer.init();
        }
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Expects the keys "VideoListBean", "attr" and "comment"; a missing boolean reads as
        // false.
        VideoListAllBean.ItemsBean itemsBean = bundle.getParcelable("VideoListBean");
        ViewAttr viewAttr = bundle.getParcelable("attr");
        boolean comment = bundle.getBoolean("comment");
        listFragment = VideoInfoListFragment.newInstance();
        listFragment.setAttr(viewAttr);
        listFragment.setVideoListBean(itemsBean);
        // showTitle is private and never changed in this class, so it is always false here.
        listFragment.setShowTitle(showTitle);
        listFragment.setComment(comment);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Uses replace with a fixed tag, so the container holds only this one fragment.
        fragmentTransaction.replace(R.id.parentFragment, listFragment, "videoInfoListFragment");
        fragmentTransaction.commit();
    }

    private ImmersionBar statusBar;


    @Override
    protected void onPause() {
        // Reports the page hidden before the player is released or paused.
        PageVisibilityTracker.getInstance(this).onPageHidden();
        super.onPause();
        // By default, leaving releases every video; setting isShared beforehand (the list sets it
        // when a share is chosen) only pauses the current player so onResume can continue it.
        if (!isShared) {
            JZVideoPlayer.releaseAllVideos();
        } else {
            // Pauses only when a current player exists, so there is nothing to touch if no video
            // started.
            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                JZMediaManager.instance().jzMediaInterface.pause();
                JZVideoPlayerManager.getCurrentJzvd().onStatePause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared after continuing, so the next pause releases videos normally again.
        if (isShared) {
            JZVideoPlayer.goOnPlayOnResume();
            isShared = false;
        }
        PageVisibilityTracker.getInstance(this).onPageShown(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusBar != null) {
            statusBar.destroy();
        }

    }

    /**
     * The activity gets its work from the fragment, so an empty presenter is enough.
     */
    protected EmptyVideoPresenter newPresenter() {
        return new EmptyVideoPresenter();
    }


    @Override
    public void onBackPressed() {
        // Back goes to the player first; if the player does not consume it, an open comment
        // overlay closes before the activity closes.
        if (!JZVideoPlayer.backPress()) {
            // With no fragment yet, back simply closes the activity.
            if (listFragment != null) {
                if (listFragment.isVideoShowing()) {
                    listFragment.hideVideo();
                } else {
                    super.onBackPressed();
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Callback from the fragment; it closes the whole activity.
     */
    @Override
    public void onPageFinished() {
        finish();
    }

    private boolean showTitle = false;
    /**
     * Public so the hosted fragment can set it; onPause reads it and onResume clears it, covering
     * one pause and resume cycle.
     */
    public boolean isShared = false;
}
