/*
 * Shows a list of fans and lets each row follow or unfollow that person. initView binds the
 * adapter to the RecyclerView with an empty-list placeholder, then asks MyFansPresenter for the
 * list. The presenter answers through onResult, where code 2 appends the returned items and all
 * other codes are ignored. Follow taps change the row and its item locally first, and only then
 * send follow or unfollow through the same presenter.
 */
package com.cysavan.kanshijie.activity.fans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.me.MeFansOrAllowAdapter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.me.MyFansBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFansActivity extends BaseActivity implements MvpView  {

    @BindView(R.id.my_fans)
    RecyclerView myFans;

    /**
     * Created in initView over the fans list, so it is null until initView runs; onResult depends
     * on initView having run first.
     */
    private MeFansOrAllowAdapter adapter;
    /**
     * Starts empty and is handed to the adapter in initView; rows arrive only through addData in
     * onResult.
     */
    private List<MyFansBean.ItemsBean> fans = new ArrayList<>();

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.imv_back)
    ImageView imvBack;

    private ImmersionBar immersionBar;

    @Override
    protected MyFansPresenter createPresenter() {
        return new MyFansPresenter();
    }

    /**
     * Wraps the caller's bundle under the key "bundle"; nothing in this class reads it back.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MyFansActivity.class);
        intent.putExtra("bundle", bundle);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, otherwise the platform throws.
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // a push receiver starts it too
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_myfans;
    }

    @Override
    protected void handleEvent(Event e) {
    }

    @Override
    protected void initView() {
        // Status bar with light font; the handle is released in onDestroy.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, 0.3f);
        immersionBar.init();
        imvBack.setSelected(true);
        adapter = new MeFansOrAllowAdapter(R.layout.item_like_people, fans);
        myFans.setLayoutManager(new LinearLayoutManager(this));

        // The adapter shows this view while it has no rows, so it covers both the wait for the
        // first response and a response with no items.
        final View view = LayoutInflater.from(this).inflate(R.layout.recycler_empty_my_fans, null, false);
        adapter.setEmptyView(view);

        // The adapter is bound before the request goes out, so a result arriving through
        // onResult always has an adapter to add to.
        adapter.bindToRecyclerView(myFans);
        ((MyFansPresenter) presenter).loadFans(ResultData.obtain(this), new HashMap());

        // Only taps on the likeLayOut child are handled; position indexes the adapter's data,
        // which is the list onResult appended to.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.likeLayOut:
                        // A local with the same name as the field: the item behind the tapped row.
                        MyFansBean.ItemsBean fans = MyFansActivity.this.adapter.getData().get(position);
                        if (fans != null) {
                            // The row's selected state and the item's is_followed are flipped
                            // and the add icon toggled before the request is sent.
                            if (!view.isSelected()) {
                                // The view's selected state, not is_followed, decides the
                                // direction, so an unselected row becomes followed; user_sid is
                                // joined to an empty string because follow takes the id as a
                                // String.
                                fans.setIs_followed(true);
                                view.setSelected(true);
                                view.findViewById(R.id.add).setVisibility(View.GONE);
                                ((MyFansPresenter) presenter).follow(ResultData.obtain(MyFansActivity.this), fans.getUser_sid()+"");
                            } else if (view.isSelected()) {
                                // Reverse of the branch above: the item is marked not followed and
                                // the add icon shows again.
                                fans.setIs_followed(false);
                                view.setSelected(false);
                                view.findViewById(R.id.add).setVisibility(View.VISIBLE);
                                ((MyFansPresenter) presenter).unfollow(ResultData.obtain(MyFansActivity.this), fans.getUser_sid()+"");
                            }
                        }
                        break;
                }
            }
        });
    }

    @OnClick({R.id.imv_back, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                // Closes the list; tv_title is bound to this handler but its case does nothing.
                finish();
                break;
            case R.id.tv_title:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView created the handle.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    public void onResult(ResultData result) {
        // result.code tells which request answered; only the fan-list load (code 2) is handled.
        switch (result.code) {
            case 2: // 粉丝列表
                // data is cast to MyFansBean without a check, so a code 2 result must carry that
                // type.
                List<MyFansBean.ItemsBean> items = ((MyFansBean)result.data).getItems();

                if (items != null) {
                    // addData appends rather than replaces; a null item list leaves the rows and
                    // the empty view as they were.
                    adapter.addData(items);
                }

                break;
            default:
                break;
        }
    }
}
