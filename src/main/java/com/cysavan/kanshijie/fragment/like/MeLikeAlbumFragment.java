/*
 * Shows a paged list of videos for the sid passed in its arguments, loaded through
 * LikeVideoPresenter 20 at a time into a MeCommentVideoAdapter that has an empty view and a
 * load-more footer. initData sets up the list and requests page 1, and onLoadMoreRequested asks
 * for the next page. handleMessage then replaces or appends the items depending on the isLoadMore
 * and isRefresh flags, and clears both flags. Auto-play runs when scrolling settles, and through
 * the handler 300 ms after the fragment becomes visible or new data is set. It acts on the first
 * fully visible player. Tapping an item opens VideoInfoActivity.
 */
package com.cysavan.kanshijie.fragment.like;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.me.MeCommentVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;

import java.util.ArrayList;
import java.util.List;

public class MeLikeAlbumFragment extends BaseFragment<LikeVideoPresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MeCommentVideoAdapter meCommentVideoAdapter;
    private LinearLayoutManager linearLayoutManager;

    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * This is a page number, not a size. It starts at 1 for the first request and is incremented
     * before each load-more request, so the first load-more asks for page 2.
     */
    private int pageSize = 1;

    private String sid;

    /**
     * Any message triggers autoPlay. Message 0 is posted with a 300 ms delay, and returning false
     * lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // 判断是否自动播放
            if (KSJApp.autoVideoEnabled && recyclerView != null) {
                autoPlay(recyclerView);
            }
            return false;
        }
    });

    /**
     * Stores sid in the arguments Bundle, where initData reads it back.
     */
    public static MeLikeAlbumFragment newInstance(String sid) {
        Bundle args = new Bundle();
        args.putString("sid", sid);
        MeLikeAlbumFragment fragment = new MeLikeAlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_me_comment_video_list, container, false);
        return view;
    }

    public void showMessage(String msg) {

    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules an autoplay check after 300 ms. Becoming hidden cancels any
        // pending check, so a queued check cannot start a video while the fragment is hidden.
        if (handler != null){
            if (isVisibleToUser){
                handler.sendEmptyMessageDelayed(0, 300);
            }else {
                handler.removeMessages(0);
            }
        }
    }

    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        meCommentVideoAdapter = new MeCommentVideoAdapter(R.layout.item_video_me_recycler, new ArrayList<>());
        meCommentVideoAdapter.bindToRecyclerView(recyclerView);
        Bundle args = getArguments();

        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty, null);
        ImageView emptyImage = emptyView.findViewById(R.id.empty_img);
        View topEmptyView = emptyView.findViewById(R.id.topView);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_text);
        TextView buttonView = emptyView.findViewById(R.id.button);
        emptyImage.setImageResource(R.mipmap.default_message_empty);

        meCommentVideoAdapter.setEmptyView(emptyView);
        meCommentVideoAdapter.setLoadMoreView(new LoadMoreFooterView());
        meCommentVideoAdapter.setOnLoadMoreListener(this, recyclerView);
        emptyTextView.setText("还没有评论的视频哦～");
        // sid stays null when the fragment was created without arguments, and it is then passed to
        // the presenter as null.
        if (args != null){
            sid = args.getString("sid");
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView == null) {
                    return;
                }
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so visibility is checked once per
                // settled scroll instead of on every frame.
                switch (newState){
                    // 滑动停止
                    case 0:
                        autoPlay(recyclerView);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager != null){
                    // Only vertical movement counts. The current first and last visible positions
                    // and 0.2F are passed to JZUtils.onScrollReleaseAllVideos, so players can be
                    // released as they leave the visible range.
                    if (dy != 0){
                        JZUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), 0.2F);
                    }
                }
            }
        });

        // Both listeners open the same detail screen with an empty ViewAttr, the item at position
        // under VideoListBean, and comment false. Nothing opens if the item's video container view
        // cannot be found at that position.
        meCommentVideoAdapter.setOnPositionClickListener(new MeCommentVideoAdapter.OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                View view = meCommentVideoAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (view != null){
                    Bundle bundle = new Bundle();
                    ViewAttr viewAttr = new ViewAttr();
                    bundle.putParcelable("attr", viewAttr);
                    bundle.putParcelable("VideoListBean", meCommentVideoAdapter.getData().get(position));
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            }
        });

        meCommentVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                View v = meCommentVideoAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (v != null){
                    Bundle bundle = new Bundle();
                    ViewAttr viewAttr = new ViewAttr();
                    bundle.putParcelable("attr", viewAttr);
                    bundle.putParcelable("VideoListBean", meCommentVideoAdapter.getData().get(position));
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            }
        });
        // The first request asks for page "1" with limit "20", and the presenter takes both as
        // strings.
        mPresenter.loadVideoList(MvpMessage.obtain(this), sid, "1", "20");
    }

    @Override
    protected LikeVideoPresenter getPresenter() {
        return new LikeVideoPresenter();
    }

    @Override
    public void handleMessage(MvpMessage mvpMessage) {
        // A null obj leaves the list unchanged, though both flags are still reset below.
        VideoListAllBean videoListAllBean = (VideoListAllBean) mvpMessage.obj;
        if (videoListAllBean != null){
            List<VideoListAllBean.ItemsBean> items = videoListAllBean.getItems();
            if (items != null && items.size() > 0){
                // Items are appended only while a load-more is in progress; otherwise they replace
                // the list. A page with fewer than 20 items ends paging. For example, if page 2
                // returns 7 items they are appended and loadMoreEnd is called, while a full 20
                // calls loadMoreComplete so the next page can be requested.
                if (isLoadMore && !isRefresh){
                    meCommentVideoAdapter.addData(items);
                    if (items.size() < 20){
                        meCommentVideoAdapter.loadMoreEnd();
                    }else {
                        meCommentVideoAdapter.loadMoreComplete();
                    }
                }else {
                    meCommentVideoAdapter.setNewData(items);
                    // Any queued autoplay is dropped first, so only one check runs, 300 ms after
                    // the new items are set.
                    handler.removeMessages(0);
                    handler.sendEmptyMessageDelayed(0, 300);
                }
            }else {
                // An empty page during load-more ends paging, while an empty first load clears the
                // list so the empty view shows.
                if (isLoadMore && !isRefresh){
                    meCommentVideoAdapter.loadMoreEnd();
                }else {
                    meCommentVideoAdapter.setNewData(new ArrayList<>());
                }
            }
        }
        isLoadMore = false;
        isRefresh = false;
    }

    @Override
    protected void receiveEvent(Event event) {

    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        isRefresh = false;
        pageSize++;
        mPresenter.loadVideoList(MvpMessage.obtain(this), sid, pageSize  + "", "20");
    }

    /**
     * 查看范围内的自动播放
     */
    private void autoPlay(RecyclerView recyclerView) {
        // The loop assumes child i is the row at adapter position firstItem + i. For example, with
        // positions 4 to 6 visible it checks children 0 to 2, and if child 1 is the first fully
        // visible one, position 5 is stored.
        if (linearLayoutManager != null && KSJApp.autoVideoEnabled) {
            int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = linearLayoutManager.findLastVisibleItemPosition();
            for (int i = 0; i <= (lastItem - firstItem); i++) {
                View view = recyclerView.getChildAt(i);
                JZVideoPlayerStandard jzvd = view.findViewById(R.id.videoplayer);
                if (jzvd == null) {
                    continue;
                }
                float visiblePercent = JZUtils.getViewVisiblePercent(jzvd);
                // Only a player whose visible percent is exactly 1 is acted on. The loop stops at
                // the first such player, whether it is started here or left playing.
                if (visiblePercent == 1) {
                    // 3: 正在播放
                    if (jzvd.currentState == 3) {
                        break;
                    }
                    // Clicking the start button starts playback the way a user tap would, and the
                    // list position is then recorded on JZMediaManager.
                    jzvd.startButton.performClick();
                    JZMediaManager.instance().positionInList = (i + firstItem);
                    break;
                }
            }
        }
    }
}
