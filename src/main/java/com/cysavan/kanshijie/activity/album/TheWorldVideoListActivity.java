/*
 * Shows every video in one list under day headers, pages it by the last video's sid, and opens a
 * video's page when a row or its player container is tapped. initView asks the presenter for the
 * first page with no cursor. The presenter answers through handleMessage in two steps: type 2
 * brings the raw VideoListAllBean, which goes back to the presenter's showVideoList, and type 3
 * brings the display items, which replace or extend the list. isLoadMore and lastPageSize carry
 * state across those steps: the first tells a later page from the first load, the second decides
 * whether paging ends. Inline playback is released on pause and when a playing row scrolls away.
 */
package com.cysavan.kanshijie.activity.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jzvd.Event;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.ksj.KSJTabListAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * "世界正流行": all videos, newest first, under day headers, paged by the last video's sid. Started
 * with no bundle from the home list's "全部" button, or from a hot video with its sid under
 * "albumSid"; the list then scrolls to that video once it is loaded.
 */
public class TheWorldVideoListActivity extends BaseActivity<AlbumPresenter2> implements MessageHandler, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Page size sent to the presenter, and the threshold in handleMessage: 20 videos keep paging
     * open, 13 end it.
     */
    private static final int PAGE_LIMIT = 20;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private KSJTabListAdapter adapter;
    /**
     * Sid of the video to scroll to after the first page; null when none was given.
     */
    private String videoSid;
    /**
     * Set by onLoadMoreRequested and cleared when that page's items arrive, so a later page is
     * appended rather than replacing the list, which would also rerun scrollToVideo.
     */
    private boolean isLoadMore = false;
    /**
     * Size of the last page received; a page shorter than PAGE_LIMIT is the last one.
     */
    private int lastPageSize = 0;

    /**
     * The caller's bundle (may be null) is wrapped under the "bundle" extra.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, TheWorldVideoListActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected AlbumPresenter2 createPresenter() {
        return new AlbumPresenter2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_the_world_video_list;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            videoSid = bundle.getString("albumSid");
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; the first page arrives through handleMessage type 3 and is put in with
        // setNewData.
        adapter = new KSJTabListAdapter(new ArrayList<KSJTabListMultipleItem>());
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        // The adapter calls onLoadMoreRequested when the load-more footer comes into view.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openVideo(position);
            }
        });
        // A tap on a row's player container opens the same page as a row tap; the start and
        // source-change callbacks do nothing here.
        adapter.setListener(new KSJTabListAdapter.VideoItemListener() {
            @Override
            public void onVideoStart(String vid) {

            }

            @Override
            public void onContainerClick(int position) {
                openVideo(position);
            }

            @Override
            public void onUserChangeSource(String url, int position, String key) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A playing video that scrolls out of sight is released.
                if (dy != 0) {
                    JZUtils.onScrollReleaseAllVideos(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }
        });
        // First page: the null cursor means no last sid, and isLoadMore is still false, so the
        // answer replaces the list.
        presenter.loadVideoList(MvpMessage.obtain(this), null, null, PAGE_LIMIT);
    }

    /**
     * Opens the video page for a video row; date headers carry no video and open nothing.
     */
    private void openVideo(int position) {
        VideoListAllBean.ItemsBean itemsBean = adapter.getData().get(position).getItemsBean();
        if (itemsBean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("attr", new ViewAttr());
        bundle.putParcelable("VideoListBean", itemsBean);
        bundle.putBoolean("comment", false);
        VideoInfoActivity.start(this, bundle);
    }

    @Override
    public void onLoadMoreRequested() {
        // The sid of the last loaded video is the cursor of the next page.
        List<KSJTabListMultipleItem> data = adapter.getData();
        // Walks back from the end because the last row can be a day header with no video; if no
        // row has a video (empty list or headers only), paging just ends.
        for (int i = data.size() - 1; i >= 0; i--) {
            if (data.get(i).getItemsBean() != null) {
                isLoadMore = true;
                presenter.loadVideoList(MvpMessage.obtain(this), null, data.get(i).getItemsBean().getSid(), PAGE_LIMIT);
                return;
            }
        }
        adapter.loadMoreEnd();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(MvpMessage message) {
        switch (message.type) {
            case 1:
                // The login expired; the presenter dropped it and no page follows.
                adapter.loadMoreEnd();
                break;
            case 2:
                // The raw page size is kept before conversion because the display list also holds
                // header rows and could not be compared with PAGE_LIMIT; a null items list counts
                // as 0 and so ends paging.
                VideoListAllBean bean = (VideoListAllBean) message.data;
                lastPageSize = bean.getItems() == null ? 0 : bean.getItems().size();
                // Returns the page to the presenter, which answers with type 3 carrying the
                // display items.
                presenter.showVideoList(MvpMessage.obtain(this), bean, false);
                break;
            case 3:
                List<KSJTabListMultipleItem> items = (List<KSJTabListMultipleItem>) message.data;
                if (isLoadMore) {
                    isLoadMore = false;
                    adapter.addData(items);
                } else {
                    adapter.setNewData(items);
                    scrollToVideo();
                }
                // For example, 20 videos leave the footer ready for another page, while 7 show the
                // end.
                if (lastPageSize < PAGE_LIMIT) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                break;
        }
    }

    /**
     * Scrolls to the first row whose video sid equals videoSid. It runs only after the first page
     * is set, so a video that is not on that page is not reached. Calling equals on videoSid keeps
     * a null row sid harmless.
     */
    private void scrollToVideo() {
        if (videoSid == null) {
            return;
        }
        List<KSJTabListMultipleItem> data = adapter.getData();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getItemsBean() != null && videoSid.equals(data.get(i).getItemsBean().getSid())) {
                recyclerView.scrollToPosition(i);
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A full-screen player goes back to its row first.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any inline player when the screen leaves the foreground, so playback does not go
        // on behind another screen.
        JZVideoPlayer.releaseAllVideos();
    }
}
