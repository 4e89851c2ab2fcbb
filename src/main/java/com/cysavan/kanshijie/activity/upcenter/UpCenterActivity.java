/*
 * Shows one uploader's profile screen: a collapsing header with counts, avatar and a follow
 * toggle, above a paged list of that uploader's videos. initView reads the uploader id from the
 * launching bundle, builds the list adapter and asks the presenter for the profile and the first
 * page of videos. Both answers come back through onResult, which tells them apart by result code
 * and data type. The avatar key is resolved by FileDownloader, whose onImageLoaded callback stores
 * the URL that the share dialog later loads. Follow, unfollow, share and profile display each send
 * a tracking event built from the cached profile, and list videos can start on their own when
 * scrolling stops.
 */
package com.cysavan.kanshijie.activity.upcenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gcssloop.widget.RCRelativeLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.UpCenterAdapter;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.bean.video.UpUserInfoBean;
import com.cysavan.kanshijie.uiview.CustomLoadMoreView;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.view.dialog.FreeShareBottomDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own load-more listener, as the MVP view that receives presenter results, as the
 * download listener for the avatar, and as the screen tracker that supplies page properties.
 */
public class UpCenterActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, MvpView, FileDownloader.DownloadListener,ScreenAutoTracker{

    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.share_img)
    ImageView shareImg;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.name)
    TextView userName;
    @BindView(R.id.allow_size)
    TextView allowSize;
    /**
     * Not bound by ButterKnife, because it lives in the list header view; initView assigns it, and
     * showUserInfo returns early while it is still null.
     */
    TextView videoSizeText;
    @BindView(R.id.fans_size)
    TextView fansSize;
    @BindView(R.id.user_info)
    TextView description;
    /**
     * Plus icon inside addLikeBottom; it is visible only while the uploader is not followed.
     */
    @BindView(R.id.add)
    View add;
    @BindView(R.id.add_like_bottom)
    RCRelativeLayout addLikeBottom;
    @BindView(R.id.album_course_list)
    RecyclerView albumCourseList;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;
    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private UpCenterAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ImmersionBar immersionBar;
    /**
     * Uploader id from the launching bundle, sent with the profile request, the first page request
     * and every load-more request.
     */
    private String uniqueId;
    /**
     * Optional origin label; showUserInfo adds it to the browse event as original_page only when
     * it is non-null.
     */
    private String fromPage;
    /**
     * The adapter is built on this list; page-one results are handed over through setNewData and
     * later pages through addData.
     */
    List<VideoListAllBean.ItemsBean> videoList = new ArrayList<>();
    /**
     * One-based page number. onLoadMoreRequested increments it before each request, and onResult
     * checks it to choose between replacing and appending rows.
     */
    private int page = 1;
    /**
     * Set once the user picks a share type in the dialog; handleEvent needs it before it reports a
     * share success.
     */
    private boolean shared = false;

    /**
     * Returns a fresh UpCenterPresenter on each call, through createPresenter.
     */
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * One handler serves the follow button, back arrow, share icon and add_like view, dispatching
     * on the clicked view's id.
     */
    @OnClick({R.id.add_like_bottom, R.id.back_img,R.id.share_img, R.id.add_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_like:
                // checkLogin returns true after it has launched the login screen, so true means
                // the click stops here.
                if (checkLogin()) {
                    return;
                }
                break;
            case R.id.add_like_bottom:
                if (checkLogin()) {
                    return;
                }
                // userInfo stays null until the profile response reaches showUserInfo, so follow
                // taps made before then are ignored.
                if (userInfo == null) {
                    return;
                }
                // The selected state of addLikeBottom stands for following. The UI flips at once,
                // without waiting for the presenter's follow call, and an event carrying the
                // uploader sid is posted on the default EventBus.
                if (!addLikeBottom.isSelected()) {
                    addLikeBottom.setSelected(true);
                    ((UpCenterPresenter) presenter).followUser(ResultData.obtain(this), userInfo.getSid());
                    View add = addLikeBottom.findViewById(R.id.add);
                    add.setVisibility(View.GONE);
                    EventBus.getDefault().post(new Event(1376261, userInfo.getSid()));
                    try {
                        // Both uper_id and uper_uuid take the uploader sid; the counts come from
                        // the cached profile, not from the header text.
                        JSONObject properties = new JSONObject();
                        properties.put("uper_id", userInfo.getSid());
                        properties.put("uper_uuid", userInfo.getSid());
                        properties.put("uper_name", userInfo.getNickname());
                        properties.put("uper_fans_count", userInfo.getFans_count());
                        properties.put("uper_view_count", userInfo.getVideo_viewed_count());
                        properties.put("uper_video_count", userInfo.getVideo_published_count());
                        properties.put("current_page", "UP主详情页");
                        properties.put("follow_type", "关注");
                        EventTracker.track("likeuper", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Leaves the switch from the follow branch; the unfollow branch below reaches
                    // the break that follows it.
                    break;
                } else {
                    // Unfollow mirrors follow: it deselects the button, shows the plus icon again,
                    // calls unfollowUser, posts a different event code and sends the cancel label
                    // as follow_type.
                    addLikeBottom.setSelected(false);
                    ((UpCenterPresenter) presenter).unfollowUser(ResultData.obtain(this), userInfo.getSid());
                    View add = addLikeBottom.findViewById(R.id.add);
                    add.setVisibility(View.VISIBLE);
                    EventBus.getDefault().post(new Event(1376262, userInfo.getSid()));
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("uper_id", userInfo.getSid());
                        properties.put("uper_uuid", userInfo.getSid());
                        properties.put("uper_name", userInfo.getNickname());
                        properties.put("uper_fans_count", userInfo.getFans_count());
                        properties.put("uper_view_count", userInfo.getVideo_viewed_count());
                        properties.put("uper_video_count", userInfo.getVideo_published_count());
                        properties.put("current_page", "UP主详情页");
                        properties.put("follow_type", "取消关注");
                        EventTracker.track("likeuper", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.share_img:
                // Sharing needs a signed-in user; otherwise the login screen opens with the share
                // label as original_page and nothing more happens.
                if (KSJApp.getUserInfo() == null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("original_page", "分享");
                    LoginActivity.start(this, bundle);
                    return;
                }
                // With no profile loaded yet, the share tap does nothing.
                if (userInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("uper_id", userInfo.getSid());
                        properties.put("uper_name", userInfo.getNickname());
                        properties.put("uper_fans_count", userInfo.getFans_count());
                        properties.put("uper_view_count", userInfo.getVideo_viewed_count());
                        properties.put("uper_video_count", userInfo.getVideo_published_count());
                        properties.put("original_page", "UP主详情页");
                        properties.put("uper_recommendation", false);
                        EventTracker.track("uperClickShare", properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The dialog takes the nickname and sid from the profile, and the description
                    // from the header text as it is shown, which may be the placeholder text.
                    final FreeShareBottomDialog dialog = FreeShareBottomDialog.newInstance();
                    dialog.setNickname(userInfo.getNickname());
                    dialog.setSid(userInfo.getSid());
                    dialog.setDescription(description.getText().toString());
                    // Glide downloads the avatar URL to a local file. The callback passes that
                    // file's path to the dialog and only then shows it, so the dialog waits for
                    // the download.
                    Glide.with(this).load(userIconUrl).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                            String path = resource.getAbsolutePath();
                            dialog.setImagePath(path);
                            dialog.show(getSupportFragmentManager(), "freeShareBottomDialog");
                        }
                    });
                    // When onImageLoaded has never supplied an avatar URL, the dialog is shown at
                    // once with no image path.
                    if (userIconUrl == null) {
                        dialog.show(getSupportFragmentManager(), "freeShareBottomDialog");
                    }
                    // Each chosen share type is tracked as uperShare and sets shared, which
                    // handleEvent later needs before it sends uperShareSuccess.
                    dialog.setOnShareListener(new FreeShareBottomDialog.OnShareListener() {
                        @Override
                        public void onShare(String type) {
                            try {
                                JSONObject properties = new JSONObject();
                                properties.put("uper_id", userInfo.getSid());
                                properties.put("uper_name", userInfo.getNickname());
                                properties.put("uper_fans_count", userInfo.getFans_count());
                                properties.put("uper_view_count", userInfo.getVideo_viewed_count());
                                properties.put("uper_video_count", userInfo.getVideo_published_count());
                                properties.put("original_page", "UP主详情页");
                                properties.put("share_type", type);
                                EventTracker.track("uperShare",properties);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            shared = true;
                        }
                    });
                }
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    /**
     * The caller's bundle is wrapped under the "bundle" extra. initView reads "uniqueId" and
     * "from" from it.
     */
    public static void start(Context context, Bundle bundle) {
        // The caller's bundle travels as one nested extra, not as separate intent extras.
        Intent intent = new Intent(context, UpCenterActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_up_center;
    }

    @Override
    protected void handleEvent(Event event) {
        switch (event.getCode()) {
            case 77825:
                if (shared && userInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("uper_id", userInfo.getSid());
                        properties.put("uper_name", userInfo.getNickname());
                        properties.put("uper_fans_count", userInfo.getFans_count());
                        properties.put("uper_view_count", userInfo.getVideo_viewed_count());
                        properties.put("uper_video_count", userInfo.getVideo_published_count());
                        properties.put("current_page","UP主详情页");
                        EventTracker.track("uperShareSuccess",properties);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // Without the nested bundle the activity finishes and none of the setup below runs, so
        // adapter, layoutManager and immersionBar stay null.
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle == null) {
            finish();
        } else {
            uniqueId = bundle.getString("uniqueId");
            fromPage = bundle.getString("from");
            // The status bar starts with light icons because the header begins fully expanded.
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarDarkFont(false, 0.3f);
            immersionBar.init();
            //不允许下拉刷新
            swipeLayout.setEnabled(false);
            backImg.setSelected(true);
            // verticalOffset runs from 0 down to minus the total scroll range, so the ratio is the
            // fraction of the header still showing. Range 600 with offset -300 gives 0.5, above
            // 0.3, so the title hides and the icons stay light. Offset -500 gives about 0.17, so
            // the title shows and the icons turn dark. With a zero range the ratio is NaN, the
            // comparison fails and the else branch runs.
            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    if ((appBarLayout.getTotalScrollRange() + verticalOffset) * 1.0f / appBarLayout.getTotalScrollRange() > 0.3) {
                        titleText.setVisibility(View.GONE);
                        immersionBar.statusBarDarkFont(false, 0.3f);
                        immersionBar.init();
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        immersionBar.statusBarDarkFont(true, 0.3f);
                        immersionBar.init();
                    }
                }
            });
            layoutManager = new LinearLayoutManager(this);
            albumCourseList.setLayoutManager(layoutManager);
            // The adapter renders each video with item_video_me_recycler over videoList;
            // bindToRecyclerView attaches it to the list.
            adapter = new UpCenterAdapter(R.layout.item_video_me_recycler, videoList);
            adapter.bindToRecyclerView(albumCourseList);
            // 获取Up主 个人信息
            ((UpCenterPresenter) presenter).getUserInfo(ResultData.obtain(this), uniqueId);
            // 获取up主所发的视频列表
            // 每页10条
            ((UpCenterPresenter) presenter).getVideoList(ResultData.obtain(this), uniqueId, page, 10);
            // The empty view appears while the adapter holds no videos. The header view carries
            // the published-video count that showUserInfo fills in.
            View emptyView = LayoutInflater.from(this).inflate(R.layout.item_open_video_empty, null);
            View headerView = LayoutInflater.from(this).inflate(R.layout.header_item_uper_center, null);
            ImageView emptyImg = (ImageView) emptyView.findViewById(R.id.empty_img);
            View topView = emptyView.findViewById(R.id.topView);
            TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
            // Assigned here, after both presenter requests above have already been issued.
            videoSizeText = (TextView) headerView.findViewById(R.id.video_size);
            TextView button = (TextView) emptyView.findViewById(R.id.button);
            emptyImg.setImageResource(R.mipmap.default_empty_video_list);
            adapter.setEmptyView(emptyView);
            adapter.setHeaderView(headerView);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    VideoListAllBean.ItemsBean videoListBean = (VideoListAllBean.ItemsBean) UpCenterActivity.this.adapter.getData().get(position);
                    final String sid = videoListBean.getSid();
                    final String zh_name = videoListBean.getZh_name();
                    VideoListAllBean.ItemsBean.VideoFileBean vKey = videoListBean.getVideo_file();
                    final String keyKey = FileDownloader.getFileField(vKey, "key");
                    final String bucketKey = FileDownloader.getFileField(vKey, "");
                    final String icKey = videoListBean.getThumb_file_key();
                    final Bundle extras = new Bundle();
                    extras.putString("unique_id", sid);
                    extras.putString("videoName", zh_name);
                    FileDownloader downloader = new FileDownloader(new FileDownloader.DownloadListener() {
                        @Override
                        public void onFileUploaded(String key, String type) {
                            extras.putString("download", key);
                        }

                        @Override
                        public void onImageLoaded(String key, String type) {
                            extras.putString("image", key);
                        }
                    });
                    try {
                        downloader.download(icKey, videoListBean.getThumb_bucket_sid(),"icon");
                        downloader.download(keyKey, bucketKey,"video");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            adapter.disableLoadMoreIfNotFullPage();
            adapter.setStartUpFetchPosition(2);
            // This activity's onLoadMoreRequested fetches the next page, and CustomLoadMoreView
            // supplies the footer row shown while it loads.
            adapter.setOnLoadMoreListener(this, albumCourseList);
            adapter.setLoadMoreView(new CustomLoadMoreView());
            // 监听RecyclerView的滑动事件
            albumCourseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // When scrolling settles and KSJApp.isAutoPlay is on, autoPlayVideo looks for
                    // a fully visible player to start.
                    if (recyclerView != null && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (KSJApp.isAutoPlay) {
                            autoPlayVideo(recyclerView);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // On every vertical scroll step, the visible position range and a 0.2 fraction
                    // go to JZUtils.onScrollReleaseAllVideos; horizontal-only moves, where dy is
                    // 0, skip it.
                    if (dy != 0) {
                        JZUtils.onScrollReleaseAllVideos(
                                layoutManager.findFirstVisibleItemPosition(),
                                layoutManager.findLastVisibleItemPosition(), .2f);
                    }
                }
            });

            // The 500 ms delay gives the list time to lay out rows before the first autoplay
            // attempt. Like the one in the scroll listener, this call checks KSJApp.isAutoPlay.
            albumCourseList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (KSJApp.isAutoPlay) {
                        autoPlayVideo(albumCourseList);
                    }
                }
            }, 500);
            // A player tap reported by UpCenterAdapter opens VideoInfoActivity with the tapped
            // item as a Parcelable, a fresh ViewAttr, and comment set to false.
            adapter.setListener(new UpCenterAdapter.VideoClickListener() {
                @Override
                public void onItemClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attr", new ViewAttr());
                    bundle.putParcelable("VideoListBean", (Parcelable) adapter.getData().get(position));
                    bundle.putBoolean("comment",false);
                    VideoInfoActivity.start(UpCenterActivity.this, bundle);
                }
            });
            // A row tap opens the same detail screen, with the same three extras as the player
            // callback above.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("attr", new ViewAttr());
                    bundle.putParcelable("VideoListBean", (Parcelable) UpCenterActivity.this.adapter.getData().get(position));
                    bundle.putBoolean("comment",false);
                    VideoInfoActivity.start(UpCenterActivity.this, bundle);
                }
            });
        }
    }

    /**
     * Walks the attached children from the first visible position and starts at most one player:
     * the first one that is fully visible. For example, with visible positions 4 to 6, i runs from
     * 0 to 2; if child 1 is fully visible, position 5 is recorded in both the adapter and
     * JZMediaManager before its start button is clicked. A missing child ends the search, and so
     * does a fully visible player whose currentState is 3.
     */
    private void autoPlayVideo(RecyclerView recyclerView) {
        //获取界面上可视的Item的开始和结束position
        try {
            int startPosition = layoutManager.findFirstVisibleItemPosition();
            int endPosition = layoutManager.findLastVisibleItemPosition();
            for (int i = 0; i <= endPosition - startPosition; i++) {
                View childAt = recyclerView.getChildAt(i);
                if (childAt == null) {
                    return;
                }
                JZVideoPlayerStandard videoPlayer = (JZVideoPlayerStandard) childAt.findViewById(R.id.videoplayer);
                if (videoPlayer != null && JZUtils.getViewVisiblePercent(videoPlayer) == 1) {
                    if (videoPlayer.currentState == 3) {
                        return;
                    }
                    adapter.setAutoPlayPosition(i + startPosition);
                    videoPlayer.startButton.performClick();
                    JZMediaManager.instance().positionInList = i + startPosition;
                    return;
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Builds the presenter whose getUserInfo, getVideoList, followUser and unfollowUser calls
     * report back through onResult.
     */
    protected UpCenterPresenter createPresenter() {
        return new UpCenterPresenter();
    }

    @Override
    public void onResult(ResultData result) {
        switch (result.code) {
            // Code 0 carries the profile; it is shown only when the data really is an
            // UpUserInfoBean.
            case 0:
                // 获取Up主个人信息
                Object model = result.data;
                if (model instanceof UpUserInfoBean) {
                    showUserInfo((UpUserInfoBean) model);
                }
                break;
            case 1:
                Object model2 = result.data;
                if (model2 instanceof VideoListAllBean) {
                    VideoListAllBean videoBeens = (VideoListAllBean) model2;
                    // On the first page the rows are replaced. Fewer than the 10 requested items,
                    // say 7, means there is no further page, so load-more ends; exactly 10 keeps
                    // load-more enabled.
                    if (page == 1) {
                        if (videoBeens.getItems() == null || videoBeens.getItems() == null) {
                            // With no item list on the first page, load-more ends and the empty
                            // view stays in place.
                            adapter.loadMoreEnd();
                        } else {
                            adapter.setNewData(videoBeens.getItems());
                            if (videoBeens.getItems().size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.setEnableLoadMore(true);
                            }
                        }
                    }else {
                        // For later pages, the spinner is closed before the rows are appended; the
                        // same rule of fewer than 10 items then decides whether more pages are
                        // requested.
                        if (videoBeens.getItems() == null) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                            adapter.addData(videoBeens.getItems());
                            if (videoBeens.getItems().size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                adapter.setEnableLoadMore(true);
                            }
                        }
                    }
                }
                break;
            case 11:
                // Code 11 ends load-more only for pages after the first; on the first page it
                // changes nothing.
                if (page != 1) {
                    adapter.loadMoreEnd();
                }
                break;
        }
    }

    /**
     * Null until onImageLoaded receives the userIcon result; the share dialog loads its image from
     * it.
     */
    private String userIconUrl;

    /**
     * Returns true when no user is signed in, after opening the login screen with the follow label
     * as original_page; returns false otherwise.
     */
    boolean checkLogin() {
        if (KSJApp.getUserInfo() == null) {
            Bundle bundle = new Bundle();
            bundle.putString("original_page", "关注");
            LoginActivity.start(this, bundle);
            return true;
        }
        return false;
    }

    /**
     * Cached profile that the follow, share and event handlers read; it is null until the first
     * profile result arrives.
     */
    private UpUserInfoBean userInfo;

    /**
     * Stores the bean before checking the header, so follow and share work even when the header
     * fields are skipped.
     */
    private void showUserInfo(UpUserInfoBean bean) {
        FileDownloader downloader = new FileDownloader(UpCenterActivity.this);
        userInfo = bean;
        // 头部视图未初始化时不处理
        if (videoSizeText == null) {
            return;
        }
        int video_size = bean.getVideo_published_count();
        int all_show = bean.getVideo_viewed_count();
        String description = bean.getDescription();
        String u_name = bean.getNickname();
        int fans_size = bean.getFans_count();
        String userKey = bean.getAvatar_file_key();
        int allow = bean.getVideo_liked_count();
        Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
        allowSize.setTypeface(typeface);
        fansSize.setTypeface(typeface);
        // "#0.#" keeps at most one decimal and drops a trailing zero: 1500 becomes "1.5k", 2000
        // becomes "2k" and 12345 becomes "12.3k", while counts up to 999 are shown as plain
        // integers.
        DecimalFormat format = new DecimalFormat("#0.#");
        if (allow <= 999) {
            allowSize.setText(allow + "");
        } else {
            String likeNumStr = format.format(allow * 1.0 / 1000);
            allowSize.setText(likeNumStr + "k");
        }
        if (fans_size <= 999) {
            fansSize.setText(fans_size + "");
        } else {
            String fansNumStr = format.format(fans_size * 1.0 / 1000);
            fansSize.setText(fansNumStr + "k");
        }
        videoSizeText.setText(video_size + "");
        titleText.setText(u_name);
        userName.setText(u_name);
        // Only an empty description is swapped for the default text; any other value, null
        // included, is passed to setText unchanged.
        this.description.setText("".equals(description) ? "这个人很懒，什么都没留下" : description);
        // The avatar is fetched only for a non-empty key. Its URL arrives in onImageLoaded with
        // type userIcon, which also sets userIconUrl.
        if (!"".equals(userKey)) {
            try {
                downloader.download(userKey, bean.getAvatar_bucket_sid(),"userIcon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Only a follow_state of 1 counts as following; every other value shows the unselected
        // button with its plus icon.
        int follow_state = bean.getFollow_state();
        if (follow_state != 1) {
            addLikeBottom.setSelected(false);
            add.setVisibility(View.VISIBLE);
        } else {
            addLikeBottom.setSelected(true);
            add.setVisibility(View.GONE);
        }
        // Sends uperDetailBrowse once for each profile result shown, using the same counts as the
        // header.
        try {
            JSONObject properties = new JSONObject();
            properties.put("uper_id", bean.getSid());
            properties.put("uper_name", u_name);
            properties.put("uper_fans_count", fans_size);
            properties.put("uper_view_count", all_show);
            properties.put("uper_video_count", video_size);
            if (fromPage != null) {
                properties.put("original_page", fromPage);
            }
            EventTracker.track("uperDetailBrowse",properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen pauses, so playback does not go on in the
        // background.
        JZVideoPlayer.releaseAllVideos();
    }
    /**
     * activity销毁的时候，释放沉浸式状态栏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // immersionBar is still null when initView finished early for lack of a bundle.
        if (immersionBar != null)
            immersionBar.destroy();
    }

    @Override
    public void onFileUploaded(String key, String type) {

    }

    @Override
    public void onImageLoaded(String key, String type) {
        // Only the userIcon type is handled: the URL is kept for sharing, and the avatar loads
        // with the default icon as placeholder and on error, fully cached on disk.
        switch (type) {
            case "userIcon":
                userIconUrl = key;
                Glide.with(this).load(key).dontAnimate().placeholder(R.mipmap.default_user_icon).error(R.mipmap.default_user_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(userIcon);
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // page advances before the request, so onResult sees a page above 1 and appends. With no
        // presenter, neither the request nor the increment happens.
        if (presenter != null) {
            page++;
            ((UpCenterPresenter) presenter).getVideoList(ResultData.obtain(this), uniqueId, page, 10);
        }
    }

    @Override
    public String getScreenUrl() {
        return null;
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        return EventTracker.getPageProperties("UP主详情页");
    }

}
