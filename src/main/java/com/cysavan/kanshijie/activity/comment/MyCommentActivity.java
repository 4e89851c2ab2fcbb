/*
 * Hosts the signed-in user's commented videos: a MeCommentVideoFragment built from the user's sid
 * fills the my_comment_content container under a title bar with dark status-bar text. The user is
 * read once in initView, and with no user the activity closes before anything is placed. The
 * fragment is only created when the container is empty, so the list is never doubled. Back closes
 * the screen, and the ImmersionBar is released in onDestroy.
 */
package com.cysavan.kanshijie.activity.comment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.fragment.me.MeCommentVideoFragment;

/**
 * "My comments", opened from the me tab: the videos the signed-in user has commented on, listed by
 * MeCommentVideoFragment under a title bar. The bundle may be null; no extras are read.
 */
public class MyCommentActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.share)
    ImageView share;
    /**
     * Bound by the ViewBinding; the list itself is the hosted fragment's.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Set up in initView and released in onDestroy.
     */
    private ImmersionBar immersionBar;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyCommentActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected MyCommentPresenter createPresenter() {
        return new MyCommentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_comment;
    }

    @Override
    protected void handleEvent(Event event) {
    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        // Dark status-bar text; 0.3f is the alpha the library applies to the bar where dark text
        // isn't supported.
        immersionBar.statusBarDarkFont(true, 0.3f);
        immersionBar.init();
        UserInfoBean userInfoBean = KSJApp.getUserInfo();
        // The me tab opens this screen only when signed in; without a user there is no list.
        if (userInfoBean == null) {
            finish();
            return;
        }
        // After a re-creation the fragment manager has already restored the fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.my_comment_content) == null) {
            // replace keeps the fragment as the container's only content; the user sid is taken
            // from the login at that moment and is not updated later.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.my_comment_content, MeCommentVideoFragment.newInstance(userInfoBean.getUser_sid()))
                    .commit();
        }
    }

    /**
     * The share button is hidden in the layout (nothing to share here), so only back is handled.
     */
    @OnClick({R.id.back, R.id.share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until initView has run.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }
}
