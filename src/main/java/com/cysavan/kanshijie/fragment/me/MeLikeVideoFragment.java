/*
 * Shows the videos a user has liked, 20 per page, using MeLikeVideoPresenter, and plays the first
 * fully visible video automatically. Presenter replies arrive in handleMessage, where the
 * isLoadMore and isRefresh flags decide whether a page is appended or replaces the list, and
 * pageSize holds the page number last requested. A delayed handler message runs auto-play 300 ms
 * after the fragment becomes visible or after fresh data is set. The scroll listener plays a video
 * again when scrolling stops and releases players that leave the screen. Taps open the video
 * detail screen or the uploader's page, or follow the uploader.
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
import com.cysavan.kanshijie.adapter.me.MeLikeVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MeLikeVideoFragment extends BaseFragment<MeLikeVideoPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    MeLikeVideoAdapter meLikeVideoAdapter;

    private LinearLayoutManager linearLayoutManager;

    /**
     * isLoadMore is set only by onLoadMoreRequested and isRefresh only by the refresh event.
     * handleMessage clears both after every list reply, so they describe only the request in
     * flight.
     */
    private boolean isLoadMore = false;
    private boolean isRefresh = false;
    /**
     * This holds a page number, not a size. It starts at 1 for the first 20 items, and each
     * load-more asks for the next page.
     */
    private int pageSize = 1;

    /**
     * The user sid is read from the arguments in initData. While it is null, refresh events are
     * ignored.
     */
    private String sid;

    /**
     * Any message on this handler runs autoPlay. Only what 0 is ever sent, so removeMessages(0)
     * cancels a pending run before a new one is scheduled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (KSJApp.autoVideoEnabled && recyclerView != null) {
                autoPlay(recyclerView);
            }

            return false;
        }
    });

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (handler != null) {
            if (isVisibleToUser) {
                // Becoming visible schedules autoPlay after 300 ms. Becoming hidden cancels a
                // pending run, so no video starts while the fragment is not shown.
                handler.sendEmptyMessageDelayed(0, 300);
            } else {
                handler.removeMessages(0);
            }
        }
    }

    @Override
    protected void receiveEvent(Event event) {
        // Event code 81923 reloads from page 1. The flags and pageSize are reset first, so
        // handleMessage replaces the list instead of appending to it.
        if (event.getCode() == 81923) {
            if (sid == null) {
                return;
            }
            isLoadMore = false;
            isRefresh = true;
            pageSize = 1;
            mPresenter.loadVideoList(MvpMessage.obtain(this), sid, "1", "20");
        }
    }

    public static MeLikeVideoFragment newInstance(String sid) {

        Bundle args = new Bundle();
        args.putString("sid", sid);

        MeLikeVideoFragment fragment = new MeLikeVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected MeLikeVideoPresenter getPresenter() {
        return new MeLikeVideoPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup viewGroup) {
        return inflater.inflate(R.layout.fragment_me_like_video_list, viewGroup, false);
    }

    @Override
    protected void initData() {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        meLikeVideoAdapter = new MeLikeVideoAdapter(R.layout.item_video_me_recycler, new ArrayList<VideoListAllBean.ItemsBean>());
        meLikeVideoAdapter.bindToRecyclerView(recyclerView);

        Bundle bundle = getArguments();

        View noDisturbEmpty = LayoutInflater.from(getContext()).inflate(R.layout.item_open_video_empty, null);
        ImageView emptyImg = (ImageView) noDisturbEmpty.findViewById(R.id.empty_img);
        View topView = noDisturbEmpty.findViewById(R.id.topView);
        TextView emptyText = (TextView) noDisturbEmpty.findViewById(R.id.empty_text);
        TextView button = (TextView) noDisturbEmpty.findViewById(R.id.button);

        // The adapter shows this inflated layout in place of the rows whenever it holds no items.
        meLikeVideoAdapter.setEmptyView(noDisturbEmpty);
        meLikeVideoAdapter.setLoadMoreView(new LoadMoreFooterView());
        meLikeVideoAdapter.setOnLoadMoreListener(this, recyclerView);
        emptyText.setText("暂无喜欢的视频");

        if (bundle != null) {
            // sid must be set before the first loadVideoList below. With no arguments it stays
            // null, and the request is sent with a null user_sid.
            sid = bundle.getString("sid");
        }

        mPresenter.loadVideoList(MvpMessage.obtain(this), sid, "1", "20");

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (recyclerView == null) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    autoPlay(recyclerView);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy != 0 skips the onScrolled call RecyclerView makes after a layout pass with no
                // movement.
                if (linearLayoutManager != null && dy != 0) {

                    //释放掉划出屏幕的视频
                    JZUtils.onScrollReleaseAllVideos(linearLayoutManager.findFirstVisibleItemPosition(), linearLayoutManager.findLastVisibleItemPosition(), (float) 0.2);
                }
            }
        });

        meLikeVideoAdapter.setListener(new MeLikeVideoAdapter.PositionListener() {
            @Override
            public void onPositionClick(int position) {
                // getViewByPosition returns null when the row's view is not found, and in that
                // case the tap does nothing.
                View view = meLikeVideoAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (view != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attr", new ViewAttr());
                    bundle.putParcelable("VideoListBean", (Parcelable) meLikeVideoAdapter.getData().get(position));
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            }
        });

        meLikeVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                View view1 = meLikeVideoAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (view1 != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attr", new ViewAttr());
                    bundle.putParcelable("VideoListBean", (Parcelable) meLikeVideoAdapter.getData().get(position));
                    bundle.putBoolean("comment", false);
                    VideoInfoActivity.start(getActivity(), bundle);
                }
            }
        });

        meLikeVideoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.likeLayOut: {
                        // With no cached user info, the follow tap opens the login screen instead
                        // and passes it the name of the page it came from.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        VideoListAllBean.ItemsBean bean = meLikeVideoAdapter.getData().get(position);
                        // The UI changes before the server replies: the button is hidden, the
                        // topic is marked followed, and event 1376261 is posted with the uploader
                        // sid. This fragment ignores the what 5 reply.
                        mPresenter.followUper(MvpMessage.obtain(MeLikeVideoFragment.this), bean.getTopic().getSid());
                        view.setVisibility(View.GONE);
                        bean.getTopic().setIs_followed(1);
                        EventBus.getDefault().post(new Event(1376261, bean.getTopic().getSid()));

                    }
                    break;

                    case R.id.uper_content: {
                        String sid = meLikeVideoAdapter.getData().get(position).getTopic().getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", sid);
                        bundle.putString("from", "视频列表");
                        IpCenterActivity.start(getActivity(), bundle);
                    }

                    break;
                }
            }
        });
    }

    /**
     * Starts the first fully visible player among the visible rows and records its position in the
     * adapter and the media manager. Example: if the first visible position is 4 and the last is
     * 6, i runs from 0 to 2; if the child at i = 1 is fully visible, position 5 is recorded and
     * its start button is clicked.
     */
    private void autoPlay(RecyclerView recyclerView) {
        if (linearLayoutManager == null) return;
        if (!KSJApp.autoVideoEnabled) return;
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        for (int i = 0; i <= (lastVisibleItem - firstVisibleItem); i++) {
            JZVideoPlayerStandard player = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
            // The visible percent must be exactly 1.0, so a partly clipped row is skipped.
            if (player != null && JZUtils.getViewVisiblePercent(player) == 1.0) {
                // 3: already playing
                if (player.currentState == 3) {
                    return;
                }
                meLikeVideoAdapter.setAutoPlayPosition(firstVisibleItem + i);
                player.startButton.performClick();
                JZMediaManager.instance().positionInList = firstVisibleItem + i;
                // Stopping after the first start means at most one video is started per call.
                break;
            }
        }
    }

    /**
     * Only `what == 2` (list data) and `what == 3` (list failure) are handled here. Other replies
     * are ignored.
     */
    @Override
    public void handleMessage(MvpMessage msg) {
        switch (msg.what) {
            case 2: {
                VideoListAllBean bean = (VideoListAllBean) msg.obj;
                if (bean != null) {
                    List<VideoListAllBean.ItemsBean> list = bean.getItems();
                    if (list != null && list.size() > 0) {
                        if (isLoadMore && !isRefresh) {
                            meLikeVideoAdapter.addData(list);
                            // A page with fewer items than the 20-item limit ends paging. For
                            // example, 13 items on page 3 calls loadMoreEnd, so page 4 is never
                            // requested.
                            if (list.size() < 20) {
                                meLikeVideoAdapter.loadMoreEnd();
                            } else {
                                meLikeVideoAdapter.loadMoreComplete();
                            }
                        } else {
                            // Fresh or refreshed data replaces the list and reschedules auto-play,
                            // cancelling any pending run first so only one runs.
                            meLikeVideoAdapter.setNewData(list);
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 300);
                        }
                    } else {
                        // An empty page ends paging on a load-more, but on a first load or refresh
                        // it clears the list so the empty view appears.
                        if (isLoadMore && !isRefresh) {
                            meLikeVideoAdapter.loadMoreEnd();
                        } else {
                            meLikeVideoAdapter.setNewData(new ArrayList<VideoListAllBean.ItemsBean>());
                        }
                    }
                }
                isLoadMore = false;
                isRefresh = false;
                break;
            }
            case 3: {
                // A failed load-more gives its page back, so the next attempt asks for it again.
                if (isLoadMore && !isRefresh) {
                    pageSize--;
                    meLikeVideoAdapter.loadMoreFail();
                }
                isLoadMore = false;
                isRefresh = false;
            }
        }
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void onLoadMoreRequested() {
        if (mPresenter != null) {
            // pageSize is advanced before the request, so after the first page this asks for page
            // "2".
            isLoadMore = true;
            isRefresh = false;
            pageSize++;
            mPresenter.loadVideoList(MvpMessage.obtain(this), sid, pageSize + "", "20");
        }
    }
}
