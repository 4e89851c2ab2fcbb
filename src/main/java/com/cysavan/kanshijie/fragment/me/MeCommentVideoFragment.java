/*
 * Shows a paged list of video items fetched for the sid passed to newInstance, and plays inline
 * videos automatically. initData sets up the adapter, the empty view and the listeners, reads sid
 * and requests page 1 with 20 items per page. The presenter answers through handleMessage, where
 * what 2 fills or appends the list and what 3 reports failure. The isLoadMore and isRefresh flags
 * and the page counter are shared between onLoadMoreRequested and handleMessage, so each response
 * is applied as either a replacement or an append. After the list changes, scrolling stops or the
 * page becomes visible, a delayed message 0 on the handler triggers autoPlay.
 */
package com.cysavan.kanshijie.fragment.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.me.MeCommentVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeCommentVideoFragment extends BaseFragment<MeLikeVideoPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    MeCommentVideoAdapter meCommentVideoAdapter;
    /**
     * Set by onLoadMoreRequested and reset after every response. handleMessage appends data only
     * while isLoadMore is true and isRefresh is false.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * Holds the page number, not a size. It starts at 1 to match the first request,
     * onLoadMoreRequested raises it and a failed load-more lowers it again.
     */
    private int pageSize = 1;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Read from the arguments in initData before the first request. If there are no arguments it
     * stays null and is passed to the presenter unchanged.
     */
    private String sid;
    /**
     * The sid travels in the arguments Bundle, so it survives the fragment being recreated by the
     * system.
     */
    public static MeCommentVideoFragment newInstance(String sid) {
        Bundle args = new Bundle();
        args.putString("sid", sid);
        MeCommentVideoFragment fragment = new MeCommentVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_me_comment_video_list, container, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (handler != null) {
            if (isVisibleToUser) {
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                handler.removeMessages(0);
            }
        }
    }

    /**
     * Every message it receives, whatever its what, runs autoPlay if autoplay is enabled globally
     * and the list is bound. Only message 0 is ever sent or removed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (KSJApp.autoPlayEnabled && recyclerView != null)
                autoPlay(recyclerView);
            return false;
        }
    });
    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        meCommentVideoAdapter = new MeCommentVideoAdapter(R.layout.item_video_me_recycler, new ArrayList<>());
        meCommentVideoAdapter.bindToRecyclerView(recyclerView);
        Bundle arguments = getArguments();
        // The empty view is inflated without a parent. The adapter shows it when the data list is
        // empty, for example after a first page with no items.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty, null);
        ImageView empty_img = (ImageView) inflate.findViewById(R.id.empty_img);
        View topView = inflate.findViewById(R.id.topView);
        TextView empty_text = (TextView) inflate.findViewById(R.id.empty_text);
        TextView button = (TextView) inflate.findViewById(R.id.button);
        empty_img.setImageResource(R.mipmap.default_message_empty);
        meCommentVideoAdapter.setEmptyView(inflate);
        LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView();
        meCommentVideoAdapter.setLoadMoreView(loadMoreFooterView);
        // Registers this fragment as the load-more listener. The adapter calls onLoadMoreRequested
        // when the list is scrolled near its end.
        meCommentVideoAdapter.setOnLoadMoreListener(this, recyclerView);
        empty_text.setText("暂无评论的视频");
        if (arguments != null) {
            sid = arguments.getString("sid");
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView == null) {
                    return;
                }
                // Autoplay is attempted only once scrolling settles, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlay(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (linearLayoutManager != null) {
                    // dy is 0 when onScrolled fires for a layout pass with no vertical movement.
                    // In that case the visible range has not shifted and no players need
                    // releasing.
                    if (dy == 0) {
                        return;
                    }
                    // Passes the current first and last visible positions and 0.2 to the player
                    // library, so it can release players that have scrolled out of view.
                    JZUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), .2f);

                }
            }
        });

        // Both this listener and the item click below open VideoInfoActivity with the item as a
        // Parcelable. A null lookup of the item's video container means the row is not currently
        // bound to a view, and the click is ignored.
        meCommentVideoAdapter.setOnPositionClickListener(new MeCommentVideoAdapter.OnPositionClickListener() {
            @Override
            public void onPositionClick(int position) {
                View viewByPosition = meCommentVideoAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (viewByPosition == null)
                    return;
                else {
                    Bundle bundle = new Bundle();
                    ViewAttr attr = new ViewAttr();
                    bundle.putParcelable("attr", attr);
                    bundle.putParcelable("VideoListBean", (Parcelable) meCommentVideoAdapter.getData().get(position));
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            }
        });
        meCommentVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                View viewByPosition = meCommentVideoAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (viewByPosition == null)
                    return;
                else {
                    Bundle bundle = new Bundle();
                    ViewAttr attr = new ViewAttr();
                    bundle.putParcelable("attr", attr);
                    bundle.putParcelable("VideoListBean", (Parcelable) meCommentVideoAdapter.getData().get(position));
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            }
        });

        // The first request is always page 1 with 20 items, matching the initial pageSize. Its
        // answer reaches handleMessage with both flags false, so the list is replaced.
        mPresenter.loadVideoList(MvpMessage.obtain(this), sid, "1", "20");
        meCommentVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.likeLayOut:
                        // Following needs a logged-in user. Without one, the login screen opens
                        // and nothing is sent.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        } else {
                            //关注
                            final VideoListAllBean.ItemsBean itemsBean = meCommentVideoAdapter.getData().get(position);
                            mPresenter.followUper(MvpMessage.obtain(MeCommentVideoFragment.this), itemsBean.getTopic().getSid());
                            // The row is updated at once, before any server answer. The follow
                            // button is hidden, the item is marked followed, and an Event with the
                            // uploader's sid is posted on the default EventBus. A failed request
                            // does not revert these changes.
                            view.setVisibility(View.GONE);
                            itemsBean.getTopic().setIs_followed(1);
                            EventBus.getDefault().post(new Event(1376261, itemsBean.getTopic().getSid()));
                        }
                        break;
                    case R.id.uper_content:
                        // This local sid is the tapped item's topic sid, which shadows the
                        // fragment's sid field inside this case.
                        String sid = meCommentVideoAdapter.getData().get(position).getTopic().getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", sid);
                        bundle.putString("from", "视频列表");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                }
            }
        });
    }

    /**
     * Starts the first video player that is fully visible. Child index i maps to adapter position
     * first + i; for example, with first 4 and last 6, children 0, 1 and 2 are positions 4, 5 and
     * 6. Rows without a player are skipped.
     */
    private void autoPlay(RecyclerView recyclerView) {
        if (linearLayoutManager == null || !KSJApp.autoPlayEnabled) {
            return;
        }
        int first = linearLayoutManager.findFirstVisibleItemPosition();
        int last = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = 0; i <= last - first; i++) {
            JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
            if (jzVideoPlayerStandard == null) {
                continue;
            }
            if (JZUtils.getViewVisiblePercent(jzVideoPlayerStandard) == 1.0f) {
                // state 3: already playing
                boolean playing = jzVideoPlayerStandard.currentState == 3;
                // If the first fully visible player is already playing, nothing else is started,
                // even if later rows are also fully visible.
                if (playing)
                    return;
                // The position is recorded in both the adapter and JZMediaManager, then the play
                // button is clicked. The loop then stops, so only one player is started per call.
                meCommentVideoAdapter.setAutoPlayPosition(i + first);
                jzVideoPlayerStandard.startButton.performClick();
                JZMediaManager.instance().positionInList = i + first;
                break;
            }
        }
    }

    @Override
    protected MeLikeVideoPresenter getPresenter() {
        return new MeLikeVideoPresenter();
    }

    /**
     * These three callbacks have empty bodies, so loading and message display have no visible
     * effect in this fragment.
     */
    public void hideLoading() {

    }

    public void showLoading() {

    }

    public void showMessage(String msg) {

    }

    /**
     * what 2 carries a page of videos. On load-more a page is appended, and fewer than 20 items
     * means it was the last. Otherwise the list is replaced and autoplay is rescheduled. A null
     * bean changes nothing but the flags. what 3 is a failed load; a failed load-more gives its
     * page back.
     */
    @Override
    public void handleMessage(MvpMessage message) {
        switch (message.what) {
            case 2:
                VideoListAllBean listBean = (VideoListAllBean) message.obj;
                if (listBean != null) {
                    List<VideoListAllBean.ItemsBean> items = listBean.getItems();
                    if (items != null && items.size() > 0) {
                        // Example: after page 2 returns 20 items, they are appended and loading
                        // more stays open. If page 3 then returns 7 items, they are appended and
                        // loadMoreEnd stops further requests.
                        if (isLoadMore && !isRefresh) {
                            meCommentVideoAdapter.addData(items);
                            if (items.size() < 20) {
                                //数量不够加载更多的个数
                                meCommentVideoAdapter.loadMoreEnd();
                            } else {
                                //继续加载
                                meCommentVideoAdapter.loadMoreComplete();
                            }
                        } else {
                            meCommentVideoAdapter.setNewData(items);
                            // Any pending autoplay is removed before a new one is queued.
                            // Replacing the list then starts playback only once, 300 ms after the
                            // new rows arrive.
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 300);
                        }
                    } else {
                        // An empty page ends paging on load-more, or clears the list on a first
                        // load so the empty view appears.
                        if (isLoadMore && !isRefresh) {
                            meCommentVideoAdapter.loadMoreEnd();
                        } else {
                            meCommentVideoAdapter.setNewData(new ArrayList<>());
                        }
                    }
                }
                // The flags are reset on every response, including a null bean, so the next
                // response is not treated as a load-more by mistake.
                isLoadMore = false;
                isRefresh = false;
                break;
            case 3:
                if (isLoadMore && !isRefresh) {
                    // Gives back the page number taken by onLoadMoreRequested. After a failed
                    // request for page 3, pageSize returns to 2 and the retry asks for page 3
                    // again. A failed first load changes nothing on screen.
                    pageSize--;
                    meCommentVideoAdapter.loadMoreFail();
                }
                isLoadMore = false;
                isRefresh = false;
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        isRefresh = false;
        pageSize++;
        mPresenter.loadVideoList(MvpMessage.obtain(this), sid, pageSize + "", "20");
    }

    @Override
    protected void receiveEvent(Event event) {
    }

}
