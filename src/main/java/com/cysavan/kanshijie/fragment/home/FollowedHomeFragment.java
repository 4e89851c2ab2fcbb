/*
 * Drives the home screen's followed-videos tab: a paged, pull-to-refresh video list whose header
 * is a horizontal strip of followed topics, with inline players that start by themselves once a
 * row is fully on screen. Requests go out through the presenter and come back in handleMessage.
 * There message.what tells video pages from the followed-topic list, and pageSize, isRefresh and
 * isLoadMore decide whether a page replaces the list or is appended to it. A tap on a row goes
 * through goToVideoShow, which picks a downloaded file or a remote address; onTitleClick then lays
 * a detail fragment over the activity, and closeVideoListFragment later hands the player back to
 * its row. Follow and like changes travel as bus events that receiveEvent applies to the loaded
 * rows, and the rows visible after each scroll are reported to EventTracker.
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
import android.support.v4.app.FragmentManager;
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

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.careup.CareUpUserCenterActivity;
import com.cysavan.kanshijie.activity.ip.IpCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.CustomTopicActivity;
import com.cysavan.kanshijie.activity.video.SelectUpActivity;
import com.cysavan.kanshijie.adapter.topic.HomeTopTopicAdapter;
import com.cysavan.kanshijie.adapter.videohome.FollowedHomeAdapter;
import com.cysavan.kanshijie.audio.VolumeMonitor;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.EventFreshBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.cysavan.kanshijie.fragment.topic.FollowedEmptyFragment;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoInfoListFragment;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.BitmapCompressor;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.lzy.okserver.download.EncryptionUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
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

/**
 * 视频列表
 */

@NBSInstrumented
public class FollowedHomeFragment extends BaseFragment<HomeTopicVideoLoader> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {
    /**
     * Page labels for this screen. This class reads only tags[1], which names the page for the
     * adapter, for the login and detail screens it opens, and for every tracking event it sends.
     */
    public static final String[] tags = {"推荐", "关注"};


    /**
     * Holds the child FollowedEmptyFragment. It is made visible only when a topic list comes back
     * empty, or when an empty video page meets a strip holding just the two blank topics. It is
     * hidden again whenever videos or topics arrive.
     */
    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Plain empty-state view for an empty page that is not a load-more. It is shown when no unused
     * topic reply is pending, or when the strip holds at least one real topic, and it is hidden
     * whenever a page has items.
     */
    @BindView(R.id.empty_video)
    View emptyVideo;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    List<VideoListAllBean.ItemsBean> list = new ArrayList<>();
    /**
     * Horizontal topic strip from the list header. Whenever case 5 fills it, a blank item is added
     * before and after the topics, so positions 0 and size - 1 are the two action items handled in
     * the strip's click listener.
     */
    RecyclerView topUper;

    /**
     * Skeleton placeholder laid over recyclerView in initData. handleMessage hides it once a page
     * with items is shown or the list turns out empty, and a hide that throws is only printed.
     */
    private com.ethanhua.skeleton.SkeletonScreen show;

    private FollowedHomeAdapter videoNewHomeAdapter;
    VideoListAllBean.ItemsBean sensorsData;
    private HomeTopTopicAdapter homeTopUperAdapter;
    /**
     * Holds a page number, not a size. It is 1 after initData or onRefresh and goes up by one per
     * load-more request, while each request asks for 20 items. After a refresh and two load-mores
     * it reads 3.
     */
    private int pageSize = 1;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Watches system volume changes. It is registered in initData and unregistered in
     * onDestroyView, the span in which the adapter its callback touches is set up.
     */
    private VolumeMonitor mMediaVolumeChangeObserver;

    /**
     * Returns the detail fragment last built by onTitleClick, or whatever setVideoInfoListFragment
     * stored; it is null before either runs.
     */
    public VideoInfoListFragment getVideoInfoListFragment() {
        return videoInfoListFragment;
    }

    public void setVideoInfoListFragment(VideoInfoListFragment videoInfoListFragment) {
        this.videoInfoListFragment = videoInfoListFragment;
    }

    private VideoInfoListFragment videoInfoListFragment;
    private VideoListAllBean hot;
    /**
     * isRefresh and isLoadMore tell handleMessage how to apply a page. Only the pair false/true,
     * set by onLoadMoreRequested, appends. onRefresh's true/false and initData's false/false both
     * replace the list.
     */
    boolean isRefresh = false;
    boolean isLoadMore = false;
    JSONObject sensorsJsonObject = new JSONObject();
    String sensorsType = null;

    /**
     * Data index, header excluded, of the row last tapped or opened; it is -1 until then.
     * onItemClick uses it with isClick to drop repeat taps, and closeVideoListFragment returns the
     * player to this row.
     */
    private int clickPosition=-1;
    /**
     * True from an item tap until goToVideoShow or goNoLocalVideoShow reaches onTitleClick. While
     * a remote address is still being resolved, further taps on the same row are ignored, but taps
     * on another row go through.
     */
    private boolean isClick;

    /**
     * The empty Bundle matters. initData returns at once when getArguments() is null, so an
     * instance made with the bare constructor gets no adapter, no listeners and no first request.
     */
    public static FollowedHomeFragment newInstance() {
        Bundle args = new Bundle();
        FollowedHomeFragment fragment = new FollowedHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected HomeTopicVideoLoader getPresenter() {
        return new HomeTopicVideoLoader();
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_list_home, container, false);
    }

    /**
     * Becoming visible schedules message 0 after 300 ms, so the list has laid out before the
     * fully-visible check in getRecyclerPosition runs. Becoming hidden drops that pending message,
     * so a tab that was left does not start a video.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


        if (handler != null)
            if (isVisibleToUser)
                handler.sendEmptyMessageDelayed(0, 300);
            else
                handler.removeMessages(0);
    }

    /**
     * Every message, whatever its what, runs getRecyclerPosition, but only while
     * KSJApp.autoVideoEnabled is set. Returning false lets the Handler's own handleMessage run as
     * well. Messages come from setUserVisibleHint and from handleMessage after a fresh page is
     * shown.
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
     * Scans the attached rows from the top and stops at the first player that is fully visible,
     * starting it if it is not already in state 3, so at most one player is started per call.
     * Example: a 400 px player whose visible rect runs from 0 to 400 qualifies; one scrolled 50 px
     * under the top reports 50 to 400 and is skipped.
     */
    public void getRecyclerPosition() {
        if (recyclerView == null)
            return;

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null || !(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        // getChildCount and getChildAt cover attached views only, so rows already scrolled away
        // are never considered.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView != null && recyclerView.getChildAt(i)!=null&&recyclerView.getChildAt(i)
                    .findViewById(R.id.videoplayer) != null
                    && recyclerView.getChildAt(i)
                    .findViewById(R.id.videoplayer) instanceof JZVideoPlayerStandard) {
                final AutoCompleteAfterFullscreen viewById = (AutoCompleteAfterFullscreen) recyclerView
                        .getChildAt(i)
                        .findViewById(R.id.videoplayer);
                //可视高度
                Rect visibleRect = new Rect();
                // The visible rect is measured in the player's own coordinates, so the test below
                // needs top 0 and bottom equal to the full height.
                viewById.getLocalVisibleRect(visibleRect);
                //视频高度
                int videoheight = viewById.getHeight();
                //最顶上
                if (visibleRect.top == 0 && visibleRect.bottom == videoheight) {
                    // 3: playing
                    if (viewById.currentState != 3) {
                        // The player is started by pressing its own start button, so it runs its
                        // normal start path. The voice button is then marked selected, a state the
                        // volume listener in initData clears again when the system volume changes.
                        viewById.startButton.performClick();
                        viewById.voiceChangeButton.setSelected(true);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Static, so it is shared by every instance. AutoPlayScrollListener writes here the adapter
     * position, header included, of the row it last acted on.
     */
    public static int autoPosition = -1;


    /**
     * Runs only when arguments are present. Order matters: first the adapter and its listeners,
     * then the header strip, whose topic request also goes out here, then header and adapter
     * binding, the skeleton, caches, and the scroll and detach listeners. Last comes the first
     * page request, whose reply in handleMessage uses all of them.
     */
    @Override
    protected void initData() {
        if (getArguments() == null) return;
        // This is a static field of the player library, so from here on every player that reads it
        // goes landscape in fullscreen, not only the players in this list.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#E8361A"));

        videoNewHomeAdapter = new FollowedHomeAdapter(list);
        // The adapter is told it serves the followed page, the same label used in tracking below.
        videoNewHomeAdapter.setCurrentPage(tags[1]);
        videoNewHomeAdapter.setPlayListener(new FollowedHomeAdapter.PlayListener() {


            @Override
            public void onVideoPlay(String sid) {

            }

            // Here position is used directly as a data index. When a cover address is given, Glide
            // first downloads it to a local file whose path becomes the WeChat thumbnail. Without
            // one, pushWxShare falls back to the launcher icon. Both paths read the signed-in
            // user's sid, so a user must be logged in.
            @Override
            public void onShare(String shareType, int position, final String file) {
                final VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
                if (null != itemsBean) {
                    if (file != null) {
                        Glide.with(KSJApp.getAppContext())
                                .load(file)
                                .downloadOnly(new SimpleTarget() {
                                    @Override
                                    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                                        onFileReady((File) resource, glideAnimation);
                                    }

                                    // Receives the local file Glide stored for the cover and
                                    // passes its absolute path on as the share thumbnail.
                                    public void onFileReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> glideAnimation) {
                                        String path = resource.getAbsolutePath();
                                        pushWxShare(itemsBean.getZh_name(), itemsBean.getSid(), path, null, shareType, KSJApp.getUserInfo().getUser_sid());

                                    }
                                });
                    } else {
                        pushWxShare(itemsBean.getZh_name(), itemsBean.getSid(), file, null, shareType, KSJApp.getUserInfo().getUser_sid());

                    }
                }
            }


            @Override
            public void onPlayerClick(int position) {
                int[] location = new int[2];
                View view = videoNewHomeAdapter.getViewByPosition(position,R.id.adapter_video_container);
                if (view != null) {
                    view.getLocationOnScreen(location);

                    ViewAttr attr=new ViewAttr();
                    attr.setX(location[0]);
                    attr.setY(location[1]);
                    attr.setWidth(view.getWidth());
                    attr.setHeight(view.getHeight());


                    // Example: with one header view, adapter position 4 becomes data index 3.
                    // extra[0] is the ViewAttr and extra[1] is the isAttach value left by the
                    // previous onTitleClick, which goNoLocalVideoShow casts back.
                    goToVideoShow(position-videoNewHomeAdapter.getHeaderLayoutCount(),false,attr,isAttach);
                }
            }
        });
        // Lays out 30 px beyond the visible area, so a row just past the edge is bound before it
        // scrolls in.
        linearLayoutManager = new LinearLayoutManager(getContext()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 30;
            }


        };

        recyclerView.setLayoutManager(linearLayoutManager);
        // Handles auto-play on scroll. A second scroll listener, added further down, reports the
        // visible rows once scrolling stops.
        recyclerView.addOnScrollListener(new AutoPlayScrollListener());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.download_downloading_empty, null);
        // The header layout holds the followed-topic strip, which becomes the adapter's header at
        // the setHeaderView call below.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.video_list_top, null);
        topUper = headerView.findViewById(R.id.topUper);
        ImageView empty_img = view.findViewById(R.id.empty_img);
        View topView = view.findViewById(R.id.topView);
        TextView empty_text = view.findViewById(R.id.empty_text);
        TextView button = view.findViewById(R.id.button);
        empty_text.setText("还没有关注，快去关注up主吧");
        button.setVisibility(View.GONE);
        empty_img.setImageResource(R.mipmap.default_message_empty);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                SelectUpActivity.start(getContext(), new Bundle());
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        topView.setVisibility(View.GONE);
        topUper.setVisibility(View.VISIBLE);
        // Starts with an empty list; case 5 of handleMessage supplies the topics.
        homeTopUperAdapter = new HomeTopTopicAdapter(R.layout.item_home_top_uper_small, new ArrayList<TopicFollowedBean.ItemsBean>());
        topUper.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        homeTopUperAdapter.bindToRecyclerView(topUper);
        // Positions 0 and size - 1 are the blank items that case 5 adds. Position 0 opens
        // CustomTopicActivity, the last one opens CareUpUserCenterActivity, and anything between
        // is a real topic whose centre is opened. Example: three followed topics give five items,
        // with the real ones at 1 to 3.
        homeTopUperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.uper_icon:
                        if (position == 0) {
                            CustomTopicActivity.start(getActivity(), new Bundle());
                        } else if (position == homeTopUperAdapter.getData().size() - 1) {
                            CareUpUserCenterActivity.start(getActivity(), null);
                        } else {
                            String sid = homeTopUperAdapter.getData().get(position).getSid();
                            Bundle bundle = new Bundle();
                            bundle.putString("uniqueId", sid);
                            bundle.putString("from", "视频详情页");
                            IpCenterActivity.start(getActivity(), bundle);
                        }
                        break;
                    // Signed-out users are sent to login, tagged with this page. Signed-in users
                    // tapping either end item send a button-click event and open the same screen
                    // the icon opens.
                    case R.id.small_like:
                        if (null == KSJApp.getUserInfo()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", tags[1]);
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        if (position == 0) {
                            try {
                                JSONObject jsonObject5 = new JSONObject();
                                jsonObject5.put("buttonType", "普通按钮");
                                jsonObject5.put("moduleTitle", "首页");
                                jsonObject5.put("tabTitle", tags[1]);
                                jsonObject5.put("buttonName", "添加关注");
                                EventTracker.track("buttonClick", jsonObject5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CustomTopicActivity.start(getActivity(), new Bundle());
                        } else if (position == homeTopUperAdapter.getData().size() - 1) {
                            try {
                                JSONObject jsonObject5 = new JSONObject();
                                jsonObject5.put("buttonType", "普通按钮");
                                jsonObject5.put("moduleTitle", "首页");
                                jsonObject5.put("tabTitle", tags[1]);
                                jsonObject5.put("buttonName", "查看全部");
                                EventTracker.track("buttonClick", jsonObject5);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            CareUpUserCenterActivity.start(getActivity(), null);
                        } else {
                            // The button's selected state mirrors the follow state. When it is
                            // selected, the tap unfollows by calling loadUploaderStats and posting
                            // 1376262. Otherwise the tap follows by calling loadUploaderInfo and
                            // posting 1376261. receiveEvent handles both codes to update every
                            // video row of that topic.
                            if (view.isSelected()) {
                                view.setSelected(false);
                                String topicSid = homeTopUperAdapter.getData().get(position).getSid();
                                mPresenter.loadUploaderStats(MvpMessage.obtain(FollowedHomeFragment.this), topicSid);
                                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376262, topicSid));
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("topic_id", homeTopUperAdapter.getData().get(position).getSid());
                                    jsonObject.put("topic_name", homeTopUperAdapter.getData().get(position).getName());
                                    jsonObject.put("topic_fans_count", homeTopUperAdapter.getData().get(position).getFollow_count());
                                    jsonObject.put("topic_video_count", homeTopUperAdapter.getData().get(position).getVideo_count());
                                    jsonObject.put("topic_recommendation", homeTopUperAdapter.getData().get(position).isIs_recommended());
                                    jsonObject.put("current_page", tags[1]);
                                    jsonObject.put("follow_type", "取消关注");
                                    EventTracker.track("follow_topic", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                view.setSelected(true);
                                String topicSid = homeTopUperAdapter.getData().get(position).getSid();
                                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376261, topicSid));
                                mPresenter.loadUploaderInfo(MvpMessage.obtain(FollowedHomeFragment.this), topicSid);
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("topic_id", homeTopUperAdapter.getData().get(position).getSid());
                                    jsonObject.put("topic_name", homeTopUperAdapter.getData().get(position).getName());
                                    jsonObject.put("topic_fans_count", homeTopUperAdapter.getData().get(position).getFollow_count());
                                    jsonObject.put("topic_video_count", homeTopUperAdapter.getData().get(position).getVideo_count());
                                    jsonObject.put("topic_recommendation", homeTopUperAdapter.getData().get(position).isIs_recommended());
                                    jsonObject.put("current_page", tags[1]);
                                    jsonObject.put("follow_type", tags[1]);
                                    EventTracker.track("follow_topic", jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        break;
                }
            }
        });
        // Requests the followed topics with the arguments "1" and "10"; the reply is handled under
        // case 5. onRefresh sends the same request.
        mPresenter.loadTopicFollowed(MvpMessage.obtain(this), "1", "10");


        // With this header in place the header count is 1. Every conversion below between adapter
        // positions and data indexes adds or subtracts that count.
        videoNewHomeAdapter.setHeaderView(headerView);
        videoNewHomeAdapter.bindToRecyclerView(recyclerView);
        // Skeleton rows from the placeholder layout stand in for the real adapter, without
        // shimmer, until handleMessage calls hide.
        show = com.ethanhua.skeleton.Skeleton.bind(recyclerView)
                .adapter(videoNewHomeAdapter)
                .shimmer(false)
                .frozen(false)
                .load(R.layout.item_video_home_recycler_defalt)
                .show();
        // Up to 20 recycled views of type 0 are pooled, and 30 off-screen rows are kept bound
        // before they reach the pool. A short scroll back therefore reuses rows without binding
        // them again.
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 20);
        recyclerView.setRecycledViewPool(recycledViewPool);
        recyclerView.setItemViewCacheSize(30);
        // Only rows of item type 0 open the detail screen. Here position is a data index, so the
        // header count is added to find the row's container.
        videoNewHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, final int position) {
                if (videoNewHomeAdapter.getData().get(position).getItemType() == 0) {
                    // A second tap on the same row while isClick is still set is dropped, so a
                    // slow address lookup cannot open the detail screen twice.
                    if (isClick && clickPosition == position) {
                        return;
                    }
                    isClick = true;

                    clickPosition = position;
                    int[] location = new int[2];
                    View view1  = adapter.getViewByPosition(position+videoNewHomeAdapter.getHeaderLayoutCount(),R.id.adapter_video_container);

                    view1.getLocationOnScreen(location);

                    ViewAttr attr=new ViewAttr();
                    attr.setX(location[0]);
                    attr.setY(location[1]);
                    attr.setWidth(view1.getWidth());
                    attr.setHeight(view1.getHeight());


                    goToVideoShow(position,false,attr,isAttach);
                }
            }
        });
        // like_uper follows the row's topic. After the login check it calls loadUploaderInfo and
        // posts 1376261, and receiveEvent then hides the button on every row of that topic.
        videoNewHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    case R.id.like_uper:
                        if (null == KSJApp.getUserInfo()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page", tags[1]);
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        VideoListAllBean.ItemsBean bean2 = videoNewHomeAdapter.getData().get(position);
                        mPresenter.loadUploaderInfo(MvpMessage.obtain(FollowedHomeFragment.this), bean2.getTopic().getSid());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376261, bean2.getTopic().getSid()));
                        // The row's bean and its button change at once, without waiting for the
                        // request to return.
                        bean2.getTopic().setIs_followed(1);
                        view.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("topic_id", homeTopUperAdapter.getData().get(position).getSid());
                            jsonObject.put("topic_name", homeTopUperAdapter.getData().get(position).getName());
                            jsonObject.put("topic_fans_count", homeTopUperAdapter.getData().get(position).getFollow_count());
                            jsonObject.put("topic_video_count", homeTopUperAdapter.getData().get(position).getVideo_count());
                            jsonObject.put("topic_recommendation", homeTopUperAdapter.getData().get(position).isIs_recommended());
                            jsonObject.put("current_page", tags[1]);
                            jsonObject.put("follow_type", "关注");
                            EventTracker.track("follow_topic", jsonObject);
                            // position indexes the video list, so the header topic list may be
                            // shorter: an out-of-range index only drops this tracking event.
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    // Takes the same path as a row tap, but isComment is true, which onTitleClick
                    // passes to the detail fragment through setComment.
                    case R.id.comment_this:

                        int[] location = new int[2];
                        View view2 = adapter.getViewByPosition(position+ videoNewHomeAdapter.getHeaderLayoutCount(),R.id.adapter_video_container);
                        view2.getLocationOnScreen(location);
                        ViewAttr attr=new ViewAttr();
                        attr.setX(location[0]);
                        attr.setY(location[1]);
                        attr.setWidth(view2.getWidth());
                        attr.setHeight(view2.getHeight());
                        goToVideoShow(position,true,attr,isAttach);

                        break;
                    // Opens IpCenterActivity for the row's topic sid, tagged as coming from the
                    // video list.
                    case R.id.user_center:
                        String sid = videoNewHomeAdapter.getData().get(position).getTopic().getSid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId", sid);
                        bundle.putString("from", "视频列表");
                        IpCenterActivity.start(getActivity(), bundle);
                        break;
                }
            }
        });


        // Any system volume change sets the player to full volume and clears the voice button on
        // both the fullscreen player and the first-floor player. It also sets
        // JZMediaManager.isOpenVoice and posts 77827, undoing the selected state that auto-start
        // leaves on the voice button.
        mMediaVolumeChangeObserver = new VolumeMonitor(getContext());
        mMediaVolumeChangeObserver.setListener(new VolumeMonitor.VolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
                AutoCompleteAfterFullscreen player = videoNewHomeAdapter.getFullscreenPlayer();
                if (player != null) {
                    player.voiceChangeButton.setSelected(false);
                }
                if (JZVideoPlayerManager.getFirstFloor() != null) {
                    JZVideoPlayerManager.getFirstFloor().voiceChangeButton.setSelected(false);
                }
                JZMediaManager.isOpenVoice = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(77827));

            }
        });
        // Paired with unregister in onDestroyView.
        mMediaVolumeChangeObserver.register();

        // Reports which rows were seen, once scrolling comes to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (!(layoutManager instanceof LinearLayoutManager)) {
                    return;
                }
                // 停止滑动后上报可见条目的曝光数据
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The range is captured at the moment scrolling stops. The report runs one
                    // second later on that range, even if the list has moved in between.
                    final int[] range = findRangeLinear((LinearLayoutManager) layoutManager);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The Observable only moves the loop onto an io thread. It emits
                            // nothing and never completes, so of the observer's methods only
                            // onError can fire, and it prints the error.
                            Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> e) throws Exception {
                                    // Each item in range sends two events, videoShow and
                                    // display_topic. A JSONException skips only the current item;
                                    // any other error ends the loop and goes to onError. The range
                                    // is in adapter positions, so the header is taken off.
                                    int header = videoNewHomeAdapter.getHeaderLayoutCount();
                                    for (int i = Math.max(range[0] - header, 0); i <= range[1] - header; i++) {
                                        try {
                                            VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(i);
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("video_name", itemsBean.getZh_name());
                                            jsonObject.put("video_id", itemsBean.getSid());
                                            jsonObject.put("uper_name", itemsBean.getUper_nickename());
                                            jsonObject.put("uper_id", itemsBean.getUper_sid());
                                            jsonObject.put("total_duration", VideoDownloader.getVideoInfo(itemsBean.getVideo_file()).getDuration());
                                            jsonObject.put("current_page", tags[1]);
                                            jsonObject.put("video_classification_first",tags[1]);
                                            jsonObject.put("scene_id","homeRecommend");
                                            jsonObject.put("exp_id","sensors_rec");
                                            jsonObject.put("log_id", itemsBean.getLog_id());
                                            jsonObject.put("retrieve_id", itemsBean.getRetrieve_id());
                                            jsonObject.put("strategy_id", itemsBean.getStrategy_id());
                                            // Data index of the row, with 0 for the first video
                                            // below the header.
                                            jsonObject.put("current_module_sort", i);
                                            jsonObject.put("topic_id", itemsBean.getTopic().getSid());
                                            jsonObject.put("topic_name",itemsBean.getTopic().getName());
                                            jsonObject.put("video_recommendation",true);
                                            EventTracker.track("videoShow", jsonObject);
                                            JSONObject jsonObject1 = new JSONObject();
                                            jsonObject1.put("topic_id", itemsBean.getTopic().getSid());
                                            jsonObject1.put("topic_name",itemsBean.getTopic().getName());
                                            jsonObject1.put("current_page", tags[1]);
                                            jsonObject1.put("video_classification_first", tags[1]);
                                            jsonObject1.put("scene_id","homeRecommend");
                                            jsonObject1.put("exp_id", "sensors_rec");
                                            jsonObject1.put("log_id", itemsBean.getLog_id());
                                            jsonObject1.put("retrieve_id", itemsBean.getRetrieve_id());
                                            jsonObject1.put("strategy_id", itemsBean.getStrategy_id());
                                            EventTracker.track("display_topic", jsonObject1);
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                }
                            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Observer<Object>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                                }

                                @Override
                                public void onNext(Object value) {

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
                    },1000);

                }
            }
        });
        // When a row's player scrolls off, playback stops only if that player holds the current
        // source and its currentScreen is not 2. It also does not stop while a share is pending or
        // the detail screen is open, since either flag keeps the video alive while its row is off
        // screen. Any exception, such as an activity that is not MainActivity, is swallowed.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                try {
                    JZVideoPlayer viewById = (JZVideoPlayer) view.findViewById(R.id.videoplayer);
                    if (viewById == null) {
                        return;
                    }
                    if (JZUtils.dataSourceObjectsContainsUri(viewById.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer p = JZVideoPlayerManager.getCurrentJzvd();
                        if (p != null && p.currentScreen != 2) {
                            MainActivity activity = (MainActivity) getActivity();
                            if (!VideoHomeFragment.isClickShare && activity != null && !activity.isVideoListOpen) {

                                JZVideoPlayer.releaseAllVideos();
                            }
                        }
                    }
                } catch (Exception e) {
                    //Do nothing
                }
            }
        });


        // Requests the first page: page 1 of 20 items with both flags false, so handleMessage
        // replaces the list. The load-more listener and the footer are attached after the request.
        try {
            pageSize = 1;
            isRefresh = false;
            isLoadMore = false;
            mPresenter.loadVideoList(MvpMessage.obtain(this), pageSize, 20);
            videoNewHomeAdapter.setOnLoadMoreListener(this, recyclerView);
            LoadMoreFooterView footerView = new LoadMoreFooterView();
            videoNewHomeAdapter.setLoadMoreView(footerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the tapped row's player was the one playing at onTitleClick. In that case no
     * players are released, the detail fragment is told through setAttach, and
     * closeVideoListFragment rebuilds or keeps the row's player accordingly.
     */
    private boolean isAttach;

    /**
     * videoId and videoClickPosition record the row opened in the detail screen. Event 17956865
     * edits only that row's like label, and only when its videoId matches.
     */
    private String videoId;
    private int videoClickPosition=-1;
    /**
     * Set when case 5 receives topics, and cleared by the empty-page branch that reads it, so it
     * decides only the first empty page after a topic reply.
     */
    private boolean isGetUper = false;
    /**
     * Codes 8449 and 1048577 both reload from page 1, and 77825 clears sensorsData and
     * sensorsType. The remaining codes update beans already loaded in the adapter instead of
     * requesting data.
     */
    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()) {
            case 8449:
                onRefresh();
                break;

            case 1048577:
                onRefresh();
                break;
            case 77825:
                if (sensorsData != null) {
                    sensorsData = null;
                    sensorsType = null;
                }
                break;
            // Every video row whose topic sid matches gets is_followed 1. Then each laid-out row's
            // follow button is shown or hidden from its bean; rows without a view are skipped and
            // keep only the updated bean. Any exception, such as a row without a topic, ends the
            // update quietly.
            case 1376261:
                if (event.getData() instanceof String) {
                    try {
                        String topicSid2 = (String) event.getData();
                        for (VideoListAllBean.ItemsBean bean : videoNewHomeAdapter.getData()) {
                            if (bean.getItemType() == 0 && bean.getTopic().getSid().equals(topicSid2)) {
                                bean.getTopic().setIs_followed(1);
                            }
                        }
                        for (int i = 0; i < videoNewHomeAdapter.getData().size(); i++) {
                            View view = videoNewHomeAdapter.getViewByPosition(i + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.like_uper);
                            if (view != null) {
                                if (1 == videoNewHomeAdapter.getData().get(i).getTopic().getIs_followed())
                                    view.setVisibility(View.GONE);
                                else view.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                break;
            // Mirror of 1376261 that sets is_followed to 0, which makes the follow button visible
            // again on laid-out rows of that topic.
            case 1376262:
                try {
                    if(event.getData() instanceof String) {
                        String topicSid3 = (String) event.getData();
                        for (VideoListAllBean.ItemsBean bean : videoNewHomeAdapter.getData()) {
                            if (bean.getItemType() == 0) {
                                if (bean.getTopic().getSid().equals(topicSid3)) {
                                    bean.getTopic().setIs_followed(0);
                                }
                            }
                        }
                        for (int i = 0; i < videoNewHomeAdapter.getData().size(); i++) {
                            View view = videoNewHomeAdapter.getViewByPosition(i + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.like_uper);
                            if (view != null) {
                                if (1 == videoNewHomeAdapter.getData().get(i).getTopic().getIs_followed())
                                    view.setVisibility(View.GONE);
                                else view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {

                }
                break;
            // EventFreshBean.getType() is compared with video sids. Only the first matching row
            // gets the new like state and count, and notifyDataSetChanged then rebinds every row.
            case 1376263:
                try {
                    if (event.getData() instanceof EventFreshBean) {
                        EventFreshBean data = (EventFreshBean) event.getData();
                        String sid = data.getType();

                        for (VideoListAllBean.ItemsBean bean : videoNewHomeAdapter.getData()) {
                            if (bean != null) {
                                if ( sid.equals(bean.getSid())) {
                                    bean.setIs_liked(data.getLikeState());
                                    bean.setLike_count(data.getLikeCount());
                                    break;
                                }
                            }
                        }
                        videoNewHomeAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Updates the like label of the row opened in the detail screen by editing its text.
            // The number is parsed, moved by one, kept at 0 or above and shown in thousands once
            // it passes 999. A label that already contains "k" keeps its text and changes only its
            // selection. Parse errors and missing keys are printed.
            case 17956865:
                {
                    JSONObject object = (JSONObject) event.getData();
                    try {
                        String videoUniqueId = object.getString("videoId");
                        boolean isLike = object.getBoolean("isLike");
                        if(videoNewHomeAdapter!=null) {
                            View viewByPosition = videoNewHomeAdapter.getViewByPosition(videoClickPosition + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.comment_like);
                            if(videoNewHomeAdapter.getData().size()>= videoClickPosition+ videoNewHomeAdapter.getHeaderLayoutCount()+1) {
                                if (videoClickPosition != -1&&videoId!=null) {
                                    if (videoId.equals(videoUniqueId)) {
                                        if (viewByPosition != null) {
                                            if (viewByPosition instanceof TextView) {
                                                TextView likeButton = (TextView) viewByPosition;
                                                String string = likeButton.getText().toString();
                                                if (!isLike) {
                                                    if (!string.contains("k")) {
                                                        int i = Integer.parseInt(string) - 1;
                                                        if (i <= 999) {
                                                            if (i < 0) {
                                                                likeButton.setText("0");
                                                            } else {
                                                                likeButton.setText(i + "");
                                                            }
                                                        } else {
                                                            // Example: "999" plus a like becomes 1000, and 1000
                                                            // / 1000 formatted with "#0.#" gives "1", so the
                                                            // label reads "1k". Unliking "0" gives -1, which is
                                                            // shown as "0".
                                                            String format = new DecimalFormat("#0.#").format(i * 1.0 / 1000);
                                                            likeButton.setText(format + "k");
                                                        }
                                                    }

                                                    likeButton.setSelected(false);

                                                } else {
                                                    if (!string.contains("k")) {
                                                        int i = Integer.parseInt(string) + 1;
                                                        if (i <= 999) {
                                                            if (i < 0) {
                                                                likeButton.setText("0");
                                                            } else {
                                                                likeButton.setText(i + "");
                                                            }
                                                        } else {
                                                            String format = new DecimalFormat("#0.#").format(i * 1.0 / 1000);
                                                            likeButton.setText(format + "k");
                                                        }
                                                    }
                                                    likeButton.setSelected(true);
                                                }

                                            }
                                        }

                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Resolves a playable source before the detail screen opens. A download record in state 4 for
     * the row's sid goes straight to onTitleClick. Any other record, no record, or any exception
     * goes to goNoLocalVideoShow. extra[0] must be the row's ViewAttr.
     */
    private void goToVideoShow(int position, boolean isComment, Object... extra) {
        try {

            MoreDownloadBean bean = DownloadListManager.getInstance().findBean(0, videoNewHomeAdapter.getData().get(position)
                    .getSid());
            if (bean != null) {
                // 4: download finished
                if (4 == bean.getState()) {
                    String targetFolder = bean.getTargetFolder();
                    // The cached file's name is derived, not stored: the MD5 of "0." followed by
                    // the media URL, plus ".cache", inside the record's target folder.
                    String targetFileName = EncryptionUtil.MD5("0." + bean.getMediaUrl()) + ".cache";
                    Bundle bundle = new Bundle();
                    videoId = videoNewHomeAdapter.getData().get(position).getSid();
                    videoClickPosition = position;
                    bundle.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
                    bundle.putString("videoName", videoNewHomeAdapter.getData().get(position).getZh_name());
                    bundle.putString("download", targetFolder + targetFileName);
                    bundle.putString("image", videoNewHomeAdapter.getThumbUrls().get(position));
                    bundle.putBoolean("comment", isComment);
                    onTitleClick(position, (ViewAttr) extra[0], isComment);
                    isClick = false;
                } else {
                    goNoLocalVideoShow(position, isComment, extra);
                }
            } else {
                goNoLocalVideoShow(position, isComment, extra);
            }
        } catch (Exception e) {
            // An exception anywhere above, including an index past the end of the data list, falls
            // back to the remote path.
            goNoLocalVideoShow(position, isComment, extra);
        }

    }

    /**
     * Opens the detail fragment only inside MainActivity, and marks isVideoListOpen first so the
     * detach listener leaves the playing video alone. It records the row, decides isAttach, and
     * hands the row bean, the rectangle and the flags to a new VideoInfoListFragment.
     */
    public void onTitleClick(int position,ViewAttr attr,boolean isComment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).isVideoListOpen = true;
        }else return;

        this.clickPosition = position;


        // isAttach holds when a current player exists, media is playing, and that player's
        // positionInList equals this data index. Otherwise every player is released before the
        // detail opens. closeVideoListFragment writes positionInList using the same data index.
        isAttach = JZVideoPlayerManager.getCurrentJzvd() != null && JZMediaManager.isPlaying() && JZVideoPlayerManager.getCurrentJzvd().positionInList == position;

        if (!isAttach) {
            JZVideoPlayerStandard.releaseAllVideos();
        }

        videoInfoListFragment = VideoInfoListFragment.newInstance();
        videoInfoListFragment.setAttr(attr);
        videoInfoListFragment.setVideoListBean(videoNewHomeAdapter.getData().get(position));
        videoInfoListFragment.setAttach(isAttach);
        videoInfoListFragment.setComment(isComment);
        videoInfoListFragment.setChannelPosition(tags[1]);
        // The fragment is added to R.id.rootView under the tag "acg" only when no fragment with
        // that tag is attached, so at most one detail fragment covers the activity.
        // commitAllowingStateLoss lets the commit go ahead even after state has been saved.
        if (getActivity() != null&&!videoInfoListFragment.isAdded()&&getActivity().getSupportFragmentManager().findFragmentByTag("acg")==null) {
            FragmentTransaction beginTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            beginTransaction.add(R.id.rootView, videoInfoListFragment, "acg");
            beginTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * 关闭视频Fragment
     */
    public void closeVideoListFragment() {

        // Closes the detail fragment and returns playback to the list. It marks the activity's
        // isVideoListOpen false first; outside MainActivity it only logs. The route taken depends
        // on whether the detail fragment is still on its first video.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).isVideoListOpen = false;
        }else {
            Log.e("VideoListHomeFragment","activity is null ");
            return;
        }
        // First-video route: the running player is moved back into its row, so the media manager's
        // positionInList is first reset to the row's data index.
        if (videoInfoListFragment.isPlayingFirst()) {
            videoInfoListFragment.removeVideoList();
            JZMediaManager.instance().positionInList = clickPosition;
            //获取第一个可见view的位置

            int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            //因为不能根据position这样去取，因为在播放view的上面还有一些headerhomeslider这样的view，
            //所以要根据firstPosition和position的差值才能正确的取出view
            View mvView = recyclerView.getChildAt(clickPosition +videoNewHomeAdapter.getHeaderLayoutCount() - firstItemPosition);
            // The child index is the row's adapter position minus the first visible one. Example:
            // clickPosition 5, one header and first visible position 4 give child 2. A row outside
            // the screen returns null; then only a log line is written and the detail fragment
            // stays.
            if (mvView != null) {
                final PlayerContainer playerContainer = mvView
                        .findViewById(R.id.adapter_video_container);
                if (!isAttach&&playerContainer!=null){
                    playerContainer.removeAllViews();
                }
                // The container is emptied unless isAttach. After 350 ms the current player is
                // attached to it, leaves list mode, hides its bottom bar and takes the row index,
                // and only then is the detail fragment removed.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (JZVideoPlayerManager.getCurrentJzvd() != null) {
                            JZVideoPlayerManager.getCurrentJzvd().attachToContainer(playerContainer);
                            JZVideoPlayerStandard currentJzvd = (JZVideoPlayerStandard) JZVideoPlayerManager.getCurrentJzvd();
                            currentJzvd.setVideoList(false);
                            currentJzvd.bottomProgressBar.setVisibility(View.GONE);
                            currentJzvd.positionInList = clickPosition;
                            if (getActivity()!=null) {
                                FragmentTransaction beginTransaction1 = getActivity().getSupportFragmentManager().beginTransaction();
                                beginTransaction1.remove(videoInfoListFragment);
                                beginTransaction1.commitAllowingStateLoss();
                            }
                        }
                    }
                }, 350);
            } else {
                Log.e("VideoListHomeFragment","view is null ");
            }
        } else {
            // Other route: all playback stops and the detail fragment is removed. When isAttach is
            // set, the row's container is emptied and a new player is built in it.
            JZVideoPlayer.releaseAllVideos();
            FragmentActivity activity1 = getActivity();
            if (activity1!=null) {
                FragmentTransaction beginTransaction = activity1.getSupportFragmentManager().beginTransaction();
                beginTransaction.remove(videoInfoListFragment);
                beginTransaction.commitAllowingStateLoss();
                if (isAttach) {
                    int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                    //因为不能根据position这样去取，因为在播放view的上面还有一些headerhomeslider这样的view，
                    //所以要根据firstPosition和position的差值才能正确的取出view
                    View mvView = recyclerView.getChildAt(clickPosition +videoNewHomeAdapter.getHeaderLayoutCount() - firstItemPosition);
                    if (mvView != null) {
                        PlayerContainer playerContainer = mvView
                                .findViewById(R.id.adapter_video_container);

                        if (playerContainer==null) return;
                        playerContainer.removeAllViews();
                        // The new player gets R.id.videoplayer so the auto-play and detach code
                        // can find it. It also gets the row index, list mode off and currentState
                        // 1.
                        AutoCompleteAfterFullscreen mi = new AutoCompleteAfterFullscreen(getActivity());
                        mi.setId(R.id.videoplayer);
                        mi.positionInList = clickPosition;
                        mi.setVideoList(false);
                        mi.currentState = 1;
                        mi.bottomProgressBar.setVisibility(View.GONE);
                        VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(clickPosition);
                        // Addresses arrive asynchronously: the thumbnail through onImageUrlReady
                        // into the thumb view, and the video through onUrlReady into setUp. The
                        // player is added to the container right away, before either one arrives.
                        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                            @Override
                            public void onUrlReady(final String file, String fileType) {
                                mi.setUp(file, 1, "");
                            }

                            @Override
                            public void onImageUrlReady(final String fileUrl, String fileType) {
                                Glide.with(getActivity())
                                        .load(fileUrl)
                                        .into(mi.thumbImageView);
                            }
                        });
                        try {
                            videoDownloader.download(itemsBean.getThumb_file_key(), itemsBean.getThumb_bucket_sid(), "");
                            videoDownloader.download(VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), ""), "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        playerContainer.addView(mi);
                    }

                }

            }
        }

    }


    /**
     * Actions for the auto-play listener; only TAG_AUTO_PLAY_VIDEO is passed in this class.
     */
    private static enum AutoPlayAction {
        TAG_AUTO_PLAY_VIDEO,
        TAG_PAUSE_VIDEO
    }

    /**
     * Static, so it holds no reference to the fragment. onScrolled keeps the visible range
     * current, and the idle state starts the first fully visible player while
     * KSJApp.autoVideoEnabled is set.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {

        private int firstVisiblePosition = 0, lastVisiblePosition = 0;
        private int visibleCount = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE && KSJApp.autoVideoEnabled) {
                playVisibleVideo(recyclerView, AutoPlayAction.TAG_AUTO_PLAY_VIDEO);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = ((LinearLayoutManager) layoutManager);
                firstVisiblePosition = manager.findFirstVisibleItemPosition();
                lastVisiblePosition = manager.findLastVisibleItemPosition();
                // Example: first visible 2 and last visible 5 give 3, so children 0 to 2 are
                // checked. Before the first scroll the count is 0 and nothing is checked; the
                // fragment's handler takes care of that first start.
                visibleCount = lastVisiblePosition - firstVisiblePosition;
            }
        }

        public void playVisibleVideo(RecyclerView recyclerView, AutoPlayAction autoPlayAction) {
            for (int i = 0; i < visibleCount; i++) {
                if (recyclerView != null) {
                    if (recyclerView.getChildAt(i)!=null&&recyclerView.getChildAt(i)
                            .findViewById(R.id.videoplayer)!=null) {
                        View findViewById = recyclerView.getChildAt(i);
                        if (findViewById != null &&findViewById
                                .findViewById(R.id.videoplayer) instanceof AutoCompleteAfterFullscreen){
                            AutoCompleteAfterFullscreen viewById = (AutoCompleteAfterFullscreen) recyclerView.getChildAt(i)
                                    .findViewById(R.id.videoplayer);
                            Rect rect = new Rect();
                            viewById.getLocalVisibleRect(rect);
                            int videoheight = viewById.getHeight();
                            // Same fully-visible test as getRecyclerPosition. Child i maps to
                            // adapter position firstVisiblePosition + i, which is stored in
                            // autoPosition before acting, and the loop stops at the first match.
                            if (rect.top == 0 && rect.bottom == videoheight) {
                                autoPosition = firstVisiblePosition + i;
                                applyPlayAction(autoPlayAction, viewById);
                                return;
                            }
                        }
                    }
                }
            }
        }

        /**
         * Both actions press the start button, which toggles playback, so each one presses only
         * when the player is not already in its target state.
         */
        private void applyPlayAction(AutoPlayAction action, AutoCompleteAfterFullscreen viewById) {
            switch (action) {
                case TAG_AUTO_PLAY_VIDEO:
                    // 3: playing
                    if (viewById.currentState != 3) {
                        viewById.startButton.performClick();
                        viewById.voiceChangeButton.setSelected(true);
                    }
                    break;
                case TAG_PAUSE_VIDEO:
                    // 5: paused
                    if (viewById.currentState != 5) {
                        viewById.startButton.performClick();
                    }
                    break;
            }
        }
    }

    /**
     * Uses the address the adapter already holds for the row when there is one, and opens the
     * detail at once. Otherwise it resolves the address through VideoDownloader and opens the
     * detail from onUrlReady. extra must hold the ViewAttr and then the isAttach Boolean, as every
     * caller in this class passes them.
     */
    private void goNoLocalVideoShow(final int position, final boolean isComment, Object... extra) {


        if (videoNewHomeAdapter.getVideoUrls().get(position) != null) {
            Bundle bundle = new Bundle();
            bundle.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
            bundle.putString("videoName", videoNewHomeAdapter.getData().get(position).getZh_name());
            bundle.putString("download", videoNewHomeAdapter.getVideoUrls().get(position));
            bundle.putString("image", videoNewHomeAdapter.getThumbUrls().get(position));
            bundle.putBoolean("comment", isComment);
            bundle.putParcelable("viewAttrs", (ViewAttr) extra[0]);
            bundle.putBoolean("isAttach", (Boolean) extra[1]);
            isClick = false;
            videoClickPosition = position;
            videoId = videoNewHomeAdapter.getData().get(position).getSid();
            onTitleClick(position, (ViewAttr) extra[0], isComment);
        } else {
            // Asynchronous path: isClick stays set until onUrlReady runs, so repeat taps on the
            // row are dropped in the meantime. If download throws, the error is printed and the
            // detail never opens.
            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(final String file, String fileType) {
                    Bundle bundle = new Bundle();
                    bundle.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
                    bundle.putString("videoName", videoNewHomeAdapter.getData().get(position).getZh_name());
                    bundle.putString("download", file);
                    bundle.putString("image", videoNewHomeAdapter.getThumbUrls().get(position));
                    bundle.putBoolean("comment", isComment);
                    isClick = false;
                    videoClickPosition = position;
                    videoId = videoNewHomeAdapter.getData().get(position).getSid();
                    onTitleClick(position, (ViewAttr) extra[0], isComment);
                }

                @Override
                public void onImageUrlReady(final String fileUrl, String fileType) {
                }
            });
            try {
                videoDownloader.download(VideoDownloader.getVideoFileValue(videoNewHomeAdapter.getData().get(position).getVideo_file(), "key"), VideoDownloader.getVideoFileValue(videoNewHomeAdapter.getData().get(position).getVideo_file(), ""), "video");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停
     */
    @Override
    public void onPause() {
        // Before pausing, VideoHomeFragment.isClickShare is set true only when a current player
        // has currentState 6, and false otherwise, overwriting whatever pushWxShare set. The
        // detach listener reads this flag.
        try {
            JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
            if (currentJzvd != null) {
                if (currentJzvd.currentState == 6) {
                    VideoHomeFragment.isClickShare=true;
                } else {
                    VideoHomeFragment.isClickShare=false;
                }
            } else {
                VideoHomeFragment.isClickShare=false;
            }
        } catch (Exception e) {

        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with register in initData.
        mMediaVolumeChangeObserver.unregister();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 and the topic strip, the first showing included, so
        // returning from another screen shows fresh data.
        onRefresh();
    }


    /**
     * Resets paging to page 1 with the refresh flag set and turns load-more off, so the footer
     * cannot ask for page 2 before page 1 replaces the list. It then clears the adapter's caches
     * and reloads topics and videos; handleMessage turns load-more back on according to the reply.
     */
    @Override
    public void onRefresh() {

        isRefresh = true;
        isLoadMore = false;
        pageSize = 1;
        videoNewHomeAdapter.setEnableLoadMore(false);
        //下拉加载
        videoNewHomeAdapter.clearCaches();//清楚请求数据
        //推荐Up
        mPresenter.loadTopicFollowed(MvpMessage.obtain(this), "1", "10");
        //videolist
        mPresenter.loadVideoList(MvpMessage.obtain(this), pageSize, 20);
    }

    /**
     * Replies are dropped once recyclerView is null. what 0 is a video page, 1 is handled much
     * like an empty page, 3 is only stored, and 5 is the followed-topic list.
     */
    @Override
    public void handleMessage(MvpMessage message) {
        if (recyclerView == null) {
            return;
        }
        switch (message.what) {
            //更新Follow视频分页数据
            case 0:
                if (message.data instanceof VideoListAllBean) {
                    VideoListAllBean bean = (VideoListAllBean) message.data;
                    List<VideoListAllBean.ItemsBean> items = bean.getItems();
                    if (items != null && items.size() > 0) {
                        for (VideoListAllBean.ItemsBean item : items) {
                            // Each item inherits the page's strategy and log ids, and its retrieve
                            // id only when the page has one, for the tracking events sent later.
                            if(null!= bean.getRetrieve_id())item.setRetrieve_id(bean.getRetrieve_id());
                            item.setStrategy_id(bean.getStrategy_id());
                            item.setLog_id(bean.getLog_id());
                        }
                        // Load-more: any item equal to one already loaded is removed, checked with
                        // equals against every loaded item, before the rest are appended. Example:
                        // a page of 20 with 2 repeats adds 18. Swipe refresh, disabled by
                        // onLoadMoreRequested, is then enabled again.
                        if (!isRefresh && isLoadMore) {
                            try {
                                List<VideoListAllBean.ItemsBean> data = videoNewHomeAdapter.getData();
                                for (Iterator<VideoListAllBean.ItemsBean> iterator = items.iterator(); iterator.hasNext(); ) {
                                    VideoListAllBean.ItemsBean next = iterator.next();
                                    for (VideoListAllBean.ItemsBean bean1 : data) {
                                        if (next.equals(bean1)) {
                                            iterator.remove();
                                        }
                                    }
                                }
                                videoNewHomeAdapter.addData(items);
                                videoNewHomeAdapter.loadMoreComplete();
                            } catch (Exception e) {

                            }

                            swipeRefreshLayout.setEnabled(true);
                        } else {
                            // Replace branch, taken after a refresh, after initData, or in any
                            // state other than load-more.
                            videoNewHomeAdapter.setNewData(items);

                            // Fewer than 10 items ends paging even though 20 were requested: 8
                            // items end it, while 15 keep load-more on.
                            if (items.size() < 10) {
                                videoNewHomeAdapter.loadMoreEnd();
                            } else {
                                videoNewHomeAdapter.setEnableLoadMore(true);
                            }
                            if (recyclerView != null) {

                                // The spinner stops in a posted Runnable, after the new data has
                                // been handed to the list.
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
                            // A fresh page schedules the fully-visible check 300 ms later, the
                            // same way becoming visible does.
                            if (handler != null)

                                handler.sendEmptyMessageDelayed(0, 300);


                        }
                        if(this.fragment!=null)
                        this.fragment.setVisibility(View.GONE);
                        emptyVideo.setVisibility(View.GONE);
                    } else {

                        // Empty page: during load-more this only ends paging. Otherwise the list
                        // is cleared and the empty state is chosen inside a posted Runnable.
                        if (!isRefresh && isLoadMore) {
                            swipeRefreshLayout.setEnabled(true);
                            videoNewHomeAdapter.loadMoreEnd();
                        } else {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeRefreshLayout != null) {
                                        try{
                                            videoNewHomeAdapter.setNewData(new ArrayList<VideoListAllBean.ItemsBean>());
                                        }catch (Exception e){

                                        }
                                        // The choice depends on whether a topic reply has arrived
                                        // and not yet been used. The topic and video requests go
                                        // out together, so an empty video page that arrives first
                                        // shows only emptyVideo.
                                        if (isGetUper) {
                                            isGetUper = false;
                                            List<TopicFollowedBean.ItemsBean> data = homeTopUperAdapter.getData();
                                            // More than two items means at least one real topic
                                            // besides the two blanks; one topic gives 3, so
                                            // emptyVideo shows. With only the blanks, or nothing,
                                            // FollowedEmptyFragment goes into the container
                                            // instead.
                                            if (data != null && data.size() > 2) {
                                                fragment.setVisibility(View.GONE);
                                                emptyVideo.setVisibility(View.VISIBLE);
                                            } else {
                                                emptyVideo.setVisibility(View.GONE);
                                                FollowedEmptyFragment followedEmptyFragment = FollowedEmptyFragment.newInstance();
                                                FragmentManager fm = getChildFragmentManager();
                                                fm.findFragmentByTag("followedEmptyFragment");
                                                FragmentTransaction ft = fm.beginTransaction();
                                                ft.replace(R.id.fragment, followedEmptyFragment, "followedEmptyFragment");
                                                ft.commitAllowingStateLoss();
                                                fragment.setVisibility(View.VISIBLE);
                                            }
                                        }else
                                            emptyVideo.setVisibility(View.VISIBLE);
                                        swipeRefreshLayout.setRefreshing(false);
                                        videoNewHomeAdapter.setEnableLoadMore(true);
                                    }
                                }
                            });
                        }
                        // The skeleton is also hidden when the list ended up empty, since no page
                        // with items will hide it.
                        if (videoNewHomeAdapter.getData().size() == 0) {
                            try {
                                show.hide();
                            } catch (Exception e) {

                            }
                        }
                    }
                }
                break;
            // Handled like an empty page, except that the list is reset with setNewData(null) and
            // isGetUper is not consulted.
            case 1:
                if (!isRefresh && isLoadMore) {
                    swipeRefreshLayout.setEnabled(true);
                    videoNewHomeAdapter.loadMoreEnd();
                } else {
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (swipeRefreshLayout != null) {
                                videoNewHomeAdapter.setNewData(null);
                                swipeRefreshLayout.setRefreshing(false);
                                videoNewHomeAdapter.setEnableLoadMore(true);
                            }
                        }
                    });
                }
                if (videoNewHomeAdapter.getData().size() == 0) {
                    try {
                        show.hide();
                    } catch (Exception e) {

                    }
                }
                break;
            case 3:
                // Stored in hot; nothing else happens.
                hot = ((VideoListAllBean) message.data);
                break;
            // The received list itself is changed: a blank item goes to index 0 and another to the
            // end, the two positions the strip's click handlers treat as action items. An empty or
            // null list puts FollowedEmptyFragment into the container and clears the strip.
            case 5:
                List<TopicFollowedBean.ItemsBean> list = (List<TopicFollowedBean.ItemsBean>) message.data;
                if (list != null && list.size() > 0) {
                    isGetUper = true;
                    TopicFollowedBean.ItemsBean itemsBean = new TopicFollowedBean.ItemsBean();
                    list.add(0, itemsBean);
                    list.add(new TopicFollowedBean.ItemsBean());
                    homeTopUperAdapter.setNewData(list);
                    fragment.setVisibility(View.GONE);
                } else {
                    FollowedEmptyFragment followedEmptyFragment = FollowedEmptyFragment.newInstance();
                    FragmentManager fm = getChildFragmentManager();
                    fm.findFragmentByTag("followedEmptyFragment");
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.fragment, followedEmptyFragment, "followedEmptyFragment");
                    ft.commitAllowingStateLoss();
                    fragment.setVisibility(View.VISIBLE);
                    homeTopUperAdapter.setNewData(new ArrayList<TopicFollowedBean.ItemsBean>());
                }
                break;
        }

    }


    /**
     * Appends the current time in milliseconds to type, or uses the time alone when type is null,
     * to label the WeChat request. Both share types pass "music".
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }




    /**
     * Sets isClickShare before anything else, and the detach listener checks it before releasing
     * playback. shareTag "wx_wechat" sends to a chat, "wx_moment" sends to the timeline, and any
     * other value sends nothing. A null describle gets a fixed default line, and the WeChat API is
     * reached through the attached activity.
     */
    public void pushWxShare(String videoName, String videoId, String bitmapPath, String describle, String shareTag, String userId) {
        VideoHomeFragment.isClickShare = true;
        switch (shareTag) {
            case "wx_wechat":
                try {
                    // The shared link carries the video sid and the sharing user's sid as query
                    // parameters.
                    String url = String.format("%s/video?video_sid=%s&from_user_sid=%s", "https://share.example/web/index.html#", videoId, userId);
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject object = new WXWebpageObject();
                    object.webpageUrl = url;
                    msg.mediaObject = object;
                    //体现在视频上的介绍
                    msg.title = videoName;
                    //体现在微信好友说的留言
                    msg.description = describle == null ? "快下载海鸥看世界，看英语短视频吧" : describle;
                    //传进来的实际上预览图在这里处理
                    if (bitmapPath == null) {
                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
                        // The thumbnail, either the launcher icon or the downloaded cover, is
                        // scaled to 150 × 150 with filtering. The source bitmap is recycled and
                        // the result is compressed to JPEG bytes for thumbData.
                        Bitmap reallyThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(reallyThumb, true);
                    } else {
                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeFile(bitmapPath);
                        Bitmap reallyThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(reallyThumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    IWXAPI wxApi = ((KSJApp) this.getActivity().getApplicationContext()).getWxApi();
                    // Without WeChat installed the request is not sent and a toast says so. An
                    // exception anywhere while building the request is printed, and nothing is
                    // sent.
                    boolean avilible = wxApi.isWXAppInstalled();
                    if (avilible)
                        wxApi.sendReq(req);
                    else
                        ToastUtils.show(KSJApp.getAppContext(), "未安装微信");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case "wx_moment":
                try {
                    String url = String.format("%s/video?video_sid=%s&from_user_sid=%s", "https://share.example/web/index.html#", videoId, userId);
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject object = new WXWebpageObject();
                    object.webpageUrl = url;
                    msg.mediaObject = object;
                    //体现在视频上的介绍
                    msg.title = videoName;
                    //体现在微信好友说的留言
                    msg.description = describle == null ? "快下载海鸥看世界，看英语短视频吧" : describle;
                    //传进来的实际上预览图在这里处理
                    if (bitmapPath == null) {
                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
                        Bitmap reallyThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(reallyThumb, true);
                    } else {
                        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeFile(bitmapPath);
                        Bitmap reallyThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
                        thumb.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(reallyThumb, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("music");
                    req.message = msg;
                    // Same message as the chat case; only the scene differs.
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    IWXAPI wxApi = ((KSJApp) this.getActivity().getApplicationContext()).getWxApi();

                    boolean avilible = wxApi.isWXAppInstalled();
                    if (avilible)
                        wxApi.sendReq(req);
                    else
                        ToastUtils.show(KSJApp.getAppContext(), "未安装微信");

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }

    }

    /**
     * Asks for the next page, for example page 2 right after a refresh. Swipe refresh is disabled
     * until handleMessage has applied the page, so a pull cannot reset pageSize in the middle of a
     * load.
     */
    @Override
    public void onLoadMoreRequested() {
        isRefresh = false;
        isLoadMore = true;
        pageSize++;
        mPresenter.loadVideoList(MvpMessage.obtain(this), pageSize, 20);
        swipeRefreshLayout.setEnabled(false);
    }

    public void showLoading() {

    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    /**
     * Returns the first and last visible adapter positions, header included. With nothing laid out
     * both are -1, so the exposure loop runs from 0 to -2 and reports nothing.
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()};
    }
}
