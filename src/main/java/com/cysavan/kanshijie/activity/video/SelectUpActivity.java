/*
 * Shows a three-column grid of recommended accounts and lets a signed-in user follow or unfollow
 * them before leaving. initView binds the adapter and asks ManagePresenter for the list, and the
 * presenter answers through onResult, which fills the grid and counts the accounts already
 * followed. Each follow tap changes likedCount, and the learn button only closes the screen once
 * that count is above one. If no user is signed in, taps open the login page instead, and the
 * sign-in event later saves the user info.
 */
package com.cysavan.kanshijie.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.adapter.SelectUpCenterAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.video.ManageRecommendBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectUpActivity extends BaseActivity implements MvpView,ScreenAutoTracker {


    /**
     * Backed by recommendList at first; onResult swaps in the loaded list, and the click handler
     * reads the tapped bean from getData() by position.
     */
    SelectUpCenterAdapter adapter;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.pass)
    TextView pass;
    @BindView(R.id.learn)
    TextView learn;

    /**
     * presenter is cast to ManagePresenter throughout this class, so this must keep returning
     * one.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Starts at 0, grows by each loaded bean with is_like == 1 and each follow tap, and shrinks on
     * each unfollow; a value of 2 or more unlocks the learn button.
     */
    private int likedCount;
    List<ManageRecommendBean> recommendList = new ArrayList<>();
    /**
     * The bundle travels under the "bundle" extra, and any non-null bundle puts the screen in
     * back-arrow mode in initView.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SelectUpActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_selectup;
    }

    @Override
    protected void handleEvent(Event event) {
        switch (event.getCode()) {
            // After a sign-in, stores the user info of the user sid carried in the event data.
            case 8449:
                String token = (String) event.getData();
                ((ManagePresenter) presenter).saveUserInfo(token);
                break;
        }
    }
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void initView() {

        statusBar = ImmersionBar.with(this);
        statusBar.statusBarDarkFont(true, 0.3f);
        statusBar.init();

        // When launched with a bundle, only the back arrow is offered, and pass and learn (with
        // its follow-count gate) are hidden.
        if (getIntent().getBundleExtra("bundle") != null) {
            imgBack.setVisibility(View.VISIBLE);
            pass.setVisibility(View.GONE);
            learn.setVisibility(View.GONE);
        }

        //实例化列表管理器和布局管理器
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3,StaggeredGridLayoutManager.VERTICAL));
        // The adapter must be bound before the load request on the next lines, because onResult
        // calls adapter.setNewData.
        adapter = new SelectUpCenterAdapter(R.layout.item_select_upcenter, recommendList);
        adapter.bindToRecyclerView(recyclerView);

        ((ManagePresenter) presenter).loadRecommendManages(ResultData.getToken(this));

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // With no user info, the tap opens login and the follow state stays unchanged.
                if (KSJApp.getUserInfo() == null) {
                    // 未登录
                    Bundle bundle = new Bundle();
                    bundle.putString("original_page", "关注");
                    LoginActivity.start(SelectUpActivity.this, bundle);
                } else {
                    switch (view.getId()) {
                        case R.id.like:
                            TextView textView = (TextView) view;
                            // The view's selected state serves as the follow flag: selected means
                            // followed, so a tap on a selected view unfollows, and the bean's
                            // unique id is sent to the matching presenter call.
                            if (textView.isSelected()) {
                                textView.setSelected(false);
                                textView.setText("+ 关注");
                                likedCount--;
                                ((ManagePresenter) presenter).unfollowManage(ResultData.getToken(SelectUpActivity.this), ((ManageRecommendBean) SelectUpActivity.this.adapter.getData().get(position)).getUnique_id());
                            } else {
                                textView.setSelected(true);
                                textView.setText("已关注");
                                likedCount++;
                                ((ManagePresenter) presenter).followManage(ResultData.getToken(SelectUpActivity.this), ((ManageRecommendBean) SelectUpActivity.this.adapter.getData().get(position)).getUnique_id());
                            }
                            // For example, with likedCount at 1 the label reads "立即体验（1/2）" on a
                            // translucent dark background; at 2 it turns red and drops the
                            // counter.
                            if (likedCount > 1) {
                                learn.setText("立即体验");
                                learn.setBackgroundColor(Color.parseColor("#E8361A"));
                            } else {
                                learn.setBackgroundColor(Color.parseColor("#99000000"));
                                learn.setText(String.format("立即体验（%d/2）", likedCount));
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Returns the ManagePresenter type that the casts in this class rely on.
     */
    protected ManagePresenter newPresenter() {
        return new ManagePresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (statusBar != null) {
            statusBar.destroy();
        }
    }

    /**
     * Back and pass always close the screen, while learn closes it only under the same likedCount
     * > 1 rule that colours its label.
     */
    @OnClick({R.id.img_back, R.id.pass, R.id.learn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.pass:
                finish();
                break;
            case R.id.learn:
                if (likedCount > 1) {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onResult(ResultData result) {
        switch (result.code) {
            case 0:
                // Only a List payload is shown, and its elements are treated as
                // ManageRecommendBean.
                if (result.data instanceof List) {
                    adapter.setNewData((List<ManageRecommendBean>) result.data);
                    try {
                        // Adds already-followed beans to the current likedCount; for example,
                        // beans with is_like 1, 0, 1 raise it from 0 to 2 and unlock learn.
                        for (ManageRecommendBean bean : (List<ManageRecommendBean>) result.data) {
                            if (bean.getIs_like() == 1) {
                                likedCount++;
                            }
                        }
                        if (likedCount > 1) {
                            learn.setText("立即体验");
                            learn.setBackgroundColor(Color.parseColor("#E8361A"));
                        } else {
                            learn.setBackgroundColor(Color.parseColor("#99000000"));
                            learn.setText(String.format("立即体验（%d/2）", likedCount));
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            case 7:
                // Result code 7 is answered by posting event 1048577 on the default EventBus for
                // its subscribers.
                EventBus.getDefault().post(new Event(1048577));
                break;
        }
    }

    /**
     * Created in initView and released in onDestroy.
     */
    private ImmersionBar statusBar;

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("选择关注UP主页");
    }
}
