/*
 * Builds the album home screen: a horizontal strip of hot videos and a vertical list of all
 * albums, both inside a NestedScrollView. initData requests the first 20 albums and 5 hot videos.
 * Further album pages come from the scroll listener rather than the adapter's load-more callback:
 * near the bottom it requests 20 more, using the sid of the last loaded album. handleMessage
 * handles album results (what 1) and hot videos (what 2). The flags isLoadMore and isCloseLoad
 * decide whether a scroll sends a request and whether a result replaces or appends.
 */
package com.cysavan.kanshijie.fragment.videoalbum;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.album.AlbumVideoListActivity;
import com.cysavan.kanshijie.activity.album.TheWorldVideoListActivity;
import com.cysavan.kanshijie.adapter.album.VideoAlbumHotAdapter;
import com.cysavan.kanshijie.adapter.album.VideoAlbumListAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoAlbumFragment extends BaseFragment<VideoListPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {
    @BindView(R.id.all_today)
    TextView allToday;
    @BindView(R.id.all_album_title)
    TextView allAlbumTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.today_hot)
    TextView todayHot;
    @BindView(R.id.hot_image)
    ImageView hotImage;
    @BindView(R.id.hot_recycler)
    RecyclerView hotRecycler;
    @BindView(R.id.today)
    AutoLinearLayout today;
    @BindView(R.id.all_album_recycler)
    RecyclerView allAlbumRecycler;
    private VideoAlbumHotAdapter videoAlbumHotAdapter;
    private VideoAlbumListAdapter videoAlbumListAdapter;
    /**
     * Set when a scroll-triggered request is sent; handleMessage reads it to choose between
     * appending a page and replacing the list.
     */
    private boolean isLoadMore = false;
    /**
     * Set once a page returns fewer than 20 albums, or none, so no further scroll requests are
     * sent.
     */
    private boolean isCloseLoad = false;
    private int pageSize = 1;

    public static VideoAlbumFragment newInstance() {
        Bundle args = new Bundle();
        VideoAlbumFragment fragment = new VideoAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_album, container, false);
    }

    @Override
    protected void initData() {
        videoAlbumHotAdapter = new VideoAlbumHotAdapter(R.layout.item_today_hot_video, new ArrayList<>());
        // The hot strip scrolls horizontally inside the vertical NestedScrollView.
        hotRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        videoAlbumHotAdapter.bindToRecyclerView(hotRecycler);
        videoAlbumHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoListAllBean.ItemsBean data = videoAlbumHotAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                // The tapped position and the video's sid are passed to the video list screen.
                bundle.putInt("position", position);
                bundle.putString("albumSid", data.getSid());
                TheWorldVideoListActivity.start(getActivity(), bundle);
            }
        });

        videoAlbumListAdapter = new VideoAlbumListAdapter(R.layout.item_album_list_video, new ArrayList<>());
        allAlbumRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        videoAlbumListAdapter.bindToRecyclerView(allAlbumRecycler);
        videoAlbumListAdapter.setLoadMoreView(new LoadMoreFooterView());
        videoAlbumListAdapter.setOnLoadMoreListener(this, allAlbumRecycler);
        videoAlbumListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                AlbumListBean.ItemsBean item = (AlbumListBean.ItemsBean) videoAlbumListAdapter.getData().get(position);
                bundle.putString("albumSid", item.getSid());
                bundle.putString("albumName", item.getName());
                AlbumVideoListActivity.start(getActivity(), bundle);
            }
        });
        // The first album request passes no sid; later pages pass the last loaded album's sid. The
        // first album request asks for 20 albums and the hot video request asks for 5.
        mPresenter.loadAlbums(MvpMessage.obtain(this), null, 20);
        mPresenter.loadVideos(MvpMessage.obtain(this), null, 5);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(0);
                if (view != null) {
                    // Near the bottom: request the page after the last loaded album
                    int diff = (view.getMeasuredHeight() - v.getMeasuredHeight()) - scrollY;
                    // diff is the scroll distance left to the bottom: with content 2000px tall, a
                    // 800px viewport and scrollY 950, diff is 250, which is under 300 and triggers
                    // a request if none is pending and paging is not closed.
                    if (diff < 300 && !isLoadMore && !isCloseLoad) {
                        isLoadMore = true;
                        // If the list is still empty, isLoadMore is left true and no request is
                        // sent, so the next album result takes the append branch.
                        if (videoAlbumListAdapter.getData().size() > 0) {
                            pageSize++;
                            AlbumListBean.ItemsBean itemsBean = (AlbumListBean.ItemsBean) videoAlbumListAdapter.getData().get(videoAlbumListAdapter.getData().size() - 1);
                            // The outer this is needed because a plain this here would be the
                            // scroll listener, not the MessageHandler.
                            mPresenter.loadAlbums(MvpMessage.obtain(VideoAlbumFragment.this), itemsBean.getSid(), 20);
                            videoAlbumListAdapter.setEnableLoadMore(true);
                        }

                    }
                }
            }
        });

    }

    @Override
    protected VideoListPresenter getPresenter() {
        return new VideoListPresenter();
    }


    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) {
            case 1:
                AlbumListBean albumListBean = (AlbumListBean) message.data;
                // A result that arrives while isLoadMore is set is appended; otherwise it replaces
                // the list.
                if (isLoadMore) {
                    isLoadMore = false;

                    if (albumListBean != null && albumListBean.getItems()!=null) {
                        try {
                            if (albumListBean.getItems().size()>0){
                                videoAlbumListAdapter.addData(albumListBean.getItems());
                                // A short page, for example 12 albums, ends paging and sets
                                // isCloseLoad, while a full page of 20 clears isCloseLoad so the
                                // next scroll can fetch again.
                                if (albumListBean.getItems().size()<20){
                                    videoAlbumListAdapter.setEnableLoadMore(true);
                                    videoAlbumListAdapter.loadMoreEnd();
                                    isCloseLoad=true;
                                }else {
                                    videoAlbumListAdapter.setEnableLoadMore(false);
                                    videoAlbumListAdapter.loadMoreComplete();
                                    isCloseLoad=false;
                                }
                            }else {
                                videoAlbumListAdapter.setEnableLoadMore(true);
                                videoAlbumListAdapter.loadMoreEnd();
                                isCloseLoad=true;
                            }

                        }catch (Exception e){

                        }
                    }else {
                        // A missing bean or item list ends paging and sets both flags, so the
                        // scroll listener sends no further requests.
                        videoAlbumListAdapter.setEnableLoadMore(true);
                        videoAlbumListAdapter.loadMoreEnd();
                        isCloseLoad=true;
                        isLoadMore=true;
                    }
                }else {
                    if (albumListBean != null){
                        // The first page replaces the data; the adapter's own load-more stays off
                        // because paging is driven by the scroll listener.
                        videoAlbumListAdapter.setNewData(albumListBean.getItems());
                    }
                    videoAlbumListAdapter.setEnableLoadMore(false);
                    isLoadMore=false;
                }
                break;
            case 2:
                VideoListAllBean videoListAllBean = (VideoListAllBean) message.data;
                // Hot videos are appended to the strip, not replaced.
                List<VideoListAllBean.ItemsBean> items = videoListAllBean.getItems();
                videoAlbumHotAdapter.addData(items);
                break;
        }
    }

    @OnClick(R.id.all_today)
    public void onViewClicked() {

        // The full video list opens with no bundle.
        TheWorldVideoListActivity.start(getActivity(),null);
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    /**
     * Left empty because new pages are requested from the NestedScrollView listener in initData.
     */
    @Override
    public void onLoadMoreRequested() {

    }
}
