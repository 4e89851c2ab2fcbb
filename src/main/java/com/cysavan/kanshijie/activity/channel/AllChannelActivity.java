/*
 * Shows a fixed grid of channel names and reports the tapped one to the rest of the app through
 * the default EventBus, then closes. initView builds the name list and the adapter and wires the
 * item listener. A tap posts an Event carrying code 1441793 and the chosen name, then finishes the
 * screen. The close button finishes without posting anything, so listeners get an event only when
 * a channel is actually picked.
 */
package com.cysavan.kanshijie.activity.channel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.adapter.channel.AllChannelAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AllChannelActivity extends BaseActivity {

    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    ImmersionBar immersionBar;
    AllChannelAdapter adapter;

    /**
     * The caller's Bundle is stored whole as one "bundle" extra rather than merged into the
     * intent, so the receiving side must read that extra to get the values.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AllChannelActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_channel;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected ChannelPresenter createPresenter() {
        return new ChannelPresenter();
    }

    @Override
    protected void initView() {
        // The status bar is configured here and the same instance is released in onDestroy, so
        // this field must be set before any later teardown uses it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false, (float) 0.3);
        immersionBar.init();
        // The list is final because the click listener below reads from it by position; the add
        // order is the grid order, three per row, so these twelve names fill four rows.
        final List<String> channels = new ArrayList<>();
        channels.add("Vlog");
        channels.add("全球爆笑");
        channels.add("明星现场");
        channels.add("暖心");
        channels.add("美食");
        channels.add("影剧");
        channels.add("英语贴士");
        channels.add("潮生活");
        channels.add("好奇心");
        channels.add("嗨歌");
        channels.add("英文演讲");
        channels.add("运动");
        adapter = new AllChannelAdapter(R.layout.item_channel_all, channels);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the channels list directly, so tapping the fourth cell
                // (position 3) posts the fourth name added above; the screen closes right after
                // posting.
                EventBus.getDefault().post(new Event(1441793, channels.get(position)));
                finish();
            }
        });

    }

    @OnClick(R.id.close)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // immersionBar is only assigned in initView, so it is null if the screen is destroyed
        // before that.
        if (immersionBar != null)
            immersionBar.destroy();
    }
}
