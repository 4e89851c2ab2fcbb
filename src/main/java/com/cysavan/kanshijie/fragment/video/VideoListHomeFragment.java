/*
 * Shows one channel's video feed with pull-to-refresh, paged loading, inline autoplay and
 * analytics, and opens a detail list over the activity when a row is tapped. initData reads the
 * channel and type arguments, wires the adapter listeners, scroll listeners and volume monitor,
 * and sends the first presenter requests. The presenter replies through handleMessage, whose
 * branch depends on the isRefresh and isLoadMore flags set by onRefresh and onLoadMoreRequested.
 * Row taps go through goToVideoShow, which picks a downloaded file or a remote URL before
 * onTitleClick adds VideoInfoListFragment; handleBack later removes it and puts a player back into
 * the row. Bus events handled in receiveEvent keep like counts and follow buttons in step with
 * changes made on other screens.
 */
package com.cysavan.kanshijie.fragment.video;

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

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.MainActivity;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.careup.CareUpUserCenterActivity;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.CustomTopicActivity;
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.activity.video.SelectUpActivity;
import com.cysavan.kanshijie.adapter.uper.HomeTopUperAdapter;
import com.cysavan.kanshijie.adapter.videohome.VideoNewHomeAdapter;
import com.cysavan.kanshijie.audio.VolumeMonitor;
import com.cysavan.kanshijie.basemvp.base.BaseFragment;
import com.cysavan.kanshijie.basemvp.mvp.MessageHandler;
import com.cysavan.kanshijie.basemvp.mvp.MvpMessage;
import com.cysavan.kanshijie.bean.EventFreshBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.cysavan.kanshijie.uiview.LoadMoreFooterView;
import com.cysavan.kanshijie.util.BitmapCompressor;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.cysavan.kanshijie.view.dialog.FreeShareBottomDialog;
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
 * The "关注" channel differs throughout: it shows a header of followed upers instead of an empty
 * view, refreshes on every resume and on two bus codes, and swaps in VideoUpLikeFragment when
 * nothing is followed.
 */
@NBSInstrumented
public class VideoListHomeFragment extends BaseFragment<VideoPresenter> implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, MessageHandler {


    /**
     * Backing list handed to the adapter when it is built; all later reads go through
     * videoNewHomeAdapter.getData() rather than this field.
     */
    List<VideoListAllBean.ItemsBean> list = new ArrayList<>();
    private VideoNewHomeAdapter videoNewHomeAdapter;
    private String channelPosition;
    private String itemType;
    /**
     * Holds a page number, not a size: initData and onRefresh reset it to 1 and
     * onLoadMoreRequested increments it before each request, so the second load-more asks for page
     * 3 with 20 items.
     */
    private int pageSize = 1;//页码
    /**
     * isRefresh and isLoadMore together choose the branch in handleMessage: only isRefresh false
     * with isLoadMore true appends results, and every other combination replaces the list.
     */
    boolean isRefresh = false;//是否刷新
    boolean isLoadMore = false;
    private VideoInfoListFragment videoInfoListFragment;
    private AutoCompleteAfterFullscreen videoPlayerStandard;
    public final static String[] tags = {"推荐", "关注"};
    private VolumeMonitor mMediaVolumeChangeObserver;
    /**
     * Share analytics payload reused across share clicks: the video_share handler overwrites its
     * keys for the tapped row and the dialog's onShare adds share_type, so share_type from an
     * earlier share remains until a new choice overwrites it.
     */
    JSONObject sensorsJsonObject = new JSONObject();
    String sensorsType = null;
    /**
     * Row whose share dialog was last opened; cleared together with sensorsType on bus code 77825.
     */
    VideoListAllBean.ItemsBean sensorsData;
    /**
     * With isClick it makes a second tap on the same row do nothing until the first tap reaches
     * onTitleClick, where isClick is cleared; handleBack also uses clickPosition to find the row
     * that gets the player back.
     */
    private int clickPosition = -1;//当前点击item
    private boolean isClick = false;
    /**
     * videoId and videoClickPosition record the row last opened, so bus code 17956865 can find
     * that row and update its like counter.
     */
    private String videoId = null;
    private int videoClickPosition = -1;
    /**
     * Set once the followed-uper list (message 5) arrives non-empty; the empty-feed path of the
     * "关注" channel only chooses between emptyVideo and VideoUpLikeFragment when this is true.
     */
    private boolean isGetUper = false;
    /**
     * Static, written by AutoPlayScrollListener.playVisibleVideo with the adapter position of the
     * row it acted on, so it keeps its value across fragment instances.
     */
    public static int autoPosition = -1;//当前普通可视范围内最位于首位的视频
    public VideoInfoListFragment getVideoInfoListFragment() {
        return videoInfoListFragment;
    }

    public void setVideoInfoListFragment(VideoInfoListFragment videoInfoListFragment) {
        this.videoInfoListFragment = videoInfoListFragment;
    }

    /**
     * Stores the channel under "channelPosition" and the item type under "type"; initData reads
     * both and returns before wiring anything when no arguments were set.
     */
    public static VideoListHomeFragment newInstance(String channelPosition, String itemType) {
        Bundle args = new Bundle();
        args.putString("channelPosition", channelPosition);
        args.putString("type", itemType);
        VideoListHomeFragment fragment = new VideoListHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Handles bus events by code; the branches that walk adapter data or bound views catch
     * exceptions, so a stale view or an unexpected payload is logged or ignored instead of
     * crashing.
     */
    @Override
    protected void receiveEvent(Event event) {
        switch (event.getCode()){
            // Codes 1048577 and 8449 both reload the feed, but only in the "关注" channel.
            case 1048577:
                if ("关注".equals(channelPosition)){
                    onRefresh();
                }
                break;
            // Drops the pending share row and share type recorded by the share handlers.
            case 77825:
                if (sensorsData != null){
                    sensorsData = null;
                    sensorsType = null;
                }
                break;
            // Like state changed on another screen: the JSON payload carries videoId and isLike,
            // and only the row last opened here is updated, by adjusting its shown counter instead
            // of reloading.
            case 17956865: {
                JSONObject jsonObject = (JSONObject) event.getData();
                try {
                    String likeVideoId = jsonObject.getString("videoId");
                    boolean isLike = jsonObject.getBoolean("isLike");
                    if (videoNewHomeAdapter == null)return;
                   // Adapter positions include header rows, so the data index is offset by
                   // getHeaderLayoutCount: with one header, data index 4 is adapter position 5.
                   // The view is null when that row is not bound.
                   View view =  videoNewHomeAdapter.getViewByPosition(videoClickPosition+videoNewHomeAdapter.getHeaderLayoutCount(),R.id.comment_like);
                    //给个默认值，防止崩溃
                    if (videoNewHomeAdapter.getData().size() < (videoClickPosition + videoNewHomeAdapter.getHeaderLayoutCount()+1) || videoClickPosition == -1 || null == videoId)return;
                    // Reached only if the data holds more than videoClickPosition plus the headers
                    // (with one header and index 4, at least 6 items) and a row was opened; only a
                    // matching videoId on a TextView changes anything.
                    if (videoId.equals(likeVideoId) && view != null && view instanceof TextView){
                        TextView textView = (TextView) view;
                        String exlikeText = textView.getText().toString();
                        // Counter text is recomputed only when it has no "k" suffix; abbreviated
                        // counts keep their text and only the selected state flips.
                        if (!isLike){
                            //减减
                            int likeCount = 0;
                            if (!exlikeText.contains("k")) {
                                // parseInt throws on non-numeric text; the outer catch then logs
                                // and leaves the view as it was.
                                likeCount = Integer.parseInt(exlikeText) - 1;
                                // Counts from 0 to 999 are shown as they are and negatives show
                                // "0"; above 999 the count is divided by 1000 with at most one
                                // decimal, so 1300 shows "1.3k".
                                if (likeCount <= 999) {
                                    if (likeCount < 0) {
                                        textView.setText("0");
                                    } else {
                                        textView.setText(likeCount + "");
                                    }
                                } else {
                                    DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                                    textView.setText(decimalFormat.format(likeCount * 1.0 / 1000) + "k");
                                }
                            }
                            // Selected state mirrors the like state here; the adapter's item data
                            // is not touched in this branch.
                            textView.setSelected(false);
                        } else {
                            //加加
                            int likeCount = 0;
                            if (!exlikeText.contains("k")) {
                                // Same formatting as the decrement branch: "999" plus one gives
                                // 1000, shown as "1k", and "12" becomes "13".
                                likeCount = Integer.parseInt(exlikeText) + 1;
                                if (likeCount <= 999) {
                                    if (likeCount < 0) {
                                        textView.setText("0");
                                    } else {
                                        textView.setText(likeCount + "");
                                    }
                                } else {
                                    DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                                    textView.setText(decimalFormat.format(likeCount * 1.0 / 1000) + "k");
                                }
                            }
                            textView.setSelected(true);
                        }

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                break;
            }
            // An uper was followed elsewhere: every normal row (item type 0) by that uper sid is
            // marked followed, then the follow button of each bound row is shown or hidden from
            // its flag.
            case 1376261://关注主播
                try {
                    if (event.getData() instanceof String) {
                        String sid = (String) event.getData();
                        // An exception anywhere in this branch, such as a row with a null uper
                        // sid, ends it silently through the empty catch.
                        for (VideoListAllBean.ItemsBean bean : videoNewHomeAdapter.getData()) {
                            if (bean.getItemType() == 0) {
                                if (bean.getUper_sid().equals(sid)) {
                                    bean.setIs_uper_followed(1);
                                }
                            }
                        }
                        // Loops over every data index, but getViewByPosition returns null for rows
                        // that are not bound, so only those on screen change visibility.
                        for (int i = 0; i < videoNewHomeAdapter.getData().size(); i++) {
                            View viewByPosition = videoNewHomeAdapter.getViewByPosition(i + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.like_uper);
                            if (viewByPosition != null) {
                                if (1 == videoNewHomeAdapter.getData().get(i).getIs_uper_followed()) {
                                    viewByPosition.setVisibility(View.GONE);
                                } else {
                                    viewByPosition.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                }
                    break;
                // Mirror of code 1376261 that stores 0 instead of 1, so the follow button shows
                // again on matching bound rows.
                case 1376262://取消关注主播
                    try{
                        if (event.getData() instanceof String) {
                            String sid = (String) event.getData();
                            for (VideoListAllBean.ItemsBean bean : videoNewHomeAdapter.getData()) {
                                if (bean.getItemType() == 0) {
                                    if (bean.getUper_sid().equals(sid)) {
                                        bean.setIs_uper_followed(0);
                                    }
                                }
                            }
                        for (int i = 0; i < videoNewHomeAdapter.getData().size(); i++) {
                            View viewByPosition = videoNewHomeAdapter.getViewByPosition(i + videoNewHomeAdapter.getHeaderLayoutCount(), R.id.like_uper);
                            if (viewByPosition != null) {
                                if (1 == videoNewHomeAdapter.getData().get(i).getIs_uper_followed()) {
                                    viewByPosition.setVisibility(View.GONE);
                                } else {
                                    viewByPosition.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                break;
            // Like state refreshed elsewhere: EventFreshBean.getType() carries the video sid, the
            // first row with that sid takes the new liked state and count, then the whole list
            // rebinds.
            case 1376263:
                try {
                    if (event.getData() instanceof EventFreshBean) {
                        EventFreshBean bean = (EventFreshBean) event.getData();
                        String sid = bean.getType();
                        for (VideoListAllBean.ItemsBean itemsBean : videoNewHomeAdapter.getData()) {
                            // Null rows are skipped so sid.equals never sees them.
                            if (itemsBean == null)continue;
                            if (sid.equals(itemsBean.getSid())) {
                                itemsBean.setIs_liked(bean.getLikeState());
                                itemsBean.setLike_count(bean.getLikeCount());
                                break;
                            }
                        }
                        videoNewHomeAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case 8449:
                if ("关注".equals(channelPosition)) {
                    onRefresh();
                }
                break;
        }
    }

    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    /**
     * Placeholder screen shown over recyclerView in initData; handleMessage hides it when a
     * refreshed page arrives or when the data is still empty after a load.
     */
    private com.ethanhua.skeleton.SkeletonScreen show;
    /**
     * Kept so handleBack can turn adapter positions into child indices through
     * findFirstVisibleItemPosition.
     */
    private LinearLayoutManager linearLayoutManager;
    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_video_list_home, container, false);
    }
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Becoming visible schedules an autoplay check through handler message 0 after 300 ms;
     * becoming invisible removes a pending one so a hidden page does not start playing.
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
     * Any message, whatever its what, runs resumePlay when KSJApp.autoVideoEnabled; returning
     * false lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (KSJApp.autoVideoEnabled) {
                resumePlay();
            }
            return false;
        }
    });

    /**
     * 找到第一个完整可见的播放器，未在播放时开始播放
     */
    public void resumePlay() {
        // Walks attached children top to bottom and stops at the first whose player is fully
        // visible: getLocalVisibleRect gives top 0 and bottom equal to the height only when
        // nothing is clipped, so a 400 px player showing 0..400 qualifies while one showing 0..250
        // does not.
        if (recyclerView == null) return;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            int childCount = recyclerView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // The cast below needs the found view to be an AutoCompleteAfterFullscreen; the
                // instanceof check only tests the JZVideoPlayerStandard base.
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) != null && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) instanceof JZVideoPlayerStandard) {
                    AutoCompleteAfterFullscreen itemView = (AutoCompleteAfterFullscreen) recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                    Rect rect = new Rect();
                    itemView.getLocalVisibleRect(rect);
                    int h = itemView.getHeight();
                    if (rect.top == 0 && rect.bottom == h) {
                        // Unless currentState is 3, a click on the start button starts the player
                        // and the voice button is marked selected; in either case the search ends
                        // at this row.
                        if (itemView.currentState != 3) {
                            itemView.startButton.performClick();
                            itemView.voiceChangeButton.setSelected(true);
                        }
                        return;
                    }
                }
            }
        }
    }



    @Override
    protected void initData() {
        // Builds the screen in a fixed order: arguments, adapter and its listeners, layout manager
        // and scroll listeners, header or empty view, binding, skeleton, volume monitor, and last
        // the first data request, so replies find the adapter bound.
        Bundle  arr = getArguments();
        if (arr == null) return;
        channelPosition = arr.getString("channelPosition");
        itemType = arr.getString("type");
        // Global JZVideoPlayer setting: every player that enters fullscreen uses landscape.
        JZVideoPlayerStandard.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#E8361A"));
        // setCurrentPage hands the item type to the adapter, the same value used as current_page
        // in analytics.
        videoNewHomeAdapter = new VideoNewHomeAdapter(list);
        videoNewHomeAdapter.setCurrentPage(itemType);
        videoNewHomeAdapter.setListener(new VideoNewHomeAdapter.ItemActionListener() {
            @Override
            public void onShare(String shareType, int position, String coverUrl) {
               final VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
               if (itemsBean != null) {
                  if (coverUrl != null){
                      //先下载封面再分享
                      Glide.with(KSJApp.getAppContext()).load(coverUrl).downloadOnly(new SimpleTarget<File>() {
                          @Override
                          public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                              String absolutePath = resource.getAbsolutePath();
                              pushWxShare(itemsBean.getZh_name(),itemsBean.getSid(),absolutePath,null,shareType, KSJApp.getUserInfo().getUser_sid());
                          }
                      });
                  }else {
                      pushWxShare(itemsBean.getZh_name(),itemsBean.getSid(),coverUrl,null,shareType, KSJApp.getUserInfo().getUser_sid());
                  }
               }
            }

            @Override
            public void onPlayStart(String text) {

            }

            // This position already includes header rows, so the view lookup uses it as is and the
            // header count is subtracted before goToVideoShow; nothing happens when the container
            // is not bound.
            @Override
            public void onPlayContainerClick(int position) {
                int[] arr = new int[2];
                View childAt = videoNewHomeAdapter.getViewByPosition(position, R.id.adapter_video_container);
                if (childAt != null){
                    childAt.getLocationOnScreen(arr);
                    // The card's on-screen position and size travel to
                    // VideoInfoListFragment.setAttr through onTitleClick.
                    ViewAttr viewAttr = new ViewAttr();
                    viewAttr.setX(arr[0]);
                    viewAttr.setY(arr[1]);
                    int cardWidth = childAt.getWidth();
                    int cardHeight = childAt.getHeight();
                    viewAttr.setWidth(cardWidth);
                    viewAttr.setHeight(cardHeight);
                    goToVideoShow(position - videoNewHomeAdapter.getHeaderLayoutCount(),false,viewAttr,isAttach);
                }

            }
        });
        // Lays out 30 extra pixels beyond the visible area, so rows just off screen are built
        // before they scroll in.
        linearLayoutManager = new LinearLayoutManager(getContext()){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 30;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        // First of two scroll listeners: this one drives autoplay when scrolling stops, the one
        // added later records exposure analytics.
        recyclerView.addOnScrollListener(new AutoPlayScrollListener());

        //空数据
        View empty = LayoutInflater.from(getContext()).inflate(R.layout.download_downloading_empty, null);
        // Both views are inflated for every channel, but only one is installed: the empty view for
        // ordinary channels, headerView with the horizontal uper strip topUper for "关注".
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.video_list_top, null);
        topUper = headerView.findViewById(R.id.topUper);
        ImageView emptyImge = (ImageView) empty.findViewById(R.id.empty_img);
        View topView = empty.findViewById(R.id.topView);
        TextView emptyText = (TextView) empty.findViewById(R.id.empty_text);
        TextView button = (TextView) empty.findViewById(R.id.button);
        // In the "关注" channel the button gets a listener but stays hidden, and the empty view is
        // never installed on the adapter.
        if ("关注".equals(channelPosition)){
            emptyText.setText("还没有关注，快去关注up主吧");
            button.setVisibility(View.GONE);
            emptyImge.setImageResource(R.mipmap.default_message_empty);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    SelectUpActivity.start(getContext(),new Bundle());
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            topView.setVisibility(View.GONE);
            topUper.setVisibility(View.VISIBLE);
            // The strip adapter starts empty; message 5 fills it with the followed upers plus a
            // blank entry at each end, which is why the first and last positions open other
            // screens.
            homeTopUperAdapter = new HomeTopUperAdapter(R.layout.item_home_top_uper_small,new ArrayList<>());
            topUper.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL, false));
            homeTopUperAdapter.bindToRecyclerView(topUper);
            homeTopUperAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        // Follow toggle on the strip; without a login it opens LoginActivity
                        // tagged with the "关注" page and does nothing else.
                        case R.id.small_like:
                            // 0.判断是否登录
                            if (KSJApp.getUserInfo() == null) {
                                Bundle args = new Bundle();
                                args.putString("original_page", "关注");
                                LoginActivity.start(getActivity(), args);
                                return;
                            }
                            // Position 0 is the leading blank entry and the last position the
                            // trailing one; with three upers the list has five entries and only
                            // indices 1 to 3 toggle a follow.
                            if (position == 0){//自定义主题
                                CustomTopicActivity.start(getActivity(),null);
                            } else if (position == homeTopUperAdapter.getData().size()-1){
                                CareUpUserCenterActivity.start(getActivity(),null);
                            } else {
                                // Selected means followed: unfollowing asks the presenter first,
                                // then posts code 1376262 with the uper sid so feeds on other
                                // screens can clear their flags, and tracks a likeuper event with
                                // follow_type "取消关注".
                                if (view.isSelected()){
                                    view.setSelected(false);
                                    String sid = homeTopUperAdapter.getData().get(position).getSid();
                                    mPresenter.unfollowUper(MvpMessage.obtain(VideoListHomeFragment.this), sid);
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376262, sid));
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("uper_id", homeTopUperAdapter.getData().get(position).getSid());
                                        jsonObject.put("uper_uuid", homeTopUperAdapter.getData().get(position).getSid());
                                        jsonObject.put("uper_name", homeTopUperAdapter.getData().get(position).getNickname());
                                        jsonObject.put("uper_recommendation", true);
                                        jsonObject.put("current_page", "关注");
                                        jsonObject.put("follow_type", "取消关注");
                                        EventTracker.track("likeuper", jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    return;
                                } else {//未关注
                                    // The follow path mirrors unfollowing with code 1376261 and
                                    // follow_type "关注"; the selected state flips before the
                                    // request, without waiting for its result.
                                    view.setSelected(true);
                                    String sid = homeTopUperAdapter.getData().get(position).getSid();
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376261, sid));
                                    mPresenter.followUper(MvpMessage.obtain(VideoListHomeFragment.this), sid);
                                    try {
                                        JSONObject jsonObject = new JSONObject();
                                        jsonObject.put("uper_id", homeTopUperAdapter.getData().get(position).getSid());
                                        jsonObject.put("uper_uuid", homeTopUperAdapter.getData().get(position).getSid());
                                        jsonObject.put("uper_name", homeTopUperAdapter.getData().get(position).getNickname());
                                        jsonObject.put("uper_recommendation", true);
                                        jsonObject.put("current_page", "关注");
                                        jsonObject.put("follow_type", "关注");
                                        EventTracker.track("likeuper", jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;
                        // Avatar taps use the same blank positions as small_like; other positions
                        // open the uper centre by sid, without a login check.
                        case R.id.uper_icon:
                            if (position == 0){
                                CustomTopicActivity.start(getActivity(),null);
                            } else if (position == homeTopUperAdapter.getData().size()-1){
                                CareUpUserCenterActivity.start(getActivity(),null);
                            } else {
                                String uperId = homeTopUperAdapter.getData().get(position).getSid();
                                Bundle bundle = new Bundle();
                                bundle.putString("uniqueId",uperId);
                                bundle.putString("from","视频详情页");
                                UpCenterActivity.start(getActivity(),bundle);
                            }
                            break;
                    }
                }
            });
            // Requests page "1" of 10 followed upers; the reply arrives as message 5.
            mPresenter.getFollowedUpers(MvpMessage.obtain(this), "1", "10");
            videoNewHomeAdapter.setHeaderView(headerView);
        } else {
            // Ordinary channels: the empty view gets its own text and image, and the strip, header
            // and VideoUpLikeFragment container are hidden.
            videoNewHomeAdapter.setEmptyView(empty);
            emptyText.setText("暂无内容，快去其他频道看看吧～");
            button.setVisibility(View.GONE);
            emptyImge.setImageResource(R.mipmap.default_empty_video_list);

            topView.setVisibility(View.GONE);
            topUper.setVisibility(View.GONE);
            fragment.setVisibility(View.GONE);
            videoNewHomeAdapter.removeAllHeaderView();
        }

        // Binding comes before Skeleton.bind, which wraps the same RecyclerView and adapter and
        // shows item_video_home_recycler_defalt rows until show.hide().
        videoNewHomeAdapter.bindToRecyclerView(recyclerView);
        //骨架屏
        show = com.ethanhua.skeleton.Skeleton.bind(recyclerView)
                .adapter(videoNewHomeAdapter)
                .shimmer(false)
                .frozen(false)
                .load(com.cysavan.kanshijie.R.layout.item_video_home_recycler_defalt)
                .show();


        //设置缓存池大小
        RecyclerView.RecycledViewPool recycledViewPool = recyclerView.getRecycledViewPool();
        // Keeps up to 20 spare views of view type 0 and 30 off-screen rows cached, so scrolling
        // back over player rows re-inflates less.
        recycledViewPool.setMaxRecycledViews(0,20);
        recyclerView.setRecycledViewPool(recycledViewPool);
        //设置item中的view缓存数
        recyclerView.setItemViewCacheSize(30);
        // Tap on a normal row only (item type 0); position is a data index here, so the header
        // count is added to find the container. A repeat tap on the same row is ignored while
        // isClick is still true.
        videoNewHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (videoNewHomeAdapter.getData().get(position).getItemType() != 0)return;
                if (isClick && clickPosition == position)return;
                isClick = true;
                clickPosition = position;
                int[] arr = new int[2];
                View childAt = adapter.getViewByPosition(position+videoNewHomeAdapter.getHeaderLayoutCount(),R.id.adapter_video_container);
                childAt.getLocationOnScreen(arr);
                ViewAttr viewAttr = new ViewAttr();
                viewAttr.setX(arr[0]);
                viewAttr.setY(arr[1]);
                int cardWidth = childAt.getWidth();
                int cardHeight = childAt.getHeight();
                viewAttr.setWidth(cardWidth);
                viewAttr.setHeight(cardHeight);
                goToVideoShow(position,false,viewAttr,isAttach);
            }
        });
        // Child-view clicks on rows; position is a data index in every case.
        videoNewHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Liking needs a login; isToLogin opens LoginActivity and returns true when no
                    // user is set.
                    case R.id.comment_like:
                        if (isToLogin()) return;
                        //点赞
                        if (view.isSelected()){
                            //已喜欢
                            VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
                            // Unlike branch: the counter drops by one with the same "k" formatting
                            // as receiveEvent, and like_count is updated only when the new count
                            // is shown as a plain number from 0 to 999, so "0" stays "0" and
                            // like_count is left alone.
                            TextView textView = (TextView) view;
                            String exlikeText = textView.getText().toString();
                            if (!exlikeText.contains("k")) {
                                //减减
                                int likeCount = Integer.parseInt(exlikeText) - 1;
                                if (likeCount <= 999) {
                                    if (likeCount < 0) {
                                        textView.setText("0");
                                    } else {
                                        textView.setText(likeCount + "");
                                        itemsBean.setLike_count(likeCount+"");
                                    }
                                } else {
                                    DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                                    textView.setText(decimalFormat.format(likeCount * 1.0 / 1000) + "k");
                                }
                            }
                            view.setSelected(false);
                            // Stores 2 as the unliked value before asking the presenter to unlike;
                            // the like branch stores 1.
                            itemsBean.setIs_liked(2);
                            mPresenter.unlikeVideo(MvpMessage.obtain(VideoListHomeFragment.this), itemsBean.getSid());
                            //埋点：取消点赞视频
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("video_name",itemsBean.getZh_name());
                                jsonObject.put("video_id", itemsBean.getSid());
                                jsonObject.put("uper_name",itemsBean.getUper_nickename());
                                jsonObject.put("uper_id",itemsBean.getUper_sid());
                                jsonObject.put("total_duration",VideoDownloader.parseVideoFile(videoNewHomeAdapter.getData().get(position).getVideo_file()).getDuration());
                                jsonObject.put("current_page",itemType + "列表");
                                jsonObject.put("operation_type","取消点赞");
                                jsonObject.put("log_id",itemsBean.getLog_id());
                                jsonObject.put("exp_id", "sensors_rec");
                                jsonObject.put("scene_id", "homeRecommend");
                                // video_recommendation is true only when the row's log_id equals
                                // the empty string; a null log_id gives false.
                                if ("".equals(itemsBean.getLog_id())){
                                    jsonObject.put("video_recommendation",true);
                                } else {
                                    jsonObject.put("video_recommendation",false);
                                }
                                jsonObject.put("retrieve_id", itemsBean.getRetrieve_id());
                                jsonObject.put("strategy_id", itemsBean.getStrategy_id());
                                jsonObject.put("topic_id", itemsBean.getTopic().getSid());
                                jsonObject.put("topic_name", itemsBean.getTopic().getName());
                                EventTracker.track("likeVideo",jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            //取消点赞需要删除本地记录
                            try {
                                // Unliking also deletes every locally stored like record for this
                                // video sid, one at a time; failures are only logged.
                                List<VideoLikeDataBean> videoLikeDataBeans = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(itemsBean.getSid());
                                if (videoLikeDataBeans != null && videoLikeDataBeans.size() > 0){
                                    for (int i = 0; i < videoLikeDataBeans.size(); i++) {
                                        VideoLikeDataBean videoLikeDataBean = videoLikeDataBeans.get(i);
                                        VideoLikeDataDaoUtil.INSTANCE.delete(videoLikeDataBean);
                                    }
                                }
                            } catch (Exception e) {
                               e.printStackTrace();
                            }
                            return;
                        } else {
                            //未喜欢
                            VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
                            // Like branch: the item is marked and the request sent before the
                            // counter changes; formatting matches the unlike branch, so "999"
                            // becomes "1k" while like_count is not updated past 999.
                            itemsBean.setIs_liked(1);
                            mPresenter.likeVideo(MvpMessage.obtain(VideoListHomeFragment.this), itemsBean.getSid());
                            TextView textView = (TextView) view;
                            String exlikeText = textView.getText().toString();
                            if (!exlikeText.contains("k")) {
                                //加加
                                int likeCount = Integer.parseInt(exlikeText) + 1;
                                if (likeCount <= 999) {
                                    if (likeCount < 0) {
                                        textView.setText("0");
                                    } else {
                                        textView.setText(likeCount + "");
                                        itemsBean.setLike_count(likeCount+"");
                                    }
                                } else {
                                    DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                                    textView.setText(decimalFormat.format(likeCount * 1.0 / 1000) + "k");
                                }
                            }
                            view.setSelected(true);
                            //埋点：点赞视频
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("video_name",itemsBean.getZh_name());
                                jsonObject.put("video_id", itemsBean.getSid());
                                jsonObject.put("uper_name",itemsBean.getUper_nickename());
                                jsonObject.put("uper_id",itemsBean.getUper_sid());
                                jsonObject.put("total_duration",VideoDownloader.parseVideoFile(itemsBean.getVideo_file()).getDuration());
                                jsonObject.put("current_page",itemType + "列表");
                                jsonObject.put("operation_type","点赞");
                                if ("".equals(itemsBean.getLog_id())){
                                    jsonObject.put("video_recommendation",true);
                                } else {
                                    jsonObject.put("video_recommendation",false);
                                }
                                jsonObject.put("log_id",itemsBean.getLog_id());
                                jsonObject.put("exp_id", "sensors_rec");
                                jsonObject.put("scene_id", "homeRecommend");
                                jsonObject.put("retrieve_id", itemsBean.getRetrieve_id());
                                jsonObject.put("strategy_id", itemsBean.getStrategy_id());
                                jsonObject.put("topic_id", itemsBean.getTopic().getSid());
                                jsonObject.put("topic_name", itemsBean.getTopic().getName());
                                EventTracker.track("likeVideo",jsonObject);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                    // Opens the detail list with comment true; otherwise the same as tapping the
                    // row, but without the repeat-tap guard.
                    case R.id.comment_this: {
                        //打开视频详情并显示评论
                        int[] arr = new int[2];
                        View childAt = adapter.getViewByPosition(position+videoNewHomeAdapter.getHeaderLayoutCount(),R.id.adapter_video_container);
                        childAt.getLocationOnScreen(arr);
                        ViewAttr viewAttr = new ViewAttr();
                        viewAttr.setX(arr[0]);
                        viewAttr.setY(arr[1]);
                        viewAttr.setWidth(childAt.getWidth());
                        viewAttr.setHeight(childAt.getHeight());
                        goToVideoShow(position,true,viewAttr,isAttach);
                        break;
                    }
                    // Follow from a row: without a login it opens LoginActivity; otherwise it
                    // requests the follow, posts code 1376261 with the uper sid, marks the row
                    // followed and hides the button at once.
                    case R.id.like_uper:
                        //点击关注主播
                        if (KSJApp.getUserInfo() == null){
                            Bundle bundle = new Bundle();
                            bundle.putString("original_page","关注");
                            LoginActivity.start(getActivity(), bundle);
                            return;
                        }
                        VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(position);
                        mPresenter.followUper(MvpMessage.obtain(VideoListHomeFragment.this),itemsBean.getUper_sid());
                        org.greenrobot.eventbus.EventBus.getDefault().post(new Event(1376261,itemsBean.getUper_sid()));
                        itemsBean.setIs_uper_followed(1);
                        view.setVisibility(View.GONE);
                        //埋点：主播关注
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("uper_id",itemsBean.getUper_sid());
                            jsonObject.put("uper_uuid",itemsBean.getUper_sid());
                            jsonObject.put("uper_name",itemsBean.getUper_nickename());
                            jsonObject.put("current_page",itemType);
                            jsonObject.put("follow_type","关注");
                            EventTracker.track("likeuper",jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Opens the uper centre for the row's uper, with "视频列表" as the origin.
                    case R.id.user_center:
                        String uperId = videoNewHomeAdapter.getData().get(position).getUper_sid();
                        Bundle bundle = new Bundle();
                        bundle.putString("uniqueId",uperId);
                        bundle.putString("from","视频列表");
                        UpCenterActivity.start(getActivity(),bundle);
                        break;
                    // Records the row in sensorsData and fills sensorsJsonObject before tracking
                    // videoClickShare; JSON errors are logged and the share still goes ahead.
                    case R.id.video_share://点击弹出分享
                        try {
                            sensorsData = videoNewHomeAdapter.getData().get(position);
                            sensorsJsonObject.put("video_name",sensorsData.getZh_name());
                            sensorsJsonObject.put("video_id", sensorsData.getSid());
                            sensorsJsonObject.put("uper_name",sensorsData.getUper_nickename());
                            sensorsJsonObject.put("uper_id",sensorsData.getUper_sid());
                            sensorsJsonObject.put("total_duration",VideoDownloader.parseVideoFile(sensorsData.getVideo_file()).getDuration());
                            sensorsJsonObject.put("topic_id", sensorsData.getTopic().getSid());
                            sensorsJsonObject.put("topic_name", sensorsData.getTopic().getName());
                            sensorsJsonObject.put("is_course", sensorsData.getCourse() != null && !"".equals(sensorsData.getCourse().getSid()));
                            sensorsJsonObject.put("current_page", itemType + "列表");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.track("videoClickShare",sensorsJsonObject );
                        final FreeShareBottomDialog share = FreeShareBottomDialog.newInstance();
                        share.setType("Video");
                        share.setId(videoNewHomeAdapter.getData().get(position).getSid());
                        share.setTitle(videoNewHomeAdapter.getData().get(position).getZh_name());
                        // getCoverUrls() is indexed by the same data position; the dialog is shown
                        // only from onResourceReady, after Glide has saved the cover and its local
                        // path is set.
                        String url = videoNewHomeAdapter.getCoverUrls().get(position);
                        //获取该封面的绝对地址
                        Glide.with(getActivity()).load(url).downloadOnly(new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, com.bumptech.glide.request.animation.GlideAnimation<? super File> animation) {
                                String absolutePath = resource.getAbsolutePath();
                                share.setImagePath(absolutePath);
                                share.show(getChildFragmentManager(), "freeShareBottomDialog");
                            }
                        });
                        // The listener is attached right away, before the asynchronous download
                        // finishes, so it is in place when the dialog shows; each choice tracks
                        // videoShare and records the type in sensorsType and in sensorsJsonObject.
                        share.setOnShareListener(new FreeShareBottomDialog.OnShareListener() {
                            @Override
                            public void onShare(String type) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("video_name",sensorsData.getZh_name());
                                    jsonObject.put("video_id",sensorsData.getSid());
                                    jsonObject.put("uper_name",sensorsData.getUper_nickename());
                                    jsonObject.put("uper_id",sensorsData.getUper_sid());
                                    jsonObject.put("total_duration",VideoDownloader.parseVideoFile(sensorsData.getVideo_file()).getDuration());
                                    jsonObject.put("current_page",itemType + "列表");
                                    jsonObject.put("share_type",type);
                                    sensorsType = type;
                                    sensorsJsonObject.put("share_type",type);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                EventTracker.track("videoShare",jsonObject);
                            }

                        });
                        break;
                }
            }
        });


        // Lives with the view: registered here and unregistered in onDestroyView.
        mMediaVolumeChangeObserver = new VolumeMonitor(getContext());
        //注册监听系统音量改变
        mMediaVolumeChangeObserver.setListener(new VolumeMonitor.VolumeListener() {
            @Override
            public void onVolumeChanged(int volume) {
                // Any system volume change unmutes playback: both channels go to full volume, the
                // voice buttons of the list's current player and of the first-floor player are
                // deselected, JZMediaManager.isOpenVoice is set, and code 77827 is posted for
                // other screens.
                JZMediaManager.instance().jzMediaInterface.setVolume(1f,1f);
                AutoCompleteAfterFullscreen currentPlayer = videoNewHomeAdapter.getCurrentPlayer();
                if (currentPlayer != null){
                    currentPlayer.voiceChangeButton.setSelected(false);
                }
                if (JZVideoPlayerManager.getFirstFloor() != null){
                    JZVideoPlayerManager.getFirstFloor().voiceChangeButton.setSelected(false);
                }
                JZMediaManager.isOpenVoice = true;
                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(77827));
            }
        });
        mMediaVolumeChangeObserver.register();



        // Exposure analytics: when scrolling stops, the visible range is captured at once and
        // reported for each row one second later.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获得当前可见item的范围
                    final int[] range = findRangeLinear((LinearLayoutManager) layoutManager);
                    //延迟1秒记录曝光
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on an io thread through subscribeOn; nothing is emitted and
                            // onError only logs, so an exception other than JSONException, such as
                            // an out-of-range index, ends the batch early.
                            Observable.create(new io.reactivex.ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                                    // The upper bound is exclusive: first 2 and last 5 report
                                    // positions 2, 3 and 4. Each position sends a videoShow event,
                                    // then an uperShow event for the row's uper.
                                    for (int i = range[0]; i < range[1]; i++) {
                                       try {
                                           VideoListAllBean.ItemsBean bean = videoNewHomeAdapter.getData().get(i);
                                           JSONObject jsonObject = new JSONObject();
                                           jsonObject.put("video_name",bean.getZh_name());
                                           jsonObject.put("video_id",bean.getSid());
                                           jsonObject.put("uper_name",bean.getUper_nickename());
                                           jsonObject.put("uper_id",bean.getUper_sid());
                                           jsonObject.put("total_duration",VideoDownloader.parseVideoFile(bean.getVideo_file()).getDuration());
                                           jsonObject.put("current_page",itemType);
                                           jsonObject.put("video_classification_first", itemType);
                                           jsonObject.put("scene_id", "homeRecommend");
                                           jsonObject.put("exp_id", "sensors_rec");
                                           jsonObject.put("log_id", bean.getLog_id());
                                           jsonObject.put("retrieve_id", bean.getRetrieve_id());
                                           jsonObject.put("strategy_id", bean.getStrategy_id());
                                           // current_module_sort is the loop position itself.
                                           jsonObject.put("current_module_sort", i);
                                           jsonObject.put("video_recommendation", true);
                                           //视频曝光
                                           EventTracker.track("videoShow",jsonObject);
                                           jsonObject = new JSONObject();
                                           jsonObject.put("uper_id",bean.getUper_sid());
                                           jsonObject.put("uper_name",bean.getUper_nickename());
                                           jsonObject.put("current_page",itemType);
                                           jsonObject.put("video_classification_first", itemType);
                                           jsonObject.put("scene_id", "homeRecommend");
                                           jsonObject.put("exp_id", "sensors_rec");
                                           jsonObject.put("log_id", bean.getLog_id());
                                           jsonObject.put("retrieve_id", bean.getRetrieve_id());
                                           jsonObject.put("strategy_id", bean.getStrategy_id());
                                           //up主曝光
                                           EventTracker.track("uperShow",jsonObject);
                                       } catch (JSONException e) {
                                           e.printStackTrace();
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
        // When a detached row holds the player whose data source is current, all videos are
        // released, unless the current player's currentScreen is 2, VideoHomeFragment.isClickShare
        // is set, or MainActivity is showing the detail list.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    JZVideoPlayer jzVideoPlayer = view.findViewById(R.id.videoplayer);
                    if (jzVideoPlayer != null && JZUtils.dataSourceObjectsContainsUri(jzVideoPlayer.dataSourceObjects, JZMediaManager.getCurrentDataSource())) {
                        JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
                        if (currentJzvd != null && currentJzvd.currentScreen != 2) {
                            MainActivity mainActivity = (MainActivity) getActivity();
                            if (!VideoHomeFragment.isClickShare && mainActivity != null && !mainActivity.isVideoInfoShowing) {
                                JZVideoPlayer.releaseAllVideos();
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
        });

        //第一次获取数据
        try {
            // First load at page 1 for every channel; "推荐" also asks for hot videos, whose reply
            // (message 3) is stored in hot and placed in front on a list refresh.
            pageSize = 1;
            isRefresh = false;
            isLoadMore = false;
            if ("关注".equals(channelPosition)) {
                mPresenter.getFollowVideoList(MvpMessage.obtain(this), pageSize, 20);
            } else if ("推荐".equals(channelPosition)) {
                mPresenter.getHotVideoList(MvpMessage.obtain(this), 1, 20);
                mPresenter.getVideoList(MvpMessage.obtain(this), channelPosition, pageSize, 20);
            } else {
                mPresenter.getVideoList(MvpMessage.obtain(this), channelPosition, pageSize, 20);
            }
            // The adapter calls onLoadMoreRequested when its footer, drawn by LoadMoreFooterView,
            // comes into view.
            videoNewHomeAdapter.setOnLoadMoreListener(this, recyclerView);
            //设置加载更多布局
            LoadMoreFooterView loadMoreFooterView = new LoadMoreFooterView();
            videoNewHomeAdapter.setLoadMoreView(loadMoreFooterView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Opens the detail list for data index position. o carries the card's ViewAttr at index 0 and
     * the isAttach flag at index 1, which goNoLocalVideoShow casts; a finished download (state 4)
     * is tried first, and any other state, no record or an exception falls back to
     * goNoLocalVideoShow.
     */
    private void goToVideoShow(int position, boolean comment, Object... o) {
        try {
            MoreDownloadBean moreDownloadBean = DownloadListManager.getInstance().findBean(0, new String[]{videoNewHomeAdapter.getData().get(position).getSid()});
            if (moreDownloadBean != null){
                if (4 == moreDownloadBean.getState()){
                    String printPath = moreDownloadBean.getTargetFolder();
                    // Local file name: the MD5 of "0." followed by the media URL, plus ".cache",
                    // appended to the download's target folder.
                    String printName = EncryptionUtil.MD5("0." + moreDownloadBean.getMediaUrl()) + ".cache";
                    Bundle args = new Bundle();
                    videoId = videoNewHomeAdapter.getData().get(position).getSid();
                    videoClickPosition = position;
                    args.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
                    args.putString("videoName",videoNewHomeAdapter.getData().get(position).getZh_name());
                    args.putString("download", printPath + printName);
                    args.putString("image", videoNewHomeAdapter.getCoverUrls().get(position));
                    args.putBoolean("comment",comment);
                    // Only o[0] is used on this path; isClick is cleared afterwards so the row can
                    // be tapped again.
                    onTitleClick(position, (ViewAttr) o[0], comment);
                    isClick = false;
                } else {
                    goNoLocalVideoShow(position, comment, o);
                }
            } else {
                goNoLocalVideoShow(position, comment, o);
            }
        } catch (Exception e) {
            goNoLocalVideoShow(position, comment, o);
        }
    }


    /**
     * Shows VideoInfoListFragment over the activity for the row at position, only under
     * MainActivity, whose isVideoInfoShowing flag the detach listener reads to keep playback
     * running.
     */
    public void onTitleClick(int position,ViewAttr v,boolean comment) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity){
            ((MainActivity) activity).isVideoInfoShowing = true;
            clickPosition = position;
            // isAttach is true only when a player is current, media is playing and that player
            // sits at this list position; then the running player is handed to the detail list,
            // otherwise every video is released first.
            isAttach = JZVideoPlayerManager.getCurrentJzvd() != null && JZMediaManager.isPlaying() && JZVideoPlayerManager.getCurrentJzvd().positionInList == position;
            if (!isAttach){
                JZVideoPlayerStandard.releaseAllVideos();
            }
            videoInfoListFragment = VideoInfoListFragment.newInstance();
            videoInfoListFragment.setAttr(v);
            videoInfoListFragment.setVideoListBean(videoNewHomeAdapter.getData().get(position));
            videoInfoListFragment.setAttach(isAttach);
            videoInfoListFragment.setComment(comment);
            videoInfoListFragment.setChannelPosition(itemType);
            // Adds into R.id.rootView under tag "acg" and skips the add when a fragment with that
            // tag exists, so repeated taps do not stack detail lists; commitAllowingStateLoss
            // allows the commit after state is saved.
            if (getActivity() != null && !videoInfoListFragment.isAdded() && getActivity().getSupportFragmentManager().findFragmentByTag("acg") == null) {
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.rootView, videoInfoListFragment,"acg");
                transaction.commitAllowingStateLoss();
            }
        }

    }

    /**
     * 关闭视频详情列表，并把播放器还原到列表项中
     */
    public void handleBack() {
        // Closes the detail list and restores the row; it relies on videoInfoListFragment,
        // clickPosition and isAttach from the earlier onTitleClick.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity){
            ((MainActivity) activity).isVideoInfoShowing = false;
            // While the detail list still plays its first video, that player is moved back into
            // the tapped row instead of being restarted.
            if (videoInfoListFragment.isPlayingFirst()) {
                videoInfoListFragment.removeVideoList();
                JZMediaManager.instance().positionInList = clickPosition;
                int first = linearLayoutManager.findFirstVisibleItemPosition();
                // The child index is the adapter position minus the first visible one:
                // clickPosition 5, one header and first visible 4 give child 2. A row out of view
                // gives null, which is only logged.
                View childAt = recyclerView.getChildAt(clickPosition+videoNewHomeAdapter.getHeaderLayoutCount() - first);
                if (childAt != null){
                    PlayerContainer playerContainer = (PlayerContainer) childAt.findViewById(R.id.adapter_video_container);
                    if (!isAttach && playerContainer != null) {
                        playerContainer.removeAllViews();
                    }
                    // After 350 ms the current player is attached to the row container, leaves
                    // list mode, hides its bottom progress bar and takes the row position, and
                    // only then is the detail fragment removed; with no current player nothing is
                    // removed.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (JZVideoPlayerManager.getCurrentJzvd() != null){
                                JZVideoPlayerManager.getCurrentJzvd().attachToContainer(playerContainer);
                                JZVideoPlayerStandard currentJzvd = (JZVideoPlayerStandard) JZVideoPlayerManager.getCurrentJzvd();
                                currentJzvd.setVideoList(false);
                                currentJzvd.bottomProgressBar.setVisibility(View.GONE);
                                currentJzvd.positionInList = clickPosition;
                                if (getActivity() != null) {
                                    FragmentTransaction transaction2 = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction2.remove(videoInfoListFragment);
                                    transaction2.commitAllowingStateLoss();
                                }
                            }
                        }
                    },350);
                } else Log.e("VideoListHomeFragment","view is null ");
            } else {
                // Otherwise playback stops and the detail fragment is removed; if the row's player
                // had been handed over (isAttach), the row gets a new AutoCompleteAfterFullscreen
                // in place of the one taken away.
                JZVideoPlayerStandard.releaseAllVideos();
                FragmentActivity activity1 = getActivity();
                if (activity1 != null) {
                    FragmentTransaction transaction = activity1.getSupportFragmentManager().beginTransaction();
                    transaction.remove(videoInfoListFragment);
                    transaction.commitAllowingStateLoss();
                    if (isAttach) { //重新创建列表项的播放器
                        int first = linearLayoutManager.findFirstVisibleItemPosition();
                        View childAt = recyclerView.getChildAt(clickPosition+videoNewHomeAdapter.getHeaderLayoutCount() - first);
                        if (childAt != null){
                            PlayerContainer viewById = childAt.findViewById(R.id.adapter_video_container);
                            viewById.removeAllViews();
                            AutoCompleteAfterFullscreen nextPlayer = new AutoCompleteAfterFullscreen((getActivity()));
                            nextPlayer.setId(R.id.videoplayer);
                            nextPlayer.positionInList = clickPosition;
                            nextPlayer.setVideoList(false);
                            // The new player starts in state 1 at the row position; setUp and the
                            // thumbnail load happen in the VideoDownloader callbacks, once each
                            // URL is resolved.
                            nextPlayer.currentState = 1;
                            nextPlayer.bottomProgressBar.setVisibility(View.GONE);
                            //获取封面和视频url
                            final VideoListAllBean.ItemsBean itemsBean = videoNewHomeAdapter.getData().get(clickPosition);
                            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                                @Override
                                public void onUrlReady(String filePath, String filePathNo) {
                                    nextPlayer.setUp(filePath, 1, "");
                                }

                                @Override
                                public void onImageUrlReady(String imagePath, String imagePathNo) {
                                    Glide.with(getActivity()).load(imagePath).into(nextPlayer.thumbImageView);
                                }
                            });
                            try {
                                // Two downloads: the thumbnail by file key and bucket, then the
                                // video from values read out of video_file; each resolves through
                                // its matching callback.
                                videoDownloader.download(itemsBean.getThumb_file_key(), itemsBean.getThumb_bucket_sid(), "");
                                videoDownloader.download(VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(itemsBean.getVideo_file(), ""), "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            viewById.addView(nextPlayer);
                        }
                    }
                }
            }

        } else Log.e("VideoListHomeFragment","activity is null ");
    }

    /**
     * 找到RecyclerView列表开始位置和结束位置，这样便不会获取不必要的视图
     *
     * @param layoutManager LinearLayoutManager
     * @return int[] 开始位置和结束位置
     */
    private int[] findRangeLinear(LinearLayoutManager layoutManager) {
        // Both are adapter positions and may be RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, which makes the exposure loop run zero times.
        int startPosition = layoutManager.findFirstVisibleItemPosition();
        int endPosition = layoutManager.findLastVisibleItemPosition();
        return new int[]{startPosition, endPosition};
    }
    private void goNoLocalVideoShow(int position, boolean comment, Object[] o) {
        // Uses the adapter's stored video URL when there is one and opens at once; otherwise asks
        // VideoDownloader for the URL and opens from onUrlReady, so the detail can appear later
        // and isClick stays true until then.
        if (videoNewHomeAdapter.getVideoUrls().get(position) != null) {
            Bundle args = new Bundle();
            args.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
            args.putString("videoName",videoNewHomeAdapter.getData().get(position).getZh_name());
            args.putString("download", videoNewHomeAdapter.getVideoUrls().get(position));
            args.putString("image", videoNewHomeAdapter.getCoverUrls().get(position));
            args.putBoolean("comment",comment);
            args.putParcelable("viewAttrs", (ViewAttr) o[0]);
            args.putBoolean("isAttach",(Boolean)o[1]);
            isClick = false;
            videoClickPosition = position;
            videoId = videoNewHomeAdapter.getData().get(position).getSid();
            onTitleClick(position, (ViewAttr) o[0], comment);
        } else {
            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String filePath, String filePathNo) {
                    Bundle args = new Bundle();
                    args.putString("unique_id", videoNewHomeAdapter.getData().get(position).getSid());
                    args.putString("videoName",videoNewHomeAdapter.getData().get(position).getZh_name());
                    args.putString("download", filePath);
                    args.putString("image", videoNewHomeAdapter.getCoverUrls().get(position));
                    args.putBoolean("comment",comment);
                    isClick = false;
                    videoClickPosition = position;
                    videoId = videoNewHomeAdapter.getData().get(position).getSid();
                    onTitleClick(position, (ViewAttr) o[0], comment);
                }

                @Override
                public void onImageUrlReady(String imagePath, String imagePathNo) {

                }
            });
            try {
                videoDownloader.download(VideoDownloader.getVideoFileValue(videoNewHomeAdapter.getData().get(position).getVideo_file(),"key"), VideoDownloader.getVideoFileValue(videoNewHomeAdapter.getData().get(position).getVideo_file(),""), "video");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected VideoPresenter getPresenter() {
        return new VideoPresenter();
    }

    @Override
    public void onPause() {
        // Stores in VideoHomeFragment.isClickShare whether the current player's state is 6 as the
        // fragment pauses, false when there is no player; the detach listener skips releasing
        // videos while it is true.
        try {
            JZVideoPlayer currentJzvd = JZVideoPlayerManager.getCurrentJzvd();
            if (currentJzvd != null) {
                if (currentJzvd.currentState == 6) {
                    VideoHomeFragment.isClickShare = true;
                } else {
                    VideoHomeFragment.isClickShare = false;
                }
            } else {
                VideoHomeFragment.isClickShare = false;
            }
        } catch (Exception e) {

        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initData.
        mMediaVolumeChangeObserver.unregister();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The "关注" channel reloads videos and followed upers on every resume, which picks up
        // follows made on other screens.
        if ("关注".equals(channelPosition)){
            onRefresh();
        }
    }

    /**
     * Returns true after opening LoginActivity, tagged with "点赞" as the origin, when no user is
     * set; callers return at once in that case.
     */
    boolean isToLogin() {
        if (KSJApp.getUserInfo() == null) {
            Bundle args = new Bundle();
            args.putString("original_page", "点赞");
            LoginActivity.start(getActivity(), args);
            return true;
        } else {
            return false;
        }
    }

    public void showLoading() {
    }

    public void hideLoading() {

    }

    public void showMessage(String message) {

    }

    @Override
    public void onRefresh() {
        // Resets to page 1 and disables load-more until handleMessage enables it again, so the
        // footer does not fire during the refresh; the adapter's caches are cleared before the
        // rows are replaced.
        isRefresh = true;
        isLoadMore = false;
        pageSize = 1;
        videoNewHomeAdapter.setEnableLoadMore(false);
        videoNewHomeAdapter.clearCaches();
        if ("关注".equals(channelPosition)) {
            mPresenter.getFollowVideoList(MvpMessage.obtain(this), pageSize, 20);
            mPresenter.getFollowedUpers(MvpMessage.obtain(this), "1", "10");
        } else if ("推荐".equals(channelPosition)) {
            // "推荐" requests hot videos and page 1 together; when the page arrives, handleMessage
            // puts in front whatever hot list message 3 last stored.
            mPresenter.getHotVideoList(MvpMessage.obtain(this), 1, 20);
            mPresenter.getVideoList(MvpMessage.obtain(this), channelPosition, pageSize, 20);
        } else {
            mPresenter.getVideoList(MvpMessage.obtain(this), channelPosition, pageSize, 20);
        }

    }

    @Override
    public void handleMessage(MvpMessage msg) {
        // Replies by what: 0 a video page, 1 ends the load without list data, 3 hot videos, 5
        // followed upers. Nothing runs once recyclerView is gone.
        if (recyclerView == null)return;
        switch (msg.what) {
            case 0://视频列表
                if (!(msg.obj instanceof VideoListAllBean)) break;
                VideoListAllBean videoListAllBean = (VideoListAllBean) msg.obj;
                List<VideoListAllBean.ItemsBean> items = videoListAllBean.getItems();
                if (items != null && items.size() > 0) {
                    // Each item gets the page's strategy and log ids, and retrieve_id only when
                    // the page has one, for the analytics events that read them.
                    for (VideoListAllBean.ItemsBean bean : items) {
                        if (videoListAllBean.getRetrieve_id() != null) {
                            bean.setRetrieve_id(videoListAllBean.getRetrieve_id());
                        }
                        bean.setStrategy_id(videoListAllBean.getStrategy_id());
                        bean.setLog_id(videoListAllBean.getLog_id());
                    }

                    // Load-more: items equal to any row already shown are removed before
                    // appending, so overlapping pages add no duplicates; swipe refresh, disabled
                    // by onLoadMoreRequested, is enabled again.
                    if (!isRefresh && isLoadMore) {
                        //加载更多
                        try {
                            List<VideoListAllBean.ItemsBean> data = videoNewHomeAdapter.getData();
                            Iterator<VideoListAllBean.ItemsBean> iterator = items.iterator();
                            while (iterator.hasNext()) {
                                VideoListAllBean.ItemsBean next = iterator.next();
                                for (VideoListAllBean.ItemsBean bean : data) {
                                    // Equality is whatever ItemsBean.equals defines; a match
                                    // removes the new item, never the existing one.
                                    if (next.equals(bean)) {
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
                        //刷新
                        if ("推荐".equals(channelPosition)){
                            //在第十条位置插入推荐的uper
                            if (items.size() > 9){
                                // Refresh for "推荐": with more than 9 items a blank item of type 1
                                // goes in at index 9, then the hot items go in front; 20 items and
                                // 3 hot ones give 24 rows with the blank item at index 12.
                                VideoListAllBean.ItemsBean itemsBean = new VideoListAllBean.ItemsBean();
                                itemsBean.setItem_type(1);
                                items.add(9,itemsBean);
                            }
                            //在开始添加热点视频
                            if (hot != null){
                                List<VideoListAllBean.ItemsBean> hotItems = hot.getItems();
                                if (hotItems != null) {
                                    items.addAll(0, hotItems);
                                }
                            }
                        }


                        videoNewHomeAdapter.setNewData(items);
                        // Fewer than 10 rows ends paging; the count includes hot and inserted
                        // items.
                        if (items.size() < 10) {
                            videoNewHomeAdapter.loadMoreEnd();
                        } else {
                            videoNewHomeAdapter.setEnableLoadMore(true);
                        }
                        if (recyclerView != null) {
                            // Stopping the refresh spinner is posted to the RecyclerView's queue
                            // and skipped if swipeRefreshLayout is gone by then.
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeRefreshLayout != null) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                }
                            });
                        }

                        try {
                            show.hide();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A refresh schedules the same delayed autoplay check as
                        // setUserVisibleHint.
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(0, 300);
                        }
                    }
                    // Any non-empty page hides the VideoUpLikeFragment container.
                    if (fragment != null){
                        fragment.setVisibility(View.GONE);
                    }

                } else {
                    // Empty load-more ends paging; an empty refresh in "关注" clears the list and,
                    // once upers are known, shows emptyVideo when the strip holds more than its
                    // two blank entries or puts VideoUpLikeFragment into R.id.fragment otherwise.
                    if (!isRefresh && isLoadMore) {
                        swipeRefreshLayout.setEnabled(true);
                        videoNewHomeAdapter.loadMoreEnd();
                    } else {
                        if (recyclerView != null) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (swipeRefreshLayout != null) {
                                        if ("关注".equals(channelPosition)) {
                                            try {
                                                videoNewHomeAdapter.setNewData(new ArrayList<VideoListAllBean.ItemsBean>());
                                            } catch (Exception e) {
                                            }
                                            if (isGetUper) {
                                                List<MyLikeCenterBean.ItemsBean> uperData = homeTopUperAdapter.getData();
                                                if (uperData != null && uperData.size() > 2) {
                                                    emptyVideo.setVisibility(View.VISIBLE);
                                                    fragment.setVisibility(View.GONE);
                                                } else {
                                                    emptyVideo.setVisibility(View.GONE);
                                                    VideoUpLikeFragment videoUpLikeFragment = VideoUpLikeFragment.newInstance();
                                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                                    transaction.replace(R.id.fragment,videoUpLikeFragment,"videoUpLikeFragment");
                                                    transaction.commitAllowingStateLoss();
                                                    fragment.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }
                                        swipeRefreshLayout.setRefreshing(false);
                                        videoNewHomeAdapter.setEnableLoadMore(true);
                                    }
                                }
                            });
                        }

                    }
                    // An empty list would leave the skeleton up, so it is hidden here.
                    if (videoNewHomeAdapter.getData().size() == 0) {
                        try {
                            show.hide();
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 3://视频列表热门
                // Only stored; a later refresh of message 0 in the "推荐" channel reads it.
                hot = (VideoListAllBean) msg.obj;
                break;
            case 1:
                // Ends the load like an empty message 0, except that "关注" clears data with
                // setNewData(null) and never shows VideoUpLikeFragment.
                if (!isRefresh && isLoadMore) {
                    //加载更多
                    swipeRefreshLayout.setEnabled(true);
                    videoNewHomeAdapter.loadMoreEnd();
                } else {
                    //刷新
                    if (recyclerView != null) {
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (swipeRefreshLayout != null) {
                                    if ("关注".equals(channelPosition)) {
                                        videoNewHomeAdapter.setNewData(null);
                                    }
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
            case 5://关注主播列表
                // Non-empty: a blank entry is added at each end (n upers become n + 2 entries) and
                // isGetUper is set. Empty: VideoUpLikeFragment replaces the content of
                // R.id.fragment and emptyVideo is hidden.
                List<MyLikeCenterBean.ItemsBean> items1 = (List<MyLikeCenterBean.ItemsBean>) msg.obj;
                if (items1 != null && items1.size() > 0){
                    isGetUper = true;
                    items1.add(0,new MyLikeCenterBean.ItemsBean());
                    items1.add(new MyLikeCenterBean.ItemsBean());
                    homeTopUperAdapter.setNewData(items1);
                } else {
                    emptyVideo.setVisibility(View.GONE);
                    VideoUpLikeFragment videoUpLikeFragment = VideoUpLikeFragment.newInstance();
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.fragment,videoUpLikeFragment,"videoUpLikeFragment");
                    transaction.commitAllowingStateLoss();
                    fragment.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    /**
     * Sends a webpage message through the app's IWXAPI, to a chat for "wx_wechat" or to the
     * timeline for "wx_moment"; other target types send nothing. isClickShare is set first, so the
     * detach listener does not release playback meanwhile.
     */
    public void pushWxShare(String courseName, String courseId, String coverUrl, String shareDes, String targetType, String shareUserId) {
        VideoHomeFragment.isClickShare = true;
        String transType = "music";//default type
        IWXAPI mWXapi;
        switch (targetType) {
            case "wx_wechat"://分享给微信好友
                transType = "music";
                String title = courseName;
                // A null shareDes falls back to a fixed description; the link is the share page
                // with the video sid and the sharing user's sid formatted into its query.
                String des = shareDes == null ? "快下载海鸥看世界，看英语短视频吧" : shareDes;
                String url = "";
                try {
                    url = "https://share.app.example/web/index.html#";
                    String shareContent = "/video?video_sid=%s&from_user_sid=%s";
                    String params = String.format(shareContent, courseId, shareUserId);
                    url += params;

                    // 视频分享
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = url;
                    msg.mediaObject = webpage;
                    msg.title = title;
                    msg.description = des;
                    // Thumbnail is the launcher icon when coverUrl is null, otherwise the file at
                    // coverUrl, which decodeFile reads as a local path; it is scaled to 150 by
                    // 150, the source recycled, and the result compressed to JPEG bytes. A file
                    // that cannot be decoded throws and the share stops with a log.
                    if (coverUrl == null) {
                        Bitmap thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
                        thumbBitmap.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(scaledBitmap, true);
                    } else {
                        Bitmap thumbBitmap = NBSBitmapFactoryInstrumentation.decodeFile(coverUrl);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
                        thumbBitmap.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(scaledBitmap, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(transType);
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    mWXapi = ((KSJApp) getActivity().getApplicationContext()).getWxApi();

                    // Without the WX app a toast is shown instead of sending.
                    if (mWXapi.isWXAppInstalled()) {
                        mWXapi.sendReq(req);
                    } else {
                        ToastUtils.show(KSJApp.getAppContext(), "未安装微信");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Same as the chat case except for the scene, WXSceneTimeline.
            case "wx_moment"://分享到朋友圈
                transType = "music";
                String titlePyq = courseName;
                String desPyq = shareDes == null ? "快下载海鸥看世界，看英语短视频吧" : shareDes;
                String urlPyq = "";
                try {
                    urlPyq = "https://share.app.example/web/index.html#";

                    String shareContent = "/video?video_sid=%s&from_user_sid=%s";
                    String params = String.format(shareContent, courseId,shareUserId);
                    urlPyq += params;

                    // 视频分享
                    WXMediaMessage msg1 = new WXMediaMessage();
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = urlPyq;
                    msg1.title = titlePyq;
                    msg1.description = desPyq;
                    msg1.mediaObject = webpage;
                    if (coverUrl == null) {
                        Bitmap thumbBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.mipmap.ic_launcher);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
                        thumbBitmap.recycle();
                        msg1.thumbData = BitmapCompressor.compressToJpeg(scaledBitmap, true);
                    } else {
                        Bitmap thumbBitmap = NBSBitmapFactoryInstrumentation.decodeFile(coverUrl);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumbBitmap, 150, 150, true);
                        thumbBitmap.recycle();
                        msg1.thumbData = BitmapCompressor.compressToJpeg(scaledBitmap, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction(transType);
                    req.message = msg1;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    mWXapi = ((KSJApp) getActivity().getApplicationContext()).getWxApi();

                    if (mWXapi.isWXAppInstalled()) {
                        mWXapi.sendReq(req);
                    } else {
                        ToastUtils.show(KSJApp.getAppContext(), "未安装微信");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
    private String buildTransaction(final String type) {
        // Transaction id: type followed by the current time in milliseconds, or the time alone
        // when type is null; both callers here pass "music".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page number goes up before the request and, unlike onRefresh, "推荐" does not fetch
        // hot videos again; swipe refresh stays disabled until handleMessage enables it.
        isRefresh = false;
        isLoadMore = true;
        pageSize++;
        if ("关注".equals(channelPosition)) {
            mPresenter.getFollowVideoList(MvpMessage.obtain(this), pageSize, 20);
        } else {
            mPresenter.getVideoList(MvpMessage.obtain(this), channelPosition, pageSize, 20);
        }

        swipeRefreshLayout.setEnabled(false);
    }


    /**
     * Horizontal followed-uper strip inside headerView; only the "关注" channel fills and shows it.
     */
    RecyclerView topUper;
    /**
     * Last hot-video page from message 3; null until one arrives.
     */
    VideoListAllBean hot;

    private HomeTopUperAdapter homeTopUperAdapter;

    /**
     * emptyVideo and fragment are the two views the "关注" empty state switches between.
     */
    @BindView(R.id.empty_video)
    View emptyVideo;
    @BindView(R.id.fragment)
    FrameLayout fragment;

    /**
     * Whether the detail list took over the list's playing player; set in onTitleClick and read by
     * handleBack.
     */
    private boolean isAttach = false;


    /**
     * Autoplays the first fully visible player when scrolling stops: onScrolled keeps the visible
     * range and the idle state uses it, so a list that stops without having scrolled has
     * visibleCount 0 and plays nothing.
     */
    private static class AutoPlayScrollListener extends RecyclerView.OnScrollListener {
        /**
         * Action for the player found: TAG_AUTO_PLAY_VIDEO starts it, TAG_PAUSE_VIDEO clicks its
         * start button.
         */
        private enum PlaybackTag {
            TAG_AUTO_PLAY_VIDEO,
            TAG_PAUSE_VIDEO
        }

        private int firstVisiblePosition = 0;
        private int lastVisiblePosition = 0;
        private int visibleCount = 0;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState); // 当不滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (KSJApp.autoVideoEnabled) {
                    // 此时开启自动播放视频
                    playVisibleVideo(recyclerView, PlaybackTag.TAG_AUTO_PLAY_VIDEO);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                firstVisiblePosition = manager.findFirstVisibleItemPosition();
                lastVisiblePosition = manager.findLastVisibleItemPosition();
                // visibleCount is last minus first, one less than the visible rows: first 3 and
                // last 6 give 3, so children 0 to 2 are checked.
                visibleCount = lastVisiblePosition - firstVisiblePosition;
            }
        }

        public void playVisibleVideo(RecyclerView recyclerView, PlaybackTag tag) {
            // Child index i is stored as adapter position firstVisiblePosition + i; the first
            // fully visible player gets the action and the loop returns.
            for (int i = 0; i < visibleCount; i++) {
                if (recyclerView != null && recyclerView.getChildAt(i) != null && recyclerView.getChildAt(i).findViewById(R.id.videoplayer) != null) {
                    View childAt = recyclerView.getChildAt(i);
                    if (childAt != null && childAt.findViewById(R.id.videoplayer) instanceof AutoCompleteAfterFullscreen) {
                        AutoCompleteAfterFullscreen itemView = recyclerView.getChildAt(i).findViewById(R.id.videoplayer);
                        Rect rect = new Rect();
                        itemView.getLocalVisibleRect(rect);
                        int h = itemView.getHeight();
                        if (rect.top == 0 && rect.bottom == h) {
                            // 正在展示的position
                            autoPosition = firstVisiblePosition + i;
                            applyPlaybackAction(tag, itemView);
                            return;
                        }
                    }
                }
            }
        }

        /**
         * Both tags act through a click on the start button, skipped when currentState is 3 for
         * autoplay or 5 for pause; autoplay also selects the voice button, as resumePlay does.
         */
        private void applyPlaybackAction(PlaybackTag tag, AutoCompleteAfterFullscreen itemView) {
            switch (tag) {
                case TAG_AUTO_PLAY_VIDEO: {
                    if (itemView.currentState != 3) {
                        itemView.startButton.performClick();
                        itemView.voiceChangeButton.setSelected(true);

                    }
                    break;
                }

                case TAG_PAUSE_VIDEO: {
                    if (itemView.currentState != 5) {
                        itemView.startButton.performClick();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
