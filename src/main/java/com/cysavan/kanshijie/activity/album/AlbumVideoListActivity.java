/*
 * Lists the videos of one album, one page at a time. initView reads the album from the bundle,
 * sets up the adapter with a load-more footer, and asks AlbumPresenter2 for the first page.
 * handleMessage replaces the data for a first page and appends it for a later page. A page shorter
 * than PAGE_LIMIT ends loading. Row taps and the players' play callback both open
 * VideoInfoActivity for that item. Scrolling, pausing the screen and pressing back all go through
 * JZVideoPlayer so that inline players are released.
 */
package com.cysavan.kanshijie.activity.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.jzvd.Event;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.album.AlbumVideoListAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

/**
 * An album's page: its name over a list of playable videos, paged by the last video's sid. The
 * bundle passed to start holds "albumSid" and "albumName"; both also go into the adapter's play
 * events. The list is AlbumPresenter2's video list (newest first) filtered by the album's sid.
 */
public class AlbumVideoListActivity extends BaseActivity<AlbumPresenter2> implements MessageHandler, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Sent as the page size. A page with fewer items than this is taken as the last one.
     */
    private static final int PAGE_LIMIT = 20;

    private LinearLayoutManager layoutManager;
    private AlbumVideoListAdapter adapter;
    /**
     * Set by onLoadMoreRequested and cleared by handleMessage. It decides whether a page is
     * appended or replaces the list.
     */
    private boolean isLoadMore = false;
    /**
     * Sent with every page request, the first and each later one.
     */
    private String albumSid;

    /**
     * The caller's bundle is wrapped under the "bundle" extra.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, AlbumVideoListActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected AlbumPresenter2 createPresenter() {
        return new AlbumPresenter2();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_album_video_list;
    }

    @Override
    protected void handleEvent(Event event) {

    }

    @Override
    protected void initView() {
        // finish only takes effect later, so the return is what keeps the rest of setup from
        // running with no album.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle there is no album to show, so the page closes.
        if (bundle == null) {
            finish();
            return;
        }
        albumSid = bundle.getString("albumSid");
        String albumName = bundle.getString("albumName");
        ((TextView) findViewById(R.id.title_name)).setText(albumName);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts empty; the first page comes from the request at the end of initView.
        adapter = new AlbumVideoListAdapter(R.layout.item_album_video_content, new ArrayList<>());
        // The album name and sid are passed to the adapter for its play events.
        adapter.setAlbumInfo(albumName, albumSid);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setLoadMoreView(new LoadMoreFooterView());
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                openVideo(position);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The row's topic block opens the topic's IP page.
                if (view.getId() == R.id.uper_content) {
                    // The child click's position indexes the data list, so it is used without
                    // adjusting for headers.
                    VideoListAllBean.ItemsBean item = (VideoListAllBean.ItemsBean) adapter.getData().get(position);
                    if (item.getTopic() != null) {
                        Bundle extras = new Bundle();
                        extras.putString("uniqueId", item.getTopic().getSid());
                        extras.putString("from", "视频列表");
                        IpCenterActivity.start(AlbumVideoListActivity.this, extras);
                    }
                }
            }
        });
        adapter.setItemActionListener(new AlbumVideoListAdapter.ItemActionListener() {
            @Override
            public void onVideoPlayed(int position) {
                // This callback gives an adapter position that counts header rows, so the header
                // count is subtracted to get the data index. For example, with one header,
                // position 3 maps to item 2.
                openVideo(position - adapter.getHeaderLayoutCount());
            }

            @Override
            public void onVideoSelected(String sid) {

            }

            @Override
            public void onMediaChanged(String currentUrl, int position, String imageUrl) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A playing video that scrolls out of sight is released.
                if (dy != 0) {
                    // Passes the range of visible rows to JZUtils, which releases a player outside
                    // it. A scroll with dy 0 is skipped.
                    JZUtils.onScrollReleaseAllVideos(layoutManager.findFirstVisibleItemPosition(),
                            layoutManager.findLastVisibleItemPosition(), 0.2f);
                }
            }
        });
        // A null cursor asks for the first page.
        presenter.loadVideoList(MvpMessage.obtain(this), albumSid, null, PAGE_LIMIT);
    }

    private void openVideo(int position) {
        // Protects against stale positions, for example from a tap made just as the data changed.
        if (position < 0 || position >= adapter.getData().size()) {
            return;
        }
        Bundle bundle = new Bundle();
        // An empty ViewAttr, and the comment flag false, go with the item to VideoInfoActivity.
        bundle.putParcelable("attr", new ViewAttr());
        bundle.putParcelable("VideoListBean", (VideoListAllBean.ItemsBean) adapter.getData().get(position));
        bundle.putBoolean("comment", false);
        VideoInfoActivity.start(this, bundle);
    }

    @Override
    public void onLoadMoreRequested() {
        List data = adapter.getData();
        // An empty list has no last sid to use as a cursor, so loading ends.
        if (data.isEmpty()) {
            adapter.loadMoreEnd();
            return;
        }
        // The sid of the last loaded video is the cursor of the next page.
        isLoadMore = true;
        VideoListAllBean.ItemsBean last = (VideoListAllBean.ItemsBean) data.get(data.size() - 1);
        presenter.loadVideoList(MvpMessage.obtain(this), albumSid, last.getSid(), PAGE_LIMIT);
    }

    @Override
    public void handleMessage(MvpMessage message) {
        // Switches on message.type; any other type is ignored.
        switch (message.type) {
            case 1:
                // The login expired; the presenter dropped it and no page follows.
                adapter.loadMoreEnd();
                break;
            case 2:
                VideoListAllBean bean = (VideoListAllBean) message.data;
                List<VideoListAllBean.ItemsBean> items = bean.getItems() == null
                        ? new ArrayList<VideoListAllBean.ItemsBean>() : bean.getItems();
                // Example: the first page has 20 items, so setNewData and loadMoreComplete run.
                // The next request uses item 19's sid. If 7 items come back, they are appended to
                // make 27 and loadMoreEnd hides the loader.
                if (isLoadMore) {
                    isLoadMore = false;
                    adapter.addData(items);
                } else {
                    adapter.setNewData(items);
                }
                // A full page of exactly PAGE_LIMIT items keeps loading on, even when nothing more
                // exists. The next request then gets an empty page, which ends loading.
                if (items.size() < PAGE_LIMIT) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
                break;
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
        // Players are stopped whenever the screen pauses, including when VideoInfoActivity opens
        // on top.
        JZVideoPlayer.releaseAllVideos();
    }
}
