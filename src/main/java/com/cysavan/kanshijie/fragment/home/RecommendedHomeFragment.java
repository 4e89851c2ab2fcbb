/*
 * Shows the recommended video feed: the presenter loads pages of items, the fragment puts them
 * into a RecyclerView through the adapter, and it starts the first inline player that is fully on
 * screen. Presenter results come back through handleMessage, keyed by message.what. The flags
 * isRefresh and isLoadMore, plus pageSize, decide whether a page replaces the list or is appended
 * to it. Tapping a row opens a VideoInfoListFragment overlay on the activity, and
 * closeVideoListFragment hands the player back to that row. The clickPosition, videoClickPosition,
 * videoId and isAttach fields tie the overlay to its row. Event-bus events keep like and follow
 * state in sync, scroll-idle callbacks report visible items to EventTracker, and share actions
 * build WeChat web-page messages.
 */
package com.cysavan.kanshijie.fragment.home;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.album.TheWorldVideoListActivity;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.adapter.videohome.RecommendedHomeAdapter;
import com.cysavan.kanshijie.audio.VolumeMonitor;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.EventFreshBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoInfoListFragment;
import com.cysavan.kanshijie.fragment.video.VideoUpLikeFragment;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.BitmapCompressor;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.lzy.okserver.download.EncryptionUtil;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RecommendedHomeFragment extends BaseFragment<HomeRecommendLoader> implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {
    /**
     * Filled by ButterKnife binding from the inflated layout. handleMessage returns early while
     * this is still null, so results that arrive before the view is bound are dropped.
     */
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.empty_video)
    View emptyVideo;
    /**
     * Holds the VideoUpLikeFragment that handleMessage adds for an empty what==5 result. It is
     * hidden in initData and again after every non-empty page.
     */
    @BindView(R.id.fragment)
    FrameLayout fragment;
    /**
     * Skeleton placeholder bound over the real adapter in initData. handleMessage calls hide() to
     * bring the real rows back after a first page, or when the adapter is still empty after a
     * failed or empty load.
     */
    private com.ethanhua.skeleton.SkeletonScreen show;
    private LinearLayoutManager linearLayoutManager;
    private RecommendedHomeAdapter videoNewHomeAdapter;
    private VolumeMonitor mMediaVolumeChangeObserver;
    /**
     * Items from the what==9 result. They are kept so every replacing page result can push them
     * into the adapter again through setItemsAndNotify before setNewData.
     */
    private List<VideoListAllBean.ItemsBean> videoListAllBeanItems;
    private VideoInfoListFragment videoInfoListFragment;
    /**
     * Static, so every instance shares it. VideoAutoPlayScrollListener writes firstVisiblePosition
     * plus the child index of the player it acted on, giving an adapter position; -1 until the
     * first autoplay.
     */
    public static int autoPosition = -1;
    /**
     * RecyclerView found in the inflated video_list_top layout. initData hides it, and that layout
     * is never added as an adapter header here.
     */
    RecyclerView topUper;
    /**
     * Page index sent to loadVideoList. It is reset to 1 on the first load and on refresh, and
     * increased by one per load-more; the page length is the separate value 20.
     */
    private int pageSize = 1;
    List<VideoListAllBean.ItemsBean> list = new ArrayList<>();
    /**
     * Together with isLoadMore this picks the branch in handleMessage: false/true appends to the
     * list, and any other pair replaces it.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    /**
     * Reset to null together with sensorsData when the event with code 77825 arrives.
     */
    String sensorsType = null;
    /**
     * Guards against repeated taps together with isClick. closeVideoListFragment also uses it to
     * find the row that gets the player back.
     */
    private int clickPosition = -1;//视频列表界面 点击播放的postion
    /**
     * Set true by an item tap and cleared once the overlay opens. While it is true, a second tap
     * on the same clickPosition is ignored.
     */
    private boolean isClick = false;
    /**
     * Sid of the item last opened in the overlay. The like-update event only changes the on-screen
     * count when its videoId equals this value.
     */
    private String videoId = null;
    private int videoClickPosition = -1;//当前播放视频的位置
    /**
     * True when the current player was playing this row at the moment the overlay opened. The
     * overlay receives it, and it decides whether closeVideoListFragment rebuilds a player in the
     * row.
     */
    private boolean isAttach;
    private boolean isGetUper = false;
    VideoListAllBean.ItemsBean sensorsData;

    /**
     * The bundle is empty but must be set, because initData returns without wiring anything when
     * getArguments() is null.
     */
    public static RecommendedHomeFragment newInstance() {
        Bundle bundle = new Bundle();
        RecommendedHomeFragment fragment = new RecommendedHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dispatches event-bus events by code. Each branch updates adapter data, visible row views, or
     * the two sensors fields. Missing or mismatched data in a branch is swallowed by that branch's
     * catch.
     */
    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case 17956865:
                //更新点赞状态
                JSONObject jsonObject = (JSONObject) event.getData();
                try {
                    String likedVideoId = jsonObject.getString("videoId");
                    boolean isLike = jsonObject.getBoolean("isLike");
                    if (videoNewHomeAdapter == null)
                        return;
                    // getViewByPosition takes an adapter position, so the header count is added to
                    // the data index. It returns null when that row is not currently laid out.
                    View currentView = videoNewHomeAdapter.getViewByPosition(videoClickPosition + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.comment_like);
                    // Bounds guard, for example with 0 headers and videoClickPosition 4 the data
                    // must hold at least 5 items. It also returns when no row was opened yet (-1)
                    // or no video id was recorded.
                    if (videoNewHomeAdapter.getData().size() < videoClickPosition + videoNewHomeAdapter.getHeaderLayoutCount() + 1 || videoClickPosition == -1 || videoId == null)
                        return;
                    if (videoId.equals(likedVideoId)) {
                        if (currentView != null) {
                            if (currentView instanceof TextView) {
                                TextView like = (TextView) currentView;
                                String likeSize = like.getText().toString();
                                if (isLike) {
                                    // A count already shown with "k" is rounded and cannot be
                                    // parsed back, so only the selected state changes for it.
                                    // Example: "999" plus 1 gives 1000, and 1000/1000 formats as
                                    // "1k"; 1234 gives "1.2k".
                                    if (!likeSize.contains("k")) {
                                        // parseInt throws on text that is not a plain integer, and
                                        // the outer catch ends the update without changing the
                                        // view.
                                        int likeCount = Integer.parseInt(likeSize) + 1;
                                        if (likeCount > 999) {
                                            DecimalFormat df = new DecimalFormat("#0.#");
                                            String dfStr = df.format((double) likeCount * 1.0 / 1000);
                                            like.setText(dfStr + "k");
                                        } else {
                                            // A count that falls below zero is shown as "0"
                                            // instead of a negative number.
                                            if (likeCount < 0) {
                                                like.setText("0");
                                            } else {
                                                like.setText(likeCount + "");
                                            }

                                        }
                                    }
                                    like.setSelected(true);
                                } else {
                                    if (!likeSize.contains("k")) {
                                        // Mirror of the like branch for an unlike. For example "0"
                                        // minus 1 gives -1, which is shown as "0"; "k" counts
                                        // again only lose the selected state.
                                        int likeCount = Integer.parseInt(likeSize) - 1;
                                        if (likeCount > 999) {
                                            DecimalFormat df = new DecimalFormat("#0.#");
                                            String dfStr = df.format((double) likeCount * 1.0 / 1000);
                                            like.setText(dfStr + "k");
                                        } else {
                                            if (likeCount < 0) {
                                                like.setText("0");
                                            } else {
                                                like.setText(likeCount + "");
                                            }

                                        }
                                    }
                                    like.setSelected(false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1376261:
                //更新关注状态
                try {
                    if (event.getData() instanceof String) {
                        String uniqueId = (String) event.getData();
                        // First pass updates the data model: every item of type 0 whose topic sid
                        // matches the event id is marked followed.
                        for (VideoListAllBean.ItemsBean itemsBean : videoNewHomeAdapter.getData()) {
                            if (itemsBean.getItemType() == 0) {
                                if (itemsBean.getTopic().getSid().equals(uniqueId)) {
                                    itemsBean.getTopic().setIs_followed(1);
                                }
                            }
                        }

                        // Second pass syncs the follow buttons of rows that are laid out. The
                        // button is hidden when the topic is followed and shown otherwise; rows
                        // without a view (null) are skipped.
                        for (int i = 0; i < videoNewHomeAdapter.getData().size(); i++) {
                            View currentView = videoNewHomeAdapter.getViewByPosition(i + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.likeLayOut);
                            if (currentView != null) {
                                if (1 == videoNewHomeAdapter.getData().get(i).getTopic().getIs_followed())
                                    currentView.setVisibility(View.GONE);

                                else
                                    currentView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // Same two passes as the follow case, but the matching topics are set to 0, which
            // shows their follow buttons again.
            case 1376262:
                //取消关注
                try {
                    if (event.getData() instanceof String) {
                        String uniqueId = (String) event.getData();

                        for (VideoListAllBean.ItemsBean itemsBean : videoNewHomeAdapter.getData()) {
                            if (itemsBean.getItemType() == 0) {
                                if (itemsBean.getTopic().getSid().equals(uniqueId)) {
                                    itemsBean.getTopic().setIs_followed(0);
                                }
                            }
                        }

                        for (int i = 0; i < videoNewHomeAdapter.getData().size(); i++) {
                            View currentView = videoNewHomeAdapter.getViewByPosition(i + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.likeLayOut);
                            if (currentView != null) {
                                if (1 == videoNewHomeAdapter.getData().get(i).getTopic().getIs_followed())
                                    currentView.setVisibility(View.GONE);
                                else
                                    currentView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            // The event's type field is compared with item sids. The first item that matches takes
            // the event's like state and count, and then the whole adapter is rebound so the
            // change shows.
            case 1376263:
                try {
                    if (event.getData() instanceof EventFreshBean) {
                        EventFreshBean eventFreshBean = (EventFreshBean) event.getData();
                        String uniqueId = eventFreshBean.getType();
                        for (VideoListAllBean.ItemsBean itemsBean : videoNewHomeAdapter.getData()) {
                            if (itemsBean != null && uniqueId.equals(itemsBean.getSid())) {
                                itemsBean.setIs_liked(eventFreshBean.getLikeState());
                                itemsBean.setLike_count(eventFreshBean.getLikeCount());
                                break;
                            }
                        }
                        videoNewHomeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Clears the pair of sensors fields when this event code arrives, and only when data
            // was present.
            case 77825:
                if (sensorsData != null) {
                    sensorsData = null;
                    sensorsType = null;
                }
                break;
        }
    }

    /**
     * When the page becomes visible, an autoplay check is scheduled 300 ms later through handler.
     * When it is hidden, any pending check is removed, so a player on a hidden page is not started
     * by it.
     */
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
     * Walks the attached children in layout order and stops at the first one whose player is fully
     * inside the list's visible area. That player is started unless it is already playing (state
     * 3), and its voice button is marked selected.
     */
    public void getRecyclerPosition(){
        if (recyclerView != null) {
            final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                int childCount = recyclerView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    if (recyclerView != null) {
                        if (recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                            if (recyclerView.getChildAt(i).findViewById(R.id.videoplayer) instanceof JZVideoPlayerStandard) {
                                // Passing the JZVideoPlayerStandard check, the view is then cast
                                // to AutoCompleteAfterFullscreen, because startButton and
                                // voiceChangeButton are read from that type.
                                AutoCompleteAfterFullscreen child = (AutoCompleteAfterFullscreen) recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                                Rect rect = new Rect();
                                child.getLocalVisibleRect(rect);
                                int height = child.getHeight();
                                // Fully visible means the local visible rect spans the whole
                                // height. For example, a 600 px player scrolled 120 px off the top
                                // reports top 120, so it is skipped.
                                if (rect.top == 0 && rect.bottom == height) {
                                    // 3: 正在播放
                                    if (child.currentState != 3) {
                                        child.startButton.performClick();
                                        // Marks the voice button selected. The volume listener in
                                        // initData clears this selection when it unmutes the
                                        // player.
                                        child.voiceChangeButton.setSelected(true);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Inflated without attaching to the container; attaching is left to the fragment framework.
     */
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_list_home, container, false);
    }

    /**
     * Opens the overlay for a data position. It first checks the download manager for a local copy
     * of the item; only bean state 4 opens directly. A missing bean, any other state or any
     * exception goes through goNoLocalVideoShow. attr holds a ViewAttr at index 0 and a Boolean at
     * index 1.
     */
    private void goToVideoShow(int position, boolean isComment, Object... attr) {
        //已下载完成的视频使用本地文件
        try {
            MoreDownloadBean bean = DownloadListManager.getInstance().findBean(0, new String[]{videoNewHomeAdapter.getData().get(position).getSid()});
            if (bean != null) {
                if (4 == bean.getState()) {

                    String target = bean.getTargetFolder();
                    // The cache file name is the MD5 of "0." followed by the bean's media URL,
                    // plus ".cache", inside the bean's target folder.
                    String fileName = EncryptionUtil.MD5(0 + "." + bean.getMediaUrl()) + ".cache";
                    Bundle bundle = new Bundle();
                    videoId = videoNewHomeAdapter.getData().get(position).getSid();
                    videoClickPosition = position;
                    bundle.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
                    bundle.putString("videoName", videoNewHomeAdapter.getData().get(position).getZh_name());
                    bundle.putString("download", target + fileName);
                    bundle.putString("image", videoNewHomeAdapter.getThumbUrls().get(position));
                    bundle.putBoolean("comment", isComment);
                    onTitleClick(position, (ViewAttr) attr[0], isComment);
                    // Clearing isClick lets the next tap open a row again, including the same one.
                    isClick = false;
                } else {
                    goNoLocalVideoShow(position, isComment, attr);
                }
            } else {
                goNoLocalVideoShow(position, isComment, attr);
            }
        } catch (Exception e) {
            goNoLocalVideoShow(position, isComment, attr);
        }
    }

    /**
     * Runs once per view. It wires the adapter, its callbacks, the layout manager, the scroll,
     * attach and volume listeners, and the skeleton, and then requests the top list and page 1.
     * Load-more is attached only after those first requests are sent.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) return;
        // This static setting affects every JZVideoPlayer: full screen opens in landscape.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#E8361A"));
        videoNewHomeAdapter = new RecommendedHomeAdapter(list);
        videoNewHomeAdapter.setCurrentPage("推荐");
        videoNewHomeAdapter.setCallback(new RecommendedHomeAdapter.VideoActionListener() {
            @Override
            public void onVideoStart(String sid) {

            }

            @Override
            public void onContainerClick(int position) {
                int[] location = new int[2];
                View view = videoNewHomeAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (view != null) {
                    view.getLocationOnScreen(location);
                    ViewAttr attr = new ViewAttr();
                    attr.setX(location[0]);
                    attr.setY(location[1]);
                    attr.setWidth(view.getWidth());
                    attr.setHeight(view.getHeight());
                    goToVideoShow(position - videoNewHomeAdapter.getHeaderLayoutCount(), false, attr, isAttach);

                }
            }

            @Override
            public void onVideoShare(String type, int position, String imagePath) {
                // If an image path is given, Glide downloads it to a local file first and the
                // share runs in that callback with the file path. With no path, the share runs at
                // once and pushWxShare falls back to the launcher icon.
                final VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
                if (itemsBean != null) {
                    if (imagePath != null) {
                        com.bumptech.glide.Glide.with(KSJApp.getAppContext()).load(imagePath).downloadOnly(new com.bumptech.glide.request.target.SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                                onFileReady(resource, glideAnimation);
                            }

                            // Helper inside the Glide target that shares the downloaded file's
                            // absolute path together with the item's name, sid and the current
                            // user's sid.
                            public void onFileReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                                String  bitmapFile = resource.getAbsolutePath();
                                pushWxShare(itemsBean.getZh_name(), itemsBean.getSid(), bitmapFile, null, type, KSJApp.getUserInfo().getUser_sid());
                            }

                        });
                    } else {
                        pushWxShare(itemsBean.getZh_name(), itemsBean.getSid(), null, null, type, KSJApp.getUserInfo().getUser_sid());
                    }
                }
            }
        });
        // Lays out 30 extra pixels beyond the viewport, so neighbouring rows are prepared a little
        // before they scroll into view.
        linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 30;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);

        //        设置滑动监听器
        recyclerView.addOnScrollListener(new VideoAutoPlayScrollListener());
        // Inflated with a null parent because the adapter takes ownership of it as its empty view.
        View emptyView = LayoutInflater.from(getContext())
                .inflate(R.layout.download_downloading_empty, null);
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.video_list_top, null);
        topUper = (RecyclerView) headView.findViewById(R.id.topUper);
        ImageView emptyImage = (ImageView) emptyView.findViewById(R.id.empty_img);
        View topView = emptyView.findViewById(R.id.topView);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        TextView emptyButton = (TextView) emptyView.findViewById(R.id.button);
        videoNewHomeAdapter.setEmptyView(emptyView);
        emptyText.setText("暂无内容，快去其他频道看看吧～");
        emptyButton.setVisibility(View.GONE);
        emptyImage.setImageResource(R.mipmap.default_empty_video_list);
        topView.setVisibility(View.GONE);
        topUper.setVisibility(View.GONE);
        fragment.setVisibility(View.GONE);
        // Removes any adapter headers, so getHeaderLayoutCount stays 0 here unless a header is
        // added elsewhere, and data index and adapter position then match.
        videoNewHomeAdapter.removeAllHeaderView();
        videoNewHomeAdapter.bindToRecyclerView(recyclerView);
        // Shows placeholder rows of item_video_home_recycler_defalt in place of the real adapter
        // until show.hide() is called in handleMessage.
        show = com.ethanhua.skeleton.Skeleton.bind(recyclerView)
                .adapter(videoNewHomeAdapter)
                .shimmer(false)
                .frozen(false)
                .load(R.layout.item_video_home_recycler_defalt)//加载的样式
                .show();
        // Keeps up to 20 recycled holders of view type 0 and 30 detached views in the cache. Rows
        // with players can then come back on screen without a full rebind.
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setItemViewCacheSize(30);

        videoNewHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Here position is a data index, which is why the header count is added before looking
            // up the row view. Only items of type 0 open the overlay; a repeated tap on the same
            // row is ignored until goToVideoShow clears isClick.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
                if (itemsBean.getItemType() == 0) {
                    if (isClick && clickPosition == position)
                        return;
                    isClick = true;
                    clickPosition = position;
                    int[] location = new int[2];
                    View currentView = adapter.getViewByPosition(videoNewHomeAdapter.getHeaderLayoutCount() + position, R.id.adapter_video_container);
                    currentView.getLocationOnScreen(location);
                    ViewAttr attr = new ViewAttr();
                    attr.setX(location[0]);
                    attr.setY(location[1]);
                    attr.setWidth(currentView.getWidth());
                    attr.setHeight(currentView.getHeight());
                    goToVideoShow(position, false, attr, isAttach);
                }
            }

        });
        videoNewHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks: all_today logs a button click and opens the world video list,
                // uper_content opens the IP center for the row's topic sid, and likeLayOut follows
                // the topic after a login check.
                switch (view.getId()) {
                    case R.id.all_today:
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("buttonType", "普通按钮");
                            jsonObject.put("moduleTitle", "首页");
                            jsonObject.put("tabTitle", "世界正流行");
                            jsonObject.put("buttonName", "全部");
                            EventTracker.track("buttonClick", jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        TheWorldVideoListActivity.start(getActivity(), null);
                        break;
                    case R.id.uper_content:
                        String uniqueId = videoNewHomeAdapter.getData().get(position).getTopic().getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", uniqueId);
                        bundle.putString("from", "视频列表");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                    case R.id.likeLayOut:
                        // Without a logged-in user the login screen is opened, tagged with the
                        // page it came from, and nothing is followed.
                        if (KSJApp.getUserInfo() == null) {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("original_page", "关注");
                            LoginActivity.start(getActivity(), mBundle);
                            return;
                        }
                        final VideoListAllBean.ItemsBean groupItem = videoNewHomeAdapter.getData().get(position);
                        // The follow request is sent, the same follow event is posted on the bus,
                        // and the local flag and button are updated at once without waiting for
                        // the presenter result.
                        mPresenter.followTopic(MvpMessage.obtain(RecommendedHomeFragment.this), groupItem.getTopic().getSid());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376261, groupItem.getTopic().getSid()));
                        groupItem.getTopic().setIs_followed(1);
                        view.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("topic_id",groupItem.getTopic().getSid());
                            jsonObject.put("topic_name", groupItem.getTopic().getName());
                            jsonObject.put("topic_recommendation", false);
                            jsonObject.put("current_page", "推荐");
                            jsonObject.put("follow_type", "关注");
                            EventTracker.track("follow_topic", jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });

        // Registered here and unregistered in onDestroyView, so each created view has one active
        // observer. Any system volume change unmutes the media player, clears the mute selection
        // on the inline and first-floor players, and posts event 77827.
        mMediaVolumeChangeObserver = new VolumeMonitor(getContext());
        mMediaVolumeChangeObserver.setListener(new VolumeMonitor.VolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                //系统音量变化时取消静音
                JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
                AutoCompleteAfterFullscreen currentPlayer = videoNewHomeAdapter.getCurrentPlayer();
                if (currentPlayer != null)
                    currentPlayer.voiceChangeButton.setSelected(false);
                if (JZVideoPlayerManager.getFirstFloor() != null)
                    JZVideoPlayerManager.getFirstFloor().voiceChangeButton.setSelected(false);
                JZMediaManager.isOpenVoice = true;

                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(77827));
            }
        });
        mMediaVolumeChangeObserver.register();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
//                    上报当前可见条目的曝光
                    final int[] range = findRangeLinear((LinearLayoutManager) layoutManager);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the io scheduler. Every type-0 item in the range sends a
                            // videoShow event and a display_topic event. A position of -1 (nothing
                            // visible) or one past the data makes get throw; that is not a
                            // JSONException, so it ends the loop through onError.
                            Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                    for (int i = range[0]; i <= range[1]; i++) {
                                        try {
                                            VideoListAllBean.ItemsBean bean = videoNewHomeAdapter.getData().get(i);
                                            if (bean.getItemType() != 0)
                                                continue;
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("video_name", bean.getZh_name());
                                            jsonObject.put("video_id", bean.getSid());
                                            jsonObject.put("uper_name", bean.getUper_nickename());
                                            jsonObject.put("uper_id", bean.getUper_sid());
                                            // The duration comes from VideoDownloader.getVideoInfo
                                            // parsing the item's video_file value.
                                            jsonObject.put("total_duration", VideoDownloader.getVideoInfo(bean.getVideo_file()).getDuration());

                                            jsonObject.put("current_page", "推荐");
                                            jsonObject.put("video_classification_first", "推荐");
                                            jsonObject.put("scene_id", "homeRecommend");
                                            jsonObject.put("exp_id", "sensors_rec");

                                            jsonObject.put("log_id", bean.getLog_id());

                                            jsonObject.put("retrieve_id", bean.getRetrieve_id());
                                            jsonObject.put("strategy_id", bean.getStrategy_id());
                                            // Records the adapter position i as the module sort
                                            // value; it equals the data index only while there are
                                            // no headers.
                                            jsonObject.put("current_module_sort", i);

                                            jsonObject.put("video_recommendation", true);
                                            jsonObject.put("topic_id", bean.getTopic().getSid());
                                            jsonObject.put("topic_name", bean.getTopic().getName());
                                            EventTracker.track("videoShow", jsonObject);

                                            JSONObject topJsonObject = new JSONObject();
                                            topJsonObject.put("topic_id", bean.getTopic().getSid());
                                            topJsonObject.put("topic_name", bean.getTopic().getName());
                                            topJsonObject.put("current_page", "推荐");
                                            topJsonObject.put("video_classification_first", "推荐");
                                            topJsonObject.put("scene_id", "homeRecommend");
                                            topJsonObject.put("exp_id", "sensors_rec");

                                            topJsonObject.put("log_id", bean.getLog_id());
                                            topJsonObject.put("retrieve_id", bean.getRetrieve_id());
                                            topJsonObject.put("strategy_id", bean.getStrategy_id());

                                            EventTracker.track("display_topic", topJsonObject);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }

                                    }
                                }
                            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                    .subscribe(new Observer<Object>() {

                                        @Override
                                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            e.printStackTrace();
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                        }
                    }, 1000);
                }
            }
        });
        // When a row holding the currently playing data source leaves the window while the player
        // is not full screen (2), every video is released. Release is skipped while a share is in
        // progress or the activity's video-list overlay is open.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    JZVideoPlayer jzvd = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                    if (jzvd != null && JZUtils.dataSourceObjectsContainsUri(jzvd.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                        // 2: 全屏
                        if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                            MainActivity activity = (MainActivity) getActivity();
                            if (!VideoHomeFragment.isClickShare && activity != null && !activity.isVideoListOpen) {
                                //点击分享不释放视频
                                JZVideoPlayerStandard.releaseAllVideos();
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        // First load: the state flags are reset, then the top list (10) and page 1 of 20
        // recommended items are requested. Any exception here is printed and the view stays on the
        // skeleton.
        try {
            pageSize = 1;
            isRefresh = false;
            isLoadMore = false;
            mPresenter.loadTopList(MvpMessage.obtain(this), null, 10);
            mPresenter.loadVideoList(MvpMessage.obtain(RecommendedHomeFragment.this), "推荐", pageSize, 20);
            videoNewHomeAdapter.setOnLoadMoreListener(this, recyclerView);
            LoadMoreFooterView footerView = new LoadMoreFooterView();
            videoNewHomeAdapter.setLoadMoreView(footerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 标题项点击后事件，显示VideoInfoListFragment
     *
     * @param position
     */
    public void onTitleClick(int position, ViewAttr viewAttrs, boolean isComment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {

            ((MainActivity) activity).isVideoListOpen = true;
            clickPosition = position;
            //判断是否需要切换成小窗口
            isAttach = JZVideoPlayerManager.getCurrentJzvd() != null && JZMediaManager.isPlaying()
                    && JZVideoPlayerManager.getCurrentJzvd().positionInList == position;
            if (!isAttach) {
                JZVideoPlayerStandard.releaseAllVideos();
            }
            videoInfoListFragment = VideoInfoListFragment.newInstance();
            videoInfoListFragment.setAttr(viewAttrs);
            videoInfoListFragment.setVideoListBean(videoNewHomeAdapter.getData().get(position));
            videoInfoListFragment.setAttach(isAttach);
            videoInfoListFragment.setComment(isComment);
            videoInfoListFragment.setChannelPosition("推荐");
            if (getActivity() != null && !videoInfoListFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag("acg") == null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.rootView, videoInfoListFragment, "acg");
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // saved its state; the added fragment may then be missing after a restore.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * 关闭VideoInfoListFragment
     */
    public void closeVideoListFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).isVideoListOpen = false;
            if (videoInfoListFragment.isPlayingFirst()) {
                videoInfoListFragment.removeVideoList();
                JZMediaManager.instance().positionInList = clickPosition;
                int findFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // The child index is the adapter position minus the first visible position. For
                // example clickPosition 5 with 0 headers and first visible 3 gives child 2. A row
                // that is off screen yields null and only logs.
                View currentView = recyclerView.getChildAt(clickPosition + videoNewHomeAdapter.getHeaderLayoutCount() - findFirstVisibleItem);
                if (currentView != null) {
                    final PlayerContainer playerContainer = (PlayerContainer) currentView.findViewById(R.id.adapter_video_container);
                    if (!isAttach && playerContainer != null)
                        playerContainer.removeAllViews();
                    // The overlay is removed inside this delayed task, and only if a current
                    // player still exists when the 350 ms delay ends.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                                JZVideoPlayerManager.getCurrentJzvd().attachToContainer(playerContainer);
                                JZVideoPlayerStandard player = (JZVideoPlayerStandard) JZVideoPlayerManager.getCurrentJzvd();
                                player.setVideoList(false);
                                player.bottomProgressBar.setVisibility(View.GONE);
                                player.positionInList = clickPosition;
                                if (getActivity() != null) {
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.remove(videoInfoListFragment);
                                    transaction.commitAllowingStateLoss();
                                }
                            }
                        }
                    }, 350);
                } else {
                    Log.e("VideoListHomeFragment", "view is null ");
                }

            } else {

                JZVideoPlayer.releaseAllVideos();
                FragmentActivity fa = getActivity();
                if (fa != null) {
                    FragmentTransaction transaction = fa.getSupportFragmentManager().beginTransaction();
                    transaction.remove(videoInfoListFragment);
                    transaction.commitAllowingStateLoss();
                    if (isAttach) {
                        int findFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                        View currentView = recyclerView.getChildAt(clickPosition + videoNewHomeAdapter.getHeaderLayoutCount() - findFirstVisibleItem);
                        if (currentView != null) {
                            PlayerContainer playerContainer = (PlayerContainer) currentView.findViewById(R.id.adapter_video_container);
                            // The old row content is removed and replaced by a new player that
                            // carries the row's position and has its bottom progress bar hidden.
                            playerContainer.removeAllViews();
                            final AutoCompleteAfterFullscreen jzvdStd = new AutoCompleteAfterFullscreen(getActivity());
                            jzvdStd.setId(R.id.videoplayer);
                            jzvdStd.positionInList = clickPosition;
                            jzvdStd.setVideoList(false);
                            // State 1 is set directly on the new player before any setUp call.
                            jzvdStd.currentState = 1;
                            jzvdStd.bottomProgressBar.setVisibility(View.GONE);

                            VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(clickPosition);
                            // The player is added to the container at once. The two downloads then
                            // fill it in as their callbacks arrive: the thumbnail through Glide,
                            // and the video URL through setUp.
                            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                                @Override
                                public void onUrlReady(String url, String md5) {
                                    jzvdStd.setUp(url, 1, "");
                                }

                                @Override
                                public void onImageUrlReady(String url, String md5) {
                                    com.bumptech.glide.Glide.with(getActivity()).load(url).into(jzvdStd.thumbImageView);
                                }
                            });
                            try {
                                videoDownloader.download(itemsBean.getThumb_file_key(), itemsBean.getThumb_bucket_sid(), "");
                                videoDownloader.download(VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), ""), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            playerContainer.addView(jzvdStd);
                        }
                    }
                }
            }
        } else {
            Log.e("VideoListHomeFragment", "activity is null ");
        }
    }

    /**
     * Returns the inclusive first and last visible adapter positions; both are -1 when nothing is
     * laid out.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    /**
     * If the adapter already holds a URL for the position, the overlay opens at once; that path
     * reads attr[1] as a Boolean, so callers pass both values. Otherwise the video URL is resolved
     * first with VideoDownloader, and the overlay opens in onUrlReady using only attr[0].
     */
    private void goNoLocalVideoShow(final int position, boolean isComment, Object... attr) {
        if (videoNewHomeAdapter.getVideoUrls().get(position) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
            bundle.putString("videoName", videoNewHomeAdapter.getData().get(position).getZh_name());
            bundle.putString("download", videoNewHomeAdapter.getVideoUrls().get(position));
            bundle.putString("image", videoNewHomeAdapter.getThumbUrls().get(position));
            bundle.putBoolean("comment", isComment);
            bundle.putParcelable("viewAttrs", (ViewAttr) attr[0]);
            bundle.putBoolean("isAttach", (Boolean) attr[1]);
            isClick = false;
            videoClickPosition = position;
            videoId = videoNewHomeAdapter.getData().get(position).getSid();
            onTitleClick(position, (ViewAttr) attr[0], isComment);
        } else {
            //先获取视频地址，再打开视频
            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(final String url, String md5) {
                    Bundle bundle = new Bundle();
                    bundle.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
                    bundle.putString("videoName", videoNewHomeAdapter.getData().get(position).getZh_name());
                    bundle.putString("download", url);
                    bundle.putString("image", videoNewHomeAdapter.getThumbUrls().get(position));
                    bundle.putBoolean("comment", isComment);
                    isClick = false;
                    videoClickPosition = position;
                    videoId = videoNewHomeAdapter.getData().get(position).getSid();
                    onTitleClick(position, (ViewAttr) attr[0], isComment);
                }

                @Override
                public void onImageUrlReady(String url, String md5) {
                }
            });

            try {
                // The key and the second value are read from the item's video_file through
                // getVideoFileValue. A download exception is only printed, and no overlay opens.
                videoDownloader.download(VideoDownloader.getVideoFileValue(videoNewHomeAdapter.getData().get(position).getVideo_file(), "key"), VideoDownloader.getVideoFileValue(videoNewHomeAdapter.getData().get(position).getVideo_file(), ""), "video");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected HomeRecommendLoader getPresenter() {
        return new HomeRecommendLoader();
    }


    /**
     * Stores whether the current player is in state 6 in the shared VideoHomeFragment.isClickShare
     * flag, which the detach listener reads before it releases videos. With no current player the
     * flag becomes false, and any exception leaves it as it was.
     */
    @Override
    public void onPause() {
        try {
            if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                if (JZVideoPlayerManager.getCurrentJzvd().currentState == 6) {
                    VideoHomeFragment.isClickShare = true;
                } else {
                    VideoHomeFragment.isClickShare = false;
                }
            } else
                VideoHomeFragment.isClickShare = false;
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register() in initData, so a recreated view does not leave the previous
        // observer listening.
        mMediaVolumeChangeObserver.unregister();
    }

    public void showMessage(String message) {

    }

    public void showLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void hideLoading() {

    }

    /**
     * Returns true after launching the login screen (tagged with its source page); callers should
     * stop their action in that case.
     */
    boolean isToLogin() {
        if (KSJApp.getUserInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("original_page", "点赞");
            LoginActivity.start(getActivity(), bundle);
            return true;
        }
        return false;
    }

    /**
     * Goes back to page 1 and disables load-more, so the footer cannot start a page request while
     * the refresh is pending. It clears the adapter caches and requests the top list and page 1
     * again.
     */
    @Override
    public void onRefresh() {
        isRefresh = true;
        isLoadMore = false;
        pageSize = 1;
        videoNewHomeAdapter.setEnableLoadMore(false);
        videoNewHomeAdapter.clearCaches();
        mPresenter.loadTopList(MvpMessage.obtain(this), null, 10);
        mPresenter.loadVideoList(MvpMessage.obtain(this), "推荐", pageSize, 20);
    }

    /**
     * Any message reaching this callback runs the autoplay check when the global auto-video
     * setting is on. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (KSJApp.autoVideoEnabled) {
                getRecyclerPosition();
            }
            return false;
        }
    });

    /**
     * Presenter results: what 0 is a page of videos, 9 the top list, 1 a failed page load, and 5 a
     * list of liked items. Nothing is handled before the view is bound.
     */
    @Override
    public void handleMessage(MvpMessage message) {
        if (recyclerView == null)
            return;
        switch (message.what) {
            case 0:
                if (message.obj instanceof VideoListAllBean) {
                    final VideoListAllBean list = (VideoListAllBean) message.obj;
                    final List<VideoListAllBean.ItemsBean> returnBeen = list.getItems();
                    // Stamps every item with the page's strategy and log ids, and with its
                    // retrieve id only when one was returned, so exposure events can report them.
                    if (returnBeen != null && returnBeen.size() > 0) {
                        for (VideoListAllBean.ItemsBean itemsBean : returnBeen) {
                            if (list.getRetrieve_id() != null) {
                                itemsBean.setRetrieve_id(list.getRetrieve_id());
                            }
                            itemsBean.setStrategy_id(list.getStrategy_id());
                            itemsBean.setLog_id(list.getLog_id());
                        }

                        // Append branch: items already in the adapter are removed from the new
                        // page using ItemsBean.equals, and the rest are appended. Any exception in
                        // this block skips the append and loadMoreComplete.
                        if (!isRefresh && isLoadMore) {
                            try {
                                List<VideoListAllBean.ItemsBean> beanList = videoNewHomeAdapter.getData();
                                for (Iterator<VideoListAllBean.ItemsBean> iterator = returnBeen.iterator(); iterator.hasNext(); ) {
                                    VideoListAllBean.ItemsBean itemsBean = iterator.next();
                                    for (VideoListAllBean.ItemsBean itemsBean1 : beanList) {
                                        if (itemsBean.equals(itemsBean1)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                videoNewHomeAdapter.addData(returnBeen);
                                videoNewHomeAdapter.loadMoreComplete();
                            } catch (Exception e) {

                            }
                            // Swipe-to-refresh was disabled by onLoadMoreRequested and is enabled
                            // again here.
                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            // Replace branch: a blank item of type 1 is inserted at index 1. For
                            // example 20 returned items become 21, with the blank item second.
                            if (returnBeen.size() > 0) {
                                VideoListAllBean.ItemsBean itemsBean = new VideoListAllBean.ItemsBean();
                                itemsBean.setItem_type(1);
                                returnBeen.add(1, itemsBean);
                            }
                            // The stored top list is pushed back into the adapter before the new
                            // data replaces the old rows.
                            if (videoListAllBeanItems != null) {
                                videoNewHomeAdapter.setItemsAndNotify(videoListAllBeanItems);
                            }
                            videoNewHomeAdapter.setNewData(returnBeen);
                            // The size check counts the inserted item. For example 8 returned
                            // items become 9, which is under 10, so load-more ends; 9 items become
                            // 10 and load-more stays enabled.
                            if (returnBeen.size() < 10) {
                                videoNewHomeAdapter.loadMoreEnd();
                            } else {
                                videoNewHomeAdapter.setEnableLoadMore(true);
                            }
                            if (recyclerView != null) {
                                // Stopping the spinner is posted so it runs after the current
                                // layout pass.
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (swipeRefreshLayout != null) {
                                            swipeRefreshLayout.setRefreshing(false);
                                        }
                                    }
                                });
                                try {
                                    show.hide();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                            // After new data, the autoplay check is scheduled 300 ms later, so the
                            // rows are laid out before players are measured.
                            if (handler != null) {
                                handler.sendEmptyMessageDelayed(0, 300);
                            }
                        }
                        if (fragment != null)
                            fragment.setVisibility(View.GONE);
                    } else {
                        // An empty page during load-more ends paging. An empty refresh only stops
                        // the spinner and enables load-more again.
                        if (!isRefresh && isLoadMore) {
                            swipeRefreshLayout.setEnabled(true);
                            videoNewHomeAdapter.loadMoreEnd();
                        } else {
                            if (recyclerView != null) {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (swipeRefreshLayout != null) {
                                            swipeRefreshLayout.setRefreshing(false);
                                            videoNewHomeAdapter.setEnableLoadMore(true);
                                        }
                                    }
                                });
                            }
                        }
                        // The skeleton is hidden here only when the adapter is still empty, so the
                        // empty view can show.
                        if (videoNewHomeAdapter.getData().size() == 0) {
                            try {
                                show.hide();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                break;
            case 9:
                // The items are stored and handed to the adapter with setItems, which does not
                // notify the adapter; the next replacing page uses setItemsAndNotify.
                videoListAllBeanItems = ((VideoListAllBean) message.obj).getItems();
                videoNewHomeAdapter.setItems(videoListAllBeanItems);
                break;

            // A failed page load is handled like an empty result: load-more ends during paging,
            // otherwise the spinner stops, and the skeleton is hidden if nothing is shown.
            case 1:
                if (!isRefresh && isLoadMore) {
                    swipeRefreshLayout.setEnabled(true);
                    videoNewHomeAdapter.loadMoreEnd();
                } else {
                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeRefreshLayout != null) {
                                    swipeRefreshLayout.setRefreshing(false);
                                    videoNewHomeAdapter.setEnableLoadMore(true);
                                }
                            }
                        });
                    }
                }
                if (videoNewHomeAdapter.getData().size() == 0) {
                    try {
                        show.hide();
                    } catch (Exception e) {

                    }
                }
                break;
            case 5:
                // A non-empty list sets isGetUper and gets a blank item added at both ends. An
                // empty list hides emptyVideo and shows a VideoUpLikeFragment in the fragment
                // container.
                List<MyLikeCenterBean.ItemsBean> returenBean = (List<MyLikeCenterBean.ItemsBean>) message.obj;
                if (returenBean != null && returenBean.size() > 0) {
                    isGetUper = true;
                    returenBean.add(0, new MyLikeCenterBean.ItemsBean());
                    returenBean.add(new MyLikeCenterBean.ItemsBean());
                } else {
                    emptyVideo.setVisibility(View.GONE);
                    VideoUpLikeFragment videoUpLikeFragment = VideoUpLikeFragment.newInstance();
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.fragment, videoUpLikeFragment, "videoUpLikeFragment");
                    fragmentTransaction.commitAllowingStateLoss();
                    fragment.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a request tag from the type followed by the current time in milliseconds; a null type
     * gives the time alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * type  wx_wechat  好友
     * type  wx_moment  朋友圈
     */
    public void pushWxShare(String title, String content, String bitmapFile, String webUrl, String type, String user_sid) {
        VideoHomeFragment.isClickShare = true;

        switch (type) {
            case "wx_wechat":
                try {
                    String h5WxUrl = "https://share.example/web/index.html#";
                    // The link is the share page followed by /video, with the item's sid as
                    // video_sid and the sharing user's sid as from_user_sid.
                    String url = String.format("%s/video?video_sid=%s&from_user_sid=%s", h5WxUrl, content, user_sid);

                    String msgTile = title;
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject mediaObject = new WXWebpageObject();
                    mediaObject.webpageUrl = url;
                    msg.mediaObject = mediaObject;
                    msg.title = msgTile;
                    // A null webUrl selects the fixed promotional description; otherwise webUrl
                    // itself becomes the description text.
                    if (webUrl == null) {
                        msg.description = "快下载海鸥看世界，看英语短视频吧";
                    } else {
                        msg.description = webUrl;
                    }
                    if (bitmapFile == null) {
                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
                        // The thumbnail is scaled to 150 by 150 and compressed to JPEG bytes, and
                        // the decoded source bitmap is recycled once the scaled copy exists.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    } else {

                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeFile(bitmapFile);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    }
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    IWXAPI wxapi = ((KSJApp) getActivity().getApplicationContext()).getWxApi();
                    // The request is sent only when WeChat is installed; otherwise a toast tells
                    // the user.
                    boolean b = wxapi.isWXAppInstalled();
                    if (b) {
                        wxapi.sendReq(req);
                    } else {
                        ToastUtils.show(KSJApp.getAppContext(), "未安装微信");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "wx_moment":
                try {
                    // Same build as the chat-session case; only the scene set below differs.
                    String h5WxUrl = "https://share.example/web/index.html#";
                    String url = String.format("%s/video?video_sid=%s&from_user_sid=%s", h5WxUrl, content, user_sid);

                    String msgTile = title;
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject mediaObject = new WXWebpageObject();
                    mediaObject.webpageUrl = url;
                    msg.mediaObject = mediaObject;
                    msg.title = msgTile;
                    if (webUrl == null) {
                        msg.description = "快下载海鸥看世界，看英语短视频吧";
                    } else {
                        msg.description = webUrl;
                    }
                    if (bitmapFile == null) {
                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    } else {

                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeFile(bitmapFile);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    }
                    final SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    // Timeline scene, unlike WXSceneSession in the chat-session case.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    IWXAPI wxapi = ((KSJApp) getActivity().getApplicationContext()).getWxApi();
                    boolean b = wxapi.isWXAppInstalled();
                    if (b) {
                        wxapi.sendReq(req);
                    } else {
                        ToastUtils.show(KSJApp.getAppContext(), "未安装微信");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    /**
     * Requests the next page and disables swipe-to-refresh until handleMessage reports the result,
     * so a refresh cannot start in the middle of paging.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        isLoadMore = true;
        pageSize = pageSize + 1;
        mPresenter.loadVideoList(MvpMessage.obtain(RecommendedHomeFragment.this), "推荐", pageSize, 20);
        swipeRefreshLayout.setEnabled(false);
    }

    /**
     * Static scroll listener: onScrolled keeps the visible range up to date, and when scrolling
     * stops with autoplay enabled it plays the first fully visible player. It holds no reference
     * to the fragment; it only writes the static autoPosition.
     */
    private static class VideoAutoPlayScrollListener extends RecyclerView.OnScrollListener {

        /**
         * Only TAG_AUTO_PLAY_VIDEO is passed by onScrollStateChanged here.
         */
        private enum PlayAction {TAG_AUTO_PLAY_VIDEO, TAG_PAUSE_VIDEO}

        private int firstVisiblePosition = 0;
        private int lastVisiblePosition = 0;
        private int visibleCount = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    if (KSJApp.autoVideoEnabled)
                        handleVideoAction(recyclerView, PlayAction.TAG_AUTO_PLAY_VIDEO);
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
            if (layout instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) layout;
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // visibleCount is last minus first. For example first 3 and last 5 give 2, so
                // handleVideoAction checks child indexes 0 and 1.
                visibleCount = lastVisiblePosition - firstVisiblePosition;
            }
        }


        /**
         * 对第一个完全可见的视频执行播放或暂停
         */
        public void handleVideoAction(RecyclerView recyclerView, PlayAction action) {
            // Child index i follows layout order, so firstVisiblePosition plus i gives the adapter
            // position stored in autoPosition. The first fully visible player found ends the loop.
            for (int i = 0; i < visibleCount; i++) {
                if (recyclerView != null && recyclerView.getChildAt(i) != null
                        && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                    View child = recyclerView.getChildAt(i);
                    if (child != null) {
                        if (child.findViewById(R.id.videoplayer) instanceof AutoCompleteAfterFullscreen) {
                            //进行播放或者暂停处理
                            AutoCompleteAfterFullscreen view = (AutoCompleteAfterFullscreen) recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                            Rect rect = new Rect();
                            view.getLocalVisibleRect(rect);
                            int h = view.getHeight();
                            if (rect.top == 0 && rect.bottom == h) {
                                //完全可见
                                autoPosition = firstVisiblePosition + i;
                                applyPlayAction(action, view);
                                break;
                            }
                        }
                    }
                }
            }


        }

        /**
         * Both actions toggle the player by clicking its start button. Autoplay clicks only when
         * the state is not 3 and also marks the voice button selected; pause clicks only when the
         * state is not 5.
         */
        private void applyPlayAction(PlayAction action, AutoCompleteAfterFullscreen view) {
            switch (action) {
                case TAG_AUTO_PLAY_VIDEO:
                    // 3: 正在播放
                    if (view.currentState != 3) {
                        view.startButton.performClick();
                        view.voiceChangeButton.setSelected(true);
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    // 5: 已暂停
                    if (view.currentState != 5) {
                        view.startButton.performClick();
                    }
                    break;
            }
        }
    }
}
