/*
 * Message center with two tabs, system messages and talk messages, each shown as a fragment in one
 * container. On open it picks the starting tab from counts in the launching bundle, asks
 * MessagePresenter to mark all messages read and clears the launcher badge count. The titles and
 * underline views act as tab buttons, and switchFragment keeps the highlighted title and underline
 * matching the fragment it shows. It also supplies page properties for screen auto-tracking.
 */
package com.cysavan.kanshijie.activity.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.fragment.message.MessageCenterSystemFragment;
import com.cysavan.kanshijie.fragment.message.MessageCenterTalkFragment;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.zhy.autolayout.AutoFrameLayout;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageCenterActivity extends BaseActivity implements MvpView, ScreenAutoTracker {

    @BindView(R.id.system_title)
    TextView systemTitle;
    @BindView(R.id.talk_title)
    TextView talkTitle;
    @BindView(R.id.system_line)
    View systemLine;
    @BindView(R.id.talk_line)
    View talkLine;
    @BindView(R.id.fragment)
    AutoFrameLayout fragment;
    private ImmersionBar immersionBar;

    @Override
    protected BasePresenter createPresenter() {
        return createMessagePresenter();
    }

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MessageCenterActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_center;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("bundle");
            if (bundle == null) {
                bundle = new Bundle();
            }
            if (bundle != null) {
                // Missing keys read as -1, and system messages win: systemSize 2 with feedSize 3
                // opens system; systemSize 0 with feedSize 3 opens talk; with neither key set it
                // opens system.
                int feedSize = bundle.getInt("feedSize", -1);
                int systemSize = bundle.getInt("systemSize", -1);
                if (systemSize > 0) {
                    switchFragment(MessageCenterSystemFragment.newInstance());
                } else if (feedSize > 0) {
                    switchFragment(MessageCenterTalkFragment.newInstance());
                } else {
                    switchFragment(MessageCenterSystemFragment.newInstance());
                }

                ((MessagePresenter) presenter).markAllMessagesRead(ResultData.obtain(this));
                ShortcutBadger.removeCount(KSJApp.getContext());
            }

        }
    }

    /**
     * Any fragment that is not the system one gets the talk highlight. Callers pass a new instance
     * each time, and replace drops the previous fragment, so a tab rebuilds from scratch on every
     * switch.
     */
    public void switchFragment(Fragment targetFragment) {
        if (targetFragment instanceof MessageCenterSystemFragment) {
            systemTitle.setSelected(true);
            systemLine.setVisibility(View.VISIBLE);
            talkTitle.setSelected(false);
            talkLine.setVisibility(View.GONE);
        } else {
            systemTitle.setSelected(false);
            systemLine.setVisibility(View.GONE);
            talkTitle.setSelected(true);
            talkLine.setVisibility(View.VISIBLE);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, targetFragment);
        transaction.commit();
    }

    /**
     * Presenter results, including the mark-read response, are ignored.
     */
    @Override
    public void onResult(ResultData data) {
    }

    protected MessagePresenter createMessagePresenter() {
        return new MessagePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null)
            immersionBar.destroy();
    }

    @OnClick({R.id.back_img, R.id.talk_title, R.id.system_title, R.id.talk_line, R.id.system_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.system_line:
                switchFragment(MessageCenterSystemFragment.newInstance());
                break;
            case R.id.system_title:
                switchFragment(MessageCenterSystemFragment.newInstance());
                break;
            case R.id.talk_line:
                switchFragment(MessageCenterTalkFragment.newInstance());
                break;
            case R.id.talk_title:
                switchFragment(MessageCenterTalkFragment.newInstance());
                break;
        }
    }

    @Override
    public String getScreenUrl() {
        // No screen URL is given; the page is identified only by the "消息中心" properties below.
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("消息中心");
    }
}
