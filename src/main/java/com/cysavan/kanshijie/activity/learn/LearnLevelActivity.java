/*
 * Shows six fixed English levels in a list, marks the user's current level, and saves whichever
 * level is tapped through the presenter. initView fills the list, reads the preselected level from
 * the launch bundle, and wires each tap to a submission. The reply arrives in onResult, which
 * closes the page when the level was saved. If the save fails, onResult only shows a toast, so the
 * user can tap another level.
 */
package com.cysavan.kanshijie.activity.learn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.FirstPushUserAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.bean.video.UserInfoBean;
import com.cysavan.kanshijie.util.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * English level picker. Extra (in the "bundle" extra): "position", the user's current level,
 * one-based as the server keeps it (absent: nothing preselected). Tapping a level sends it
 * through EnglishLevelSubmitter and closes the page once the server has taken it.
 */
public class LearnLevelActivity extends BaseActivity<EnglishLevelSubmitter> implements MvpView {

    // the same labels as the level shown on the me tab, in level order
    private static final String[] LEVELS = {"四级以下", "大学四级", "大学六级", "雅思备考", "托福备考", "英语大神"};

    @BindView(R.id.back) ImageView back;
    @BindView(R.id.title_name) TextView titleName;
    @BindView(R.id.nick_name) TextView nickName;
    @BindView(R.id.english_level) RecyclerView englishLevel;
    @BindView(R.id.ou) ImageView ou;

    private FirstPushUserAdapter levelAdapter;

    public static void start(Context context, Bundle bundle) {
        Intent starter = new Intent(context, LearnLevelActivity.class);
        starter.putExtra("bundle", bundle);
        context.startActivity(starter);
    }

    @Override
    protected EnglishLevelSubmitter createPresenter() {
        return new EnglishLevelSubmitter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_learn_level;
    }

    @Override
    protected void initView() {
        // The nickname line is filled only when the app holds user info; otherwise it keeps the
        // layout's text.
        UserInfoBean user = KSJApp.getUserInfo();
        if (user != null) {
            nickName.setText(user.getNickname());
        }
        // Arrays.asList gives a fixed-size view over LEVELS, so the labels are copied into a
        // resizable list for the adapter to own.
        levelAdapter = new FirstPushUserAdapter(R.layout.item_user_first_check, new ArrayList<String>(Arrays.asList(LEVELS)));
        englishLevel.setLayoutManager(new LinearLayoutManager(this));
        levelAdapter.bindToRecyclerView(englishLevel);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null && bundle.containsKey("position")) {
            // The bundle value is one-based and rows are zero-based, so a stored level of 3 marks
            // row 2, the third label.
            levelAdapter.setSelectedPosition(bundle.getInt("position") - 1);
        }
        levelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The mark moves to the tapped row before the server replies, and a failed save
                // leaves it there.
                levelAdapter.setSelectedPosition(position);
                // zero-based here; the submitter sends it one-based
                presenter.submitEnglishLevel(ResultData.obtain(LearnLevelActivity.this), position);
            }
        });
    }

    /**
     * Only the back arrow is handled here; other clicks reaching this method do nothing.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    public void onResult(ResultData result) {
        // status 0: saved, 1: the request failed
        if (result.code == 0) {
            ToastUtils.show(this, "修改成功");
            finish();
        } else {
            ToastUtils.show(this, "修改失败");
        }
    }

    @Override
    protected void handleEvent(Event event) {
    }
}
