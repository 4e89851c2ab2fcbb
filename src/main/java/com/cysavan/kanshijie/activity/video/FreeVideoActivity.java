/*
 * Shows one free video's detail page: an inline player that animates in from the view the user
 * tapped, the uploader's card, related videos, comments, and like, follow, share and download
 * actions. initView reads the launch bundle, prepares the player and asks VideoDetailPresenter for
 * the details and the comments. Presenter replies arrive in onResult, keyed by an integer code,
 * and code 0 hands the details to bindVideoInfo. Until videoInfo is set, onViewClicked ignores
 * every view but the retry button, so videoInfo also acts as the page-loaded flag. Some player
 * state is process-wide in JZ statics (the current player, the mute flag, the media interface), so
 * initView saves the mute flag on entry and onDestroy puts it back.
 */
package com.cysavan.kanshijie.activity.video;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Event;
import cn.jzvd.JZMediaKsyunplayer;
import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.login.LoginActivity;
import com.cysavan.kanshijie.activity.upcenter.UpCenterActivity;
import com.cysavan.kanshijie.adapter.videohome.FreeVideoCommentsAdapter;
import com.cysavan.kanshijie.adapter.videohome.MayLikeVideoAdapter;
import com.cysavan.kanshijie.basemvp.base.BaseActivity;
import com.cysavan.kanshijie.basemvp.mvp.BasePresenter;
import com.cysavan.kanshijie.basemvp.mvp.MvpView;
import com.cysavan.kanshijie.basemvp.mvp.ResultData;
import com.cysavan.kanshijie.bean.DownloadExtraBean;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.video.FreeVideoCommentBean;
import com.cysavan.kanshijie.bean.video.FreeVideoInfoBean;
import com.cysavan.kanshijie.bean.video.UpUserVideoListBean;
import com.cysavan.kanshijie.dao.MoreDownloadBean;
import com.cysavan.kanshijie.dao.VideoLikeDataBean;
import com.cysavan.kanshijie.dao.VideoLikeDataDaoUtil;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.cysavan.kanshijie.download.DownloadTaskListener;
import com.cysavan.kanshijie.download.DownloadListManager;
import com.cysavan.kanshijie.util.BitmapCompressor;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.NetworkUtil;
import com.cysavan.kanshijie.util.PageVisibilityTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.view.PlayerContainer;
import com.cysavan.kanshijie.view.dialog.FreeShareBottomDialog;
import com.cysavan.kanshijie.view.dialog.FreeShareCenterDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.yanzhenjie.permission.Rationale;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 免费视频展示的详情界面
 */
public class FreeVideoActivity extends BaseActivity implements MvpView
        , FileDownloader.DownloadListener, ScreenAutoTracker {

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Player host. The pre-draw listener in initView scales it from the source view's size up to
     * full size, and animateBackToSource scales it back down.
     */
    @BindView(R.id.container)// 播放器的容器
            PlayerContainer container;
    @BindView(R.id.show_size)// 显示量
            TextView showSize;
    @BindView(R.id.title_ch)// 中文标题
            TextView titleCh;
    @BindView(R.id.title_en)// 英文标题
            TextView titleEn;
    @BindView(R.id.add_like)// 关注喜欢
            TextView addLike;
    @BindView(R.id.look_content)// 查看详情
            TextView lookContent;
    @BindView(R.id.text_content)// 详细文本
            TextView textContent;
    @BindView(R.id.text_content_lay)
    AutoLinearLayout textContentLay;// 展开描述容器
    @BindView(R.id.video_download)// 下载按钮
            ImageView videoDownload;
    @BindView(R.id.user_icon)
    CircleImageView userIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_content)
    TextView userContent;
    @BindView(R.id.add_more)
    TextView addMore;
    /**
     * Bound from the layout, but initView may replace it with the player already registered as
     * current in JZVideoPlayerManager, which is then moved into this page's container.
     */
    @BindView(R.id.videoplayer)
    JZVideoPlayerStandard videoPlayer;
    @BindView(R.id.comments_recycler)
    RecyclerView commentsRecycler;
    @BindView(R.id.user_content_lay)
    AutoLinearLayout userContentLay;
    @BindView(R.id.maylike_recycler)
    RecyclerView mayLikeRecycler;
    @BindView(R.id.empty_img)
    ImageView emptyImg;
    @BindView(R.id.empty_text)
    TextView emptyText;
    /**
     * Retry control: the only view onViewClicked reacts to while videoInfo is still null.
     */
    @BindView(R.id.button)
    TextView button;
    /*-------------------------------------推荐---------------------*/
    private MayLikeVideoAdapter mayLikeAdapter;
    /**
     * Backing list shared with mayLikeAdapter, so onResult code 1 changes it in place and then
     * only needs notifyDataSetChanged.
     */
    private ArrayList<UpUserVideoListBean> mayLikeList = new ArrayList<>();
    /**
     * Page index for the uploader's video list, requested 3 items at a time. bindVideoInfo
     * requests the current value, and each add_more tap increments it first, so the second request
     * asks for page 2.
     */
    private int page = 1;
    /*---------------评论----------------*/
    private FreeVideoCommentsAdapter commentsAdapter;
    /**
     * Id of the video shown, from the launch bundle. It is used for the detail, comment and retry
     * requests, and to drop this same video from the related list.
     */
    private String uniqueId;
    /**
     * Backing list of commentsAdapter; onResult code 6 replaces its contents as a whole through
     * setNewData.
     */
    private ArrayList<FreeVideoCommentBean> commentList = new ArrayList<>();
    /*-------------------------------评论编辑--------------------------*/
    private String replyToId;// reply target comment id, null => publish a new comment
    /**
     * Counter of characters left out of the 500-character limit, updated by the TextWatcher in
     * initView.
     */
    @BindView(R.id.comment_size)
    TextView commentSize;
    /**
     * Quoted reply target shown above the input; visible only while replyToId is set from a
     * comment's reply control.
     */
    @BindView(R.id.comment_to)
    AutoLinearLayout commentTo;
    @BindView(R.id.comment_to_info)
    TextView commentToInfo;
    private ImmersionBar immersionBar;
    /**
     * Screen position and size of the view that opened this page. It is null when the launcher
     * passed none, which turns off both the entry and the exit animations.
     */
    ViewAttr viewAttr;
    /**
     * Null until onResult code 0 binds the details. The tracking callbacks, onViewClicked and the
     * share paths check it before reading any field.
     */
    private FreeVideoInfoBean videoInfo;
    /**
     * Read only by onResult code 11, which shows the no-network layer while this is false.
     */
    private boolean netConnected = false;
    /**
     * No-network layer; bindVideoInfo hides it and onResult code 11 shows it.
     */
    @BindView(R.id.no_net)
    AutoRelativeLayout noNet;
    /**
     * Set when a related video is tapped and cleared only once that video's address resolves, so
     * repeated taps during the lookup are ignored.
     */
    private boolean itemClicking = false;
    @BindView(R.id.rootView)
    AutoFrameLayout rootView;
    /*---------------------------------------------底部评论区，关注点赞分享-----------------------------------*/
    @BindView(R.id.free_like_click)
    TextView freeLikeClick;
    @BindView(R.id.free_talk_click)
    TextView freeTalkClick;
    @BindView(R.id.free_video_share_click)
    ImageView freeVideoShareClick;
    @BindView(R.id.bottom_layout)
    AutoLinearLayout bottomLayout;
    @BindView(R.id.ll_audio_information)
    AutoLinearLayout llAudioInformation;
    /**
     * Comment input panel. Its visibility is the state that the reply control, the back press and
     * onResult code 5 all test.
     */
    @BindView(R.id.write_comments)
    AutoLinearLayout writeComments;
    @BindView(R.id.et_write_tips)
    EditText etWriteTips;
    @BindView(R.id.comment)
    TextView comment;
    @BindView(R.id.comment_click)
    TextView commentClick;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    /**
     * Built on the first download attempt over mobile data and reused afterwards, so later taps
     * only show it again.
     */
    private AlertDialog mobileDataDialog;

    /**
     * The bundle travels under the key "bundle". initView reads from it directly, so callers must
     * always pass one.
     */
    public static void launch(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FreeVideoActivity.class);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_free;
    }

    /**
     * True from a send tap until onResult reports code 5 or 12; while it is set, further send taps
     * are ignored.
     */
    private boolean commentPending = false;
    private boolean shared = false;

    @Override
    protected void handleEvent(Event event) {
        // Codes come from the event bus. The first swaps the download icon to its highlighted
        // image; the second builds the centred share dialog for the bound video. That dialog is
        // shown only inside the Glide callback, once the thumbnail at imageUrl exists as a local
        // file whose path it receives.
        switch (event.getCode()) {
            case 28673:
                videoDownload.setImageResource(R.mipmap.nav_download_hl_black);
                break;
            case 1118465:
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(videoInfo.getUnique_id());
                dialog.setTitle(videoInfo.getVideo_name_zh());
                Glide.with(this).load(imageUrl).downloadOnly(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                        String path = ((File) resource).getAbsolutePath();
                        dialog.setImagePath(path);
                        dialog.show(FreeVideoActivity.this.getSupportFragmentManager(), "freeShareCenterDialog");
                    }
                });
                break;
        }
    }

    /**
     * 为了屏幕监听
     */
    @Override
    protected void onResume() {
        super.onResume();
        PageVisibilityTracker.getInstance((Context) this)
                .onPageShown(this);
        // The player's duration, view-count and title overlays are hidden again on every resume,
        // repeating what initPlayer does, so they stay hidden whenever the page comes back to the
        // front.
        if (videoPlayer != null) {
            videoPlayer.videoDuration.setVisibility(View.GONE);
            videoPlayer.videoShowSize.setVisibility(View.GONE);
            videoPlayer.titleTextView.setVisibility(View.GONE);
        }
        // The status bar is hidden on each resume, in addition to the ImmersionBar setup done once
        // in initView.
        Window window = getWindow();
        if (window != null) {
            ImmersionBar.hideStatusBar(window);
        }
    }

    /**
     * Besides feeding the player thumbnail in initPlayer, it is handed to Glide by every share
     * path to get a local file for the share image.
     */
    private String imageUrl;// 视频缩略图地址

    @Override
    protected void initView() {
        // The ImmersionBar instance is kept so that onDestroy, or a related-video tap that
        // finishes this page, can destroy it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.hideBar(BarHide.FLAG_HIDE_STATUS_BAR);
        immersionBar.init();
        // TOOL_BAR_EXIST is a static flag, so this setting reaches every JZ player in the process,
        // not only this page's player.
        JZVideoPlayer.TOOL_BAR_EXIST = false;
        // getBundleExtra returns null when no bundle was passed, and the next line would then
        // throw. "download" is the video address given to initPlayer, and "image" is the thumbnail
        // address.
        Bundle data = getIntent().getBundleExtra("bundle");
        String path = data.getString("download", null);
        viewAttr = data.getParcelable("viewAttrs");
        String original_video_id = data.getString("original_video_id");
        String original_video_name = data.getString("original_video_name");
        boolean video_recommendation = data.getBoolean("video_recommendation", false);
        imageUrl = data.getString("image", null);
        String videoName = data.getString("videoName", null);
        uniqueId = data.getString("unique_id");
        boolean isComment = data.getBoolean("comment", false);
        boolean isAttach = data.getBoolean("isAttach", false);
        // initPlayer runs before the player swap below, so it configures the layout-bound player,
        // and it relies on uniqueId and imageUrl having been read above.
        initPlayer(path, videoName);
        // When a player is already current, that instance is reused instead of the layout one, and
        // the container is emptied so the pre-draw listener can attach it there.
        videoPlayer = (JZVideoPlayerStandard) JZVideoPlayerManager.getCurrentJzvd();
        if (videoPlayer == null) {
            videoPlayer = (JZVideoPlayerStandard) findViewById(R.id.videoplayer);
        } else {
            container.removeAllViews();
        }
        // Runs once before the first draw, when rootView and container already have their measured
        // sizes and screen position; it removes itself first so later frames are left alone.
        ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                rootView.getViewTreeObserver().removeOnPreDrawListener(this);
                int[] locations = new int[2];
                rootView.getLocationOnScreen(locations);
                // The root starts shifted so that the player's centre lines up with the source
                // view. For example, with a source y of 400, a root top of 0, a container height
                // of 600 and a source height of 200, the shift is 400 - 0 - (600 - 200) / 2 - 10 =
                // 190. Callers without a source view (collection, history) pass no viewAttrs and
                // get no entry transform.
                if (viewAttr != null) {
                    rootView.setTranslationY(
                            viewAttr.getY()
                                    - locations[1]
                                    - (container.getMeasuredHeight() - viewAttr.getHeight()) / 2
                                    - 10);
                    // The container starts scaled to the source view's size. For a 300-wide source
                    // and a 1080-wide container, scaleX starts at about 0.28 and animates to 1
                    // over 300 ms, alongside the translation back to 0.
                    container.setScaleX((float) viewAttr.getWidth() / container.getMeasuredWidth());
                    container.setScaleY((float) viewAttr.getHeight() / container.getMeasuredHeight());
                    rootView.animate().translationY(0).setDuration(300);
                    container.animate().scaleX(1f).scaleY(1f).setDuration(300);
                }
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 300);
                // The current player (or, when none plays, this page's own) is attached here,
                // after measuring, so it lands in this page's container once the layout is known.
                JZMediaManager.instance().positionInList = 0;
                videoPlayer.attachToContainer(container);
                JZVideoPlayerManager.setFirstFloor(videoPlayer);
                return true;
            }
        };
        rootView.getViewTreeObserver().addOnPreDrawListener(mOnPreDrawListener);
        videoPlayer.setPlayerContainer(container);
        // The incoming global sound flag is saved because the next line forces sound on for this
        // page; onDestroy uses the saved value.
        if (JZMediaManager.isOpenVoice) {
            voiceOpen = true;
        } else {
            voiceOpen = false;
        }
        JZMediaManager.isOpenVoice = true;
//        返回按钮监听
        videoPlayer.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onBack() {
                finish();
            }
            @Override
            public void onShare(boolean isStart) {

            }
        });
//        播放状态监听
        videoPlayer.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onStart() {
                if (videoInfo != null) {
                    try {
                        // Any failure while building or sending the event, including a null
                        // uploader object, is caught and printed, so a tracking problem never
                        // escapes into the player callback.
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("current_page", "视频详情页");
                        properties.put("video_classification_first", "");

                        EventTracker.track("video_startplay", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onEnd() {
                if (videoInfo != null) {
                    try {
                        // The end report carries the same identity fields as the start report plus
                        // video_play_duration, which is sent as a fixed 0.
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("current_page", "视频详情页");
                        // 视频播放时长
                        properties.put("video_play_duration", 0);

                        EventTracker.track("video_endplay", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                linkListener.onError();
            }

            @Override
            public void onClickNull() {
                linkListener.onClickNull();
            }
        });
        // Each user-control callback sends a watchClick event whose adjust_type and buttonName
        // name the control that was used; total_duration is always sent as 0.
        videoPlayer.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override
            public void onBack() {//返回按钮点击事件
                if (videoInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("total_duration", 0);
                        properties.put("current_page", "视频详情页");
                        properties.put("adjust_type", "播放调节");
                        properties.put("buttonName", "返回");

                        EventTracker.track("watchClick", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onOpenWindow() {
                if (videoInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("total_duration", 0);
                        properties.put("current_page", "视频详情页");
                        properties.put("adjust_type", "视频调节");
                        properties.put("buttonName", "全屏");

                        EventTracker.track("watchClick", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onCloseWindow() {
            }

            @Override
            public void onPlayStart() {
                if (videoInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("total_duration", 0);
                        properties.put("current_page", "视频详情页");
                        properties.put("adjust_type", "视频调节");
                        properties.put("buttonName", "开始");

                        EventTracker.track("watchClick", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A start tap also counts as a play start, so video_startplay is sent from here as
                // well as from the media listener's onStart.
                if (videoInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("current_page", "视频详情页");
                        properties.put("video_classification_first", "");
                        EventTracker.track("video_startplay", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPlayPause() {
                if (videoInfo != null) {
                    try {
                        JSONObject properties = new JSONObject();
                        properties.put("video_name", videoInfo.getVideo_name_zh());
                        properties.put("video_id", videoInfo.getUnique_id());
                        properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                        properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        properties.put("total_duration", 0);
                        properties.put("current_page", "视频详情页");
                        properties.put("adjust_type", "视频调节");
                        properties.put("buttonName", "暂停");
                        EventTracker.track("watchClick", properties);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // A pause is reported both as a watchClick and as a video_endplay event. This
                    // second block sits inside the outer videoInfo check.
                    if (videoInfo != null) {
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("video_name", videoInfo.getVideo_name_zh());
                            properties.put("video_id", videoInfo.getUnique_id());
                            properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                            properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                            properties.put("current_page", "视频详情页");
                            // 视频播放时长
                            properties.put("video_play_duration", 0);

                            EventTracker.track("video_endplay", properties);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            @Override
            public void onShare(final String itemId) {
                // Sharing from the player waits until Glide has the thumbnail as a file, then
                // passes that path and the chosen itemId to shareToWeChat. Nothing happens before
                // the details are bound.
                if (videoInfo != null) {
                    Glide.with(FreeVideoActivity.this).load(imageUrl).downloadOnly(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            String path = ((File) resource).getAbsolutePath();
                            shareToWeChat(videoInfo.getVideo_name_zh(), videoInfo.getUnique_id(), path, null, itemId);
                        }
                    });
                }
            }
        });
        // When the page is opened for commenting, the scroll waits 500 ms so the lists below the
        // player have laid out and the top of the comments list is known.
        if (isComment) {
            nestedScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollToComments();
                }
            }, 500);
        }
        mayLikeAdapter = new MayLikeVideoAdapter(R.layout.item_upcenter_recycler, mayLikeList);
        commentsAdapter = new FreeVideoCommentsAdapter(R.layout.item_free_comment, commentList);
        // Nested scrolling is turned off on both lists so that the outer NestedScrollView scrolls
        // the whole page as one piece.
        mayLikeRecycler.setLayoutManager(new LinearLayoutManager(this));
        mayLikeRecycler.setNestedScrollingEnabled(false);
        commentsRecycler.setLayoutManager(new LinearLayoutManager(this));
        commentsRecycler.setNestedScrollingEnabled(false);
        mayLikeAdapter.bindToRecyclerView(mayLikeRecycler);
        commentsAdapter.bindToRecyclerView(commentsRecycler);
        mayLikeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                if (itemClicking) {
                    return;
                }
                itemClicking = true;
                // Tapping a related video resolves both its thumbnail key and its video key
                // through FileDownloader, and then replaces this page with a new one for that
                // video.
                final UpUserVideoListBean videoListBean = (UpUserVideoListBean) mayLikeAdapter.getData().get(position);
                String unique_id = videoListBean.getUnique_id();
                final String videoName = videoListBean.getVideo_name_zh();
                String video_file_key = videoListBean.getVideo_file_key();
                String thumb_file_key = videoListBean.getThumb_file_key();
                final Bundle launchBundle = new Bundle();
                launchBundle.putString("unique_id", unique_id);
                launchBundle.putString("videoName", videoName);
                // The new page launches from the video callback, so "image" is in its bundle only
                // if onImageLoaded fired earlier. This page finishes and its ImmersionBar is torn
                // down before the next page starts.
                FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
                    @Override
                    public void onFileDownloaded(String name, String path) {
                        launchBundle.putString("download", name);
                        if (immersionBar != null) {
                            immersionBar.destroy();
                            immersionBar = null;
                        }
                        FreeVideoActivity.this.finish();
                        FreeVideoActivity.launch(FreeVideoActivity.this, launchBundle);
                        itemClicking = false;
                    }

                    @Override
                    public void onImageLoaded(String assumedName, String filePath) {
                        launchBundle.putString("image", assumedName);
                    }
                });
                // If the thumbnail request throws, the video request on the next line is skipped
                // as well, and no new page opens.
                try {
                    fileDownloader.download(thumb_file_key, videoListBean.getThumb_bucket_sid(), "icon");
                    fileDownloader.download(video_file_key, videoListBean.getVideo_bucket_sid(), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        commentsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.comment_this:
                        // A reply can only be started while the input panel is hidden, so the
                        // target of a draft already being typed is never swapped.
                        if (View.GONE == writeComments.getVisibility()) {
                            FreeVideoCommentBean comment = (FreeVideoCommentBean) commentsAdapter.getData().get(position);
                            commentTo.setVisibility(View.VISIBLE);
                            String userName = comment.getNickname();
                            String content = comment.getComment();
                            commentToInfo.setText(userName + ":\n" + content);
                            // A non-null target makes the send button send a reply instead of
                            // a new comment.
                            replyToId = comment.getUnique_id();
                            writeComments.setVisibility(View.VISIBLE);
                            etWriteTips.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                        break;
                    case R.id.clean_text:
                        // Deleting asks for confirmation, and the delete action sits on the
                        // negative button. The row is removed from the adapter right after the
                        // request is sent, at the position captured when the dialog opened.
                        AlertDialog.Builder builder = new AlertDialog.Builder(FreeVideoActivity.this);
                        builder.setMessage("是否确定删除本条评论？");
                        builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface di, int i) {
                                SensorsDataAutoTrackHelper.trackDialog(di, i);
                                ((VideoDetailPresenter) presenter).deleteComment(
                                        ResultData.obtain(FreeVideoActivity.this),
                                        ((FreeVideoCommentBean) commentsAdapter.getData().get(position)).getUnique_id()
                                );
                                commentsAdapter.remove(position);
                                di.dismiss();
                            }
                        });
                        builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(DialogInterface di, int i) {
                                SensorsDataAutoTrackHelper.trackDialog(di, i);
                                di.dismiss();
                            }
                        });
                        AlertDialog dialog = builder.create();
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                        break;
                }
            }
        });
        etWriteTips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the characters left out of 500: typing 120 characters shows
                // 380. Past 500, only a toast appears and the counter keeps its last value. The
                // send button is enabled for any non-empty text.
                int size = editable.length();
                if (size > 500) {
                    Toast.makeText(FreeVideoActivity.this, "超过输入限制", Toast.LENGTH_SHORT).show();
                } else {
                    commentSize.setText("" + (500 - size));
                }
                if (size > 0) {
                    comment.setEnabled(true);
                    comment.setSelected(true);
                } else {
                    comment.setEnabled(false);
                    comment.setSelected(false);
                }
            }
        });
        ((VideoDetailPresenter) presenter).loadVideoInfo(ResultData.obtain(this), uniqueId);
        ((VideoDetailPresenter) presenter).loadComments(ResultData.obtain(this), uniqueId);
        // Shown by the comments adapter whenever its list is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_comments, null);
        commentsAdapter.setEmptyView(emptyView);
    }

    private void initPlayer(final String localLink, final String videoName) {
        DownloadListManager myDownloadManager = DownloadListManager.getInstance();
        // The media interface and the fullscreen orientation are static JZVideoPlayer settings, so
        // they affect every player set up afterwards.
        JZVideoPlayer.setMediaInterface(new JZMediaKsyunplayer(this));
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        myDownloadManager.findBean(0, new String[]{uniqueId});
        // With an address from the launch bundle, the player is set up at once as type 1.
        // Otherwise it has no source, and onClickNull below is what fetches the address.
        if (localLink != null) {
            videoPlayer.setUp(localLink, 1, videoName);
        }
        // The thumbnail is loaded from imageUrl with full disk caching into the player's own
        // thumbnail view.
        Glide.with(this).load(imageUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(videoPlayer.thumbImageView);
        videoPlayer.videoDuration.setVisibility(View.GONE);
        videoPlayer.videoShowSize.setVisibility(View.GONE);
        videoPlayer.titleTextView.setVisibility(View.GONE);
        linkListener = new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onEnd() {

            }
            @Override
            public void onError() {
                //播放出错时重新获取视频地址并设置数据源
                if (videoInfo != null) {
                    FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
                        @Override
                        public void onFileDownloaded(String assumedName, String path) {
                            // The fresh address replaces the player's data source as a
                            // single-entry map under the key "URL_KEY_DEFAULT", and the media
                            // manager is pointed at entry 0 of it. Playback is not restarted here.
                            LinkedHashMap<String, String> stringStringMap = new LinkedHashMap<>();
                            stringStringMap.put("URL_KEY_DEFAULT", assumedName);
                            Object[] dataSourceObjects = {stringStringMap};
                            FreeVideoActivity.this.videoPlayer.dataSourceObjects = dataSourceObjects;
                            JZMediaManager.setDataSource(dataSourceObjects);
                            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, 0));
                        }

                        @Override
                        public void onImageLoaded(String assumedName, String path) {

                        }
                    });
                    try {
                        fileDownloader.download(videoInfo.getVideo_file_key(), videoInfo.getVideo_bucket_sid(), "video");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            @Override
            public void onClickNull() {
                //本地没有资源时，获取地址后再进行播放
                if (videoInfo != null) {
                    FileDownloader fileDownloader = new FileDownloader(new FileDownloader.DownloadListener() {
                        @Override
                        public void onFileDownloaded(String assumedName, String path) {
                            // Once the address is resolved, the player is set up with it and its
                            // start button is clicked in code, so playback begins without a second
                            // tap.
                            videoPlayer.setUp(assumedName, 1, videoName);
                            videoPlayer.startButton.performClick();
                        }

                        @Override
                        public void onImageLoaded(String assumedName, String path) {

                        }
                    });
                    try {
                        fileDownloader.download(videoInfo.getVideo_file_key(), videoInfo.getVideo_bucket_sid(), "video");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        videoPlayer.setOnMediaChangeListener(linkListener);
    }

    /**
     * Built in initPlayer. The listener set later in initView forwards onError and onClickNull
     * here.
     */
    private JZVideoPlayer.OnMediaChangeListener linkListener;
    /**
     * Global sound flag captured in initView before it is forced on; onDestroy restores false only
     * from this value.
     */
    private boolean voiceOpen = true;
    /**
     * 字幕地址获取成功后下载字幕文件
     */
    @Override
    public void onFileDownloaded(String assumedName, String path) {
        // The cache file name is the Base64 of the URL's path plus ".srt", so the same subtitle
        // URL always maps to the same file. That value is also the OkGo request tag.
        String fileKey = Base64Utils.encode(Uri.parse(assumedName).getPath());
        // getExternalCacheDir returns null when external storage is unavailable; the exception
        // that follows is swallowed by the outer catch, and no subtitle is set.
        try {
            OkGo.get(assumedName).tag(fileKey).execute(new FileCallback(getExternalCacheDir()
                    .getAbsolutePath(), fileKey + ".srt") {
                @Override
                public void onSuccess(File file, Call call, Response response) {
                    // Subtitles attach only if the player still exists; once onDestroy has dropped
                    // it, the downloaded file is simply not used.
                    if (videoPlayer != null) {
                        String path = file.getAbsolutePath();
                        videoPlayer.setSubTitle(path);
                    }
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onImageLoaded(String assumedName, String path) {
        // This activity is the listener for the downloader created in bindVideoInfo; image results
        // land here and go into the uploader's round icon with full disk caching.
        Glide.with(this)
                .load(assumedName)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .into(userIcon);
    }

    /**
     * Factory used by createPresenter. Every request in this class casts the presenter to
     * VideoDetailPresenter, so an override must still return that type.
     */
    protected VideoDetailPresenter newPresenter() {
        return new VideoDetailPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player may be shared with other pages through JZVideoPlayerManager, so its listeners
        // are cleared before this page drops its reference.
        if (immersionBar != null) {
            immersionBar.destroy();
        }
        if (videoPlayer != null) {
            videoPlayer.clearListener();
            videoPlayer = null;
        }
        if (commentsAdapter != null) {
            commentsAdapter = null;
        }
        // This undoes the unmute that initView forced, but only when sound was off on entry.
        if (!voiceOpen) {
            JZMediaManager.isOpenVoice = false;
        }
    }

    /**
     * 调节音量时恢复播放器声音
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // A volume key unmutes: the media volume is set to full on both channels, the mute
                // toggle is deselected and the global sound flag is set. Any failure, such as no
                // media interface yet, is ignored, and the key still reaches the superclass.
                try {
                    JZMediaManager.instance().jzMediaInterface.setVolume(1, 1);
                    videoPlayer.voiceChangeButton.setSelected(false);
                    JZMediaManager.isOpenVoice = true;

                } catch (Exception e) {

                }
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Every listed view is handled here; the branch is chosen by view id after the videoInfo gate
     * below.
     */
    @OnClick({2131230862, 2131230807, 2131231033, 2131231329, 2131230763, 2131230765, 2131230934, 2131231316,
            2131230935, 2131230936, 2131230874, 2131230861, 2131231015, 2131231364})
    public void onViewClicked(View view) {
        if (videoInfo == null) {//videoInfo信息没有获取到的时候执行的按钮操作
            if (view.getId() == R.id.button) {
                // Retry: requests the details and the comments again and taps the player's start
                // button. Any exception is ignored.
                try {
                    ((VideoDetailPresenter) presenter).loadVideoInfo(ResultData.obtain(this), uniqueId);
                    ((VideoDetailPresenter) presenter).loadComments(ResultData.obtain(this), uniqueId);
                    videoPlayer.startButton.performClick();
                } catch (Exception e) {

                }
            }
            return;
        }
        switch (view.getId()) {
            case R.id.write_comments://评论输入框隐藏按钮
                // Closing the panel also forgets the reply target, so the next opening starts as a
                // plain comment.
                replyToId = null;
                writeComments.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(writeComments.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case R.id.comment_click://评论按钮的点击事件
                // Opens the panel for a new top-level comment. The quoted target is hidden and
                // replyToId cleared, and then a video_comment event is tracked with operation_type
                // set.
                if (View.GONE == writeComments.getVisibility()) {
                    writeComments.setVisibility(View.VISIBLE);
                    etWriteTips.requestFocus();
                    commentTo.setVisibility(View.GONE);
                    replyToId = null;
                    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    String trackEventId = "video_comment";
                    String Result = "点击评论";
                    trackVideoEvent("operation_type", Result, trackEventId);
                }
                break;
            case R.id.video_download://下载视频按钮点击事件
                // An existing task for this video blocks a second one: state 4 shows the
                // already-downloaded toast, and every other state shows the in-progress toast.
                MoreDownloadBean download = DownloadListManager.getInstance().findBean(0, new String[]{videoInfo.getUnique_id()});
                if (download != null) {
                    if (4 == download.getState()) {
                        ToastUtils.show(this, "已下载");
                    } else {
                        ToastUtils.show(this, "下载中");
                    }
                    return;
                }
                // Storage permission is requested with request code 100 before
                // confirmMobileDownload runs. When the permission is still missing in the
                // callback, the system settings dialog is shown instead.
                com.yanzhenjie.permission.AndPermission.with(this)
                        .requestCode(100)
                        .permission(com.yanzhenjie.permission.Permission.STORAGE)
                        .rationale(new com.yanzhenjie.permission.RationaleListener() {
                            @Override
                            public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                                com.yanzhenjie.permission.AndPermission.rationaleDialog(FreeVideoActivity.this, rationale).show();
                            }
                        })
                        .callback(new com.yanzhenjie.permission.PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                                if (com.yanzhenjie.permission.AndPermission.hasPermission(FreeVideoActivity.this, grantedPermissions)) {
                                    confirmMobileDownload();
                                } else {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(FreeVideoActivity.this, 400).show();
                                }
                            }

                            @Override
                            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                                if (com.yanzhenjie.permission.AndPermission.hasPermission(FreeVideoActivity.this, deniedPermissions)) {
                                    confirmMobileDownload();
                                } else {
                                    com.yanzhenjie.permission.AndPermission.defaultSettingDialog(FreeVideoActivity.this, 400).show();
                                }
                            }
                        })
                        .start();
                break;
            case R.id.look_content://查看详情
                // Toggles the description panel. The video_viewtext event is tracked only on the
                // collapse path, and its video_category field carries the Chinese title.
                if (View.GONE == textContentLay.getVisibility()) {
                    textContentLay.setVisibility(View.VISIBLE);
                    lookContent.setText("收起文本");
                } else {
                    textContentLay.setVisibility(View.GONE);
                    lookContent.setText("查看文本");
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("video_name", videoInfo.getVideo_name_zh());
                        obj.put("video_id", videoInfo.getUnique_id());
                        obj.put("video_makername", videoInfo.getUpMaster().getNickname());
                        obj.put("video_category", videoInfo.getVideo_name_zh());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventTracker.track("video_viewtext", obj);
                }
                break;
            case R.id.user_content_lay://进入up主个人中心
                // This local uniqueId holds the uploader's id and shadows the field that holds the
                // video id.
                String uniqueId = videoInfo.getUpMaster().getUnique_id();
                Bundle bundle = new Bundle();
                bundle.putString("uniqueId",uniqueId);
                bundle.putString("from","视频详情页");
                UpCenterActivity.start(this, bundle);
                break;
            case R.id.add_more:// up主推荐首页
                if (videoInfo != null) {
                    // The page number is advanced before the request, at 3 items per page. The
                    // button stays disabled until onResult code 1 or 3 enables it again.
                    page++;
                    ((VideoDetailPresenter) presenter).loadUserVideos(ResultData.obtain(this), videoInfo.getUpMaster().getUnique_id(), page, 3);
                    addMore.setEnabled(false);
                }
                break;

            case R.id.free_like_click://喜欢课程视频点击事件
                // Liking needs login and bound details. The button's selected state chooses like
                // or unlike; the count and the selection are not changed here but in onResult
                // codes 2 and 4 after the presenter replies.
                if (!redirectIfNotLoggedIn() && videoInfo != null) {
                    if (!freeLikeClick.isSelected()) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("video_name", videoInfo.getVideo_name_zh());
                            obj.put("video_id", videoInfo.getUnique_id());
                            obj.put("uper_name", videoInfo.getUpMaster().getNickname());
                            obj.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                            obj.put("total_duration", 0);
                            obj.put("current_page", "视频详情页");
                            obj.put("operation_type", "点赞");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.track("likeVideo", obj);
                        ((VideoDetailPresenter) presenter).likeVideo(ResultData.obtain(this), videoInfo.getUnique_id());
                        // Other screens learn of the change through an event bus event whose
                        // payload carries videoId and isLike.
                        try {
                            JSONObject map = new JSONObject();
                            map.put("videoId", videoInfo.getUnique_id());
                            map.put("isLike", true);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(17956865, map));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The local like table is upserted. The first row for this id is
                            // refreshed from videoInfo with the current time, any further rows
                            // with the same id are deleted, and when no row exists a new one is
                            // added. With three matching rows, row 0 is updated and rows 1 and 2
                            // are removed.
                            List<VideoLikeDataBean> list = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(videoInfo.getUnique_id());
                            if (list != null && list.size() > 0) {
                                VideoLikeDataBean videoLikeDataBean = list.get(0);
                                videoLikeDataBean.setUnique_id(videoInfo.getUnique_id());
                                videoLikeDataBean.setComment_totals(videoInfo.getComment_totals());
                                videoLikeDataBean.setDescription(videoInfo.getDescription());
                                videoLikeDataBean.setIs_like(videoInfo.getIs_like());
                                videoLikeDataBean.setView_count(videoInfo.getView_count());
                                videoLikeDataBean.setVideo_name_zh(videoInfo.getVideo_name_zh());
                                videoLikeDataBean.setSubtitle_file_key(videoInfo.getSubtitle_file_key());
                                videoLikeDataBean.setSubtitle_bucket_sid(videoInfo.getSubtitle_bucket_sid());
                                videoLikeDataBean.setLike_count(videoInfo.getLike_count());
                                videoLikeDataBean.setVideo_file_key(videoInfo.getVideo_file_key());
                                videoLikeDataBean.setVideo_bucket_sid(videoInfo.getVideo_bucket_sid());
                                videoLikeDataBean.setThumb_file_key(videoInfo.getThumb_file_key());
                                videoLikeDataBean.setThumb_bucket_sid(videoInfo.getThumb_bucket_sid());
                                videoLikeDataBean.setDuration(videoInfo.getDuration());
                                videoLikeDataBean.setTimeSingle(System.currentTimeMillis());
                                VideoLikeDataDaoUtil.INSTANCE.add(videoLikeDataBean);
                                if (list.size() > 1) {
                                    for (int i = 0; i < list.size(); i++) {
                                        if (i != 0) {
                                            VideoLikeDataBean videoLikeDataBean2 = list.get(i);
                                            VideoLikeDataDaoUtil.INSTANCE.delete(videoLikeDataBean2);
                                        }
                                    }
                                }
                            } else {
                                VideoLikeDataBean videoLikeDataBean = new VideoLikeDataBean();
                                videoLikeDataBean.setUnique_id(videoInfo.getUnique_id());
                                videoLikeDataBean.setComment_totals(videoInfo.getComment_totals());
                                videoLikeDataBean.setDescription(videoInfo.getDescription());
                                videoLikeDataBean.setIs_like(videoInfo.getIs_like());
                                videoLikeDataBean.setView_count(videoInfo.getView_count());
                                videoLikeDataBean.setVideo_name_zh(videoInfo.getVideo_name_zh());
                                videoLikeDataBean.setSubtitle_file_key(videoInfo.getSubtitle_file_key());
                                videoLikeDataBean.setSubtitle_bucket_sid(videoInfo.getSubtitle_bucket_sid());
                                videoLikeDataBean.setLike_count(videoInfo.getLike_count());
                                videoLikeDataBean.setVideo_file_key(videoInfo.getVideo_file_key());
                                videoLikeDataBean.setVideo_bucket_sid(videoInfo.getVideo_bucket_sid());
                                videoLikeDataBean.setThumb_file_key(videoInfo.getThumb_file_key());
                                videoLikeDataBean.setThumb_bucket_sid(videoInfo.getThumb_bucket_sid());
                                videoLikeDataBean.setDuration(videoInfo.getDuration());
                                videoLikeDataBean.setTimeSingle(System.currentTimeMillis());
                                VideoLikeDataDaoUtil.INSTANCE.add(videoLikeDataBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("video_name", videoInfo.getVideo_name_zh());
                            obj.put("video_id", videoInfo.getUnique_id());
                            obj.put("uper_name", videoInfo.getUpMaster().getNickname());
                            obj.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                            obj.put("total_duration", 0);
                            obj.put("current_page", "视频详情页");
                            obj.put("operation_type", "取消点赞");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        EventTracker.track("likeVideo", obj);
                        ((VideoDetailPresenter) presenter).unlikeVideo(ResultData.obtain(this), videoInfo.getUnique_id());

                        try {
                            JSONObject map = new JSONObject();
                            map.put("videoId", videoInfo.getUnique_id());
                            map.put("isLike", false);
                            org.greenrobot.eventbus.EventBus.getDefault().post(new Event(17956865, map));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // Unliking deletes every local like row for this video; DAO failures
                            // are printed and ignored.
                            List<VideoLikeDataBean> list = VideoLikeDataDaoUtil.INSTANCE.queryByCourseIdList(videoInfo.getUnique_id());
                            if (list != null && list.size() > 0) {
                                for (int i = 0; i < list.size(); i++) {
                                    VideoLikeDataBean videoLikeDataBean =  list.get(i);
                                    VideoLikeDataDaoUtil.INSTANCE.delete(videoLikeDataBean);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            //评论
            case R.id.free_talk_click:
                // Scrolls the outer view to the comments list's top offset within its parent, the
                // same scroll that scrollToComments performs.
                int top = commentsRecycler.getTop();
                nestedScrollView.smoothScrollTo(0, top);
                break;
            //关注按钮的事件执行
            case R.id.add_like:
                // Following switches the button's state and text at once, before the presenter
                // answers, and unfollowing does the same in reverse. The tracked uper_fans_count
                // is taken from the uploader's like count.
                if (!redirectIfNotLoggedIn()) {
                    if (!addLike.isSelected()) {
                        //关注事件
                        ((VideoDetailPresenter) presenter).followManage(ResultData.obtain(this), videoInfo.getUpMaster().getUnique_id());
                        addLike.setSelected(true);
                        addLike.setText("已关注");
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                            properties.put("uper_uuid", videoInfo.getUpMaster().getUnique_id());
                            properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                            properties.put("uper_fans_count", videoInfo.getUpMaster().getLike_count());
                            properties.put("current_page", "视频详情页");
                            properties.put("follow_type", "关注");


                            EventTracker.track("likeuper", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        //取消关注
                        ((VideoDetailPresenter) presenter).unfollowManage(ResultData.obtain(this), videoInfo.getUpMaster().getUnique_id());
                        addLike.setSelected(false);
                        addLike.setText(" + 关注");
                        try {
                            JSONObject properties = new JSONObject();
                            properties.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                            properties.put("uper_uuid", videoInfo.getUpMaster().getUnique_id());
                            properties.put("uper_name", videoInfo.getUpMaster().getNickname());
                            properties.put("uper_fans_count", videoInfo.getUpMaster().getLike_count());
                            properties.put("current_page", "视频详情页");
                            properties.put("follow_type", "取消关注");


                            EventTracker.track("likeuper", properties);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case R.id.comment:
                // commentPending blocks double sends. It is reset on blank input here and by
                // onResult codes 5 and 12.
                if (!redirectIfNotLoggedIn() && !commentPending && videoInfo != null) {
                    commentPending = true;
                    String content = etWriteTips.getText().toString();
                    // Whitespace-only text is rejected and the pending flag released; any other
                    // content is sent untrimmed.
                    if (TextUtils.isEmpty(content.trim())) {
                        ToastUtils.show(this, "不能发布空白评论");
                        commentPending = false;
                        return;
                    }
                    // With a reply target, the content and the target id travel together in a
                    // two-element array; otherwise only the content is posted.
                    if (replyToId != null) {
                        ((VideoDetailPresenter) presenter).postComment(
                                ResultData.obtain(this),
                                videoInfo.getUnique_id(),
                                new String[]{content, replyToId});
                    } else {
                        ((VideoDetailPresenter) presenter).postComment(
                                ResultData.obtain(this),
                                videoInfo.getUnique_id(),
                                content);
                    }
                }
                break;
            //分享的点击事件
            case R.id.free_video_share_click:
                if (videoInfo != null) {
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("video_name", videoInfo.getVideo_name_zh());
                        obj.put("video_id", videoInfo.getUnique_id());
                        obj.put("uper_name", videoInfo.getUpMaster().getNickname());
                        obj.put("uper_id", videoInfo.getUpMaster().getUnique_id());
                        obj.put("total_duration", 0);
                        obj.put("current_page", "视频详情页");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    EventTracker.track("videoClickShare", obj);
                    // The bottom share dialog appears only after the thumbnail is cached as a
                    // file. Its share listener tracks the chosen platform as a videoShare event.
                    final FreeShareBottomDialog dialog = FreeShareBottomDialog.newInstance();
                    dialog.setType("Video");
                    dialog.setId(videoInfo.getUnique_id());
                    dialog.setTitle(videoInfo.getVideo_name_zh());
                    Glide.with(this).load(imageUrl).downloadOnly(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, com.bumptech.glide.request.animation.GlideAnimation glideAnimation) {
                            String path = ((File) resource).getAbsolutePath();
                            dialog.setImagePath(path);
                            dialog.show(FreeVideoActivity.this.getSupportFragmentManager(), "freeShareBottomDialog");
                        }
                    });
                    dialog.setOnShareListener(new FreeShareBottomDialog.OnShareListener() {
                        @Override
                        public void onShare(String platform) {
                            String trackEventId = "videoShare";
                            String shareType = "share_type";
                            trackVideoEvent(shareType, platform, trackEventId);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 视频详情页的埋点上报
     * @param shareType 附加属性名
     * @param Result 附加属性值
     * @param trackEventId 事件名
     */
    private void trackVideoEvent(String shareType, String Result, String trackEventId) {
        // Reads videoInfo without a check; both callers run only after the details are bound. The
        // shared video and uploader fields plus the one extra pair are sent under the given event
        // name.
        JSONObject obj = new JSONObject();
        try {
            obj.put("video_name", videoInfo.getVideo_name_zh());
            obj.put("video_id", videoInfo.getUnique_id());
            obj.put("uper_name", videoInfo.getUpMaster().getNickname());
            obj.put("uper_id", videoInfo.getUpMaster().getUnique_id());
            obj.put("total_duration", 0);
            obj.put("current_page", "视频详情页");
            obj.put(shareType, Result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track(trackEventId, obj);
    }

    /**
     * 未登录时跳转登录页
     * @return 是否未登录
     */
    boolean redirectIfNotLoggedIn() {
        // Login is judged only by whether the app holds user info. When it is absent, the login
        // page opens and true tells the caller to stop.
        if (KSJApp.getUserInfo() == null) {
            LoginActivity.start(this, null);
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // The exit animation is started only when the press actually leaves the page.
        org.greenrobot.eventbus.EventBus.getDefault().post(new Event(17895697));
        // With the comment panel open, a back press only closes it; the event is posted on every
        // press either way.
        if (writeComments != null && writeComments.getVisibility() == View.VISIBLE) {
            writeComments.setVisibility(View.GONE);
        } else {
            // animateBackToSource only schedules a 250 ms delayed animation, so
            // super.onBackPressed runs before that animation starts.
            animateBackToSource();
            super.onBackPressed();
        }
    }

    public void animateBackToSource() {
        // The root's screen position is read now, before the delay, and reused in the translation.
        // The transform mirrors the entry one in initView but uses the container's laid-out width
        // and height rather than its measured ones.
        final int[] locations = new int[2];
        rootView.getLocationOnScreen(locations);
        final PlayerContainer container = (PlayerContainer) rootView.findViewById(R.id.container);
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Without source attributes there is nothing to return to, so no animation runs.
                if (viewAttr == null) {
                    return;
                }
                container.animate().scaleX((float) viewAttr.getWidth() / container.getWidth()).scaleY((float) viewAttr.getHeight() / container.getHeight()).setDuration(300);
                rootView.animate().translationY(viewAttr.getY() - locations[1] - (container.getHeight() - viewAttr.getHeight()) / 2 - 10).setDuration(300);
            }
        }, 250);
    }

    public void shareToWeChat(String title, String uniqueId, String path, String description, String itemId) {
        shared = true;
        String type = "video";
        int shareType = 0;

        // "wx_wechat" selects a chat share and "wx_moment" a timeline share. Any other id leaves
        // shareType at -1, which matches neither case below, so nothing is sent.
        switch (itemId) {
            case "wx_wechat":
                shareType = 0;
                break;
            case "wx_moment":
                shareType = 1;
                break;
            default:
                shareType = -1;
                break;
        }

        switch (shareType) {
            case 0: {
                try {
                    // The shared item is a web page link built from the video type and id. The
                    // description falls back to a fixed promotional line when none is given.
                    String link = "https://share.example/web/share/index.html?#/" + type + "/" + uniqueId;
                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = link;
                    msg.mediaObject = webpage;
                /*分享标题*/
                    msg.title = title;
                /*分享描述*/
                    msg.description = (description == null) ? "快下载海鸥看世界，看英语短视频吧" : description;

                    Bitmap bmp;
                    // The share image comes from the given file or, without a path, from the
                    // launcher icon. It is scaled to 150 x 150, the source bitmap is recycled, and
                    // the copy is compressed to JPEG bytes. decodeFile returns null for an
                    // unreadable file, and the exception that follows is caught below.
                    if (null == path) {
                        bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    } else {
                        bmp = BitmapFactory.decodeFile(path);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    }

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = this.buildShareTransaction("music");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    // The WeChat API object is owned by the application class. When WeChat is not
                    // installed, a toast is shown instead of sending.
                    IWXAPI wxApi = ((KSJApp) getApplicationContext()).getWxApi();
                    if (wxApi.isWXAppInstalled()) {
                        wxApi.sendReq(req);
                    } else {
                        ToastUtils.show(KSJApp.getContext(), "未安装微信");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
            // Same as the chat case except that the request targets the timeline scene.
            case 1: {
                try {
                    String link = "https://share.example/web/share/index.html?#/" + type + "/" + uniqueId;

                    WXMediaMessage msg = new WXMediaMessage();
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = link;
                    msg.mediaObject = webpage;
                /*分享标题*/
                    msg.title = title;
                /*分享描述*/
                    msg.description = (description == null) ? "快下载海鸥看世界，看英语短视频吧" : description;
                    Bitmap bmp;
                    if (null == path) {
                        bmp = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    } else {
                        bmp = BitmapFactory.decodeFile(path);
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                        bmp.recycle();
                        msg.thumbData = BitmapCompressor.compressToJpeg(thumbBmp, true);
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = this.buildShareTransaction("music");
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    IWXAPI wxApi = ((KSJApp) getApplicationContext()).getWxApi();
                    if (wxApi.isWXAppInstalled()) {
                        wxApi.sendReq(req);
                    } else {
                        ToastUtils.show(KSJApp.getContext(), "未安装微信");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Prefix followed by the current time in milliseconds, so "music" gives "music" plus the
     * digits of the clock. A null prefix leaves just the milliseconds.
     */
    private String buildShareTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void confirmMobileDownload() {
        // Downloading needs login. Off Wi-Fi the user must confirm first, and only the confirming
        // button, placed as the negative one, starts downloadVideo; on Wi-Fi it starts at once.
        if (!redirectIfNotLoggedIn()) {
            if (!NetworkUtil.isWifi(this)) {
                if (mobileDataDialog == null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("确定使用流量下载？");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            dialog.dismiss();
                            downloadVideo();
                        }
                    });
                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            dialog.dismiss();
                        }
                    });
                    mobileDataDialog = builder.create();
                }
                if (!mobileDataDialog.isShowing()) {
                    mobileDataDialog.show();
                }
            } else {
                downloadVideo();
            }
        }
    }

    private void downloadVideo() {
        DownloadListManager mDownloadManager = DownloadListManager.getInstance();
        String videoId = videoInfo.getUnique_id();
        int duration = 0;
        // A duration that is missing or not an integer falls back to 0.
        try {
            duration = Integer.parseInt(videoInfo.getDuration());
        } catch (Exception e) {

        }
        String name = videoInfo.getVideo_name();
        String nameZh = videoInfo.getVideo_name_zh();
        String videoFileKey = videoInfo.getVideo_file_key();
        String videoBucketSid = videoInfo.getVideo_bucket_sid();
        // Metadata for the download list is packed into a DownloadExtraBean and stored as its Gson
        // JSON text. The video size string goes into the duration-format slot, and the thumbnail
        // key and sid fill the image slot when the bean has no image URL yet.
        DownloadExtraBean extraBean = new DownloadExtraBean();
        DownloadExtraBean.AlbumBean album = new DownloadExtraBean.AlbumBean();
        album.setName(nameZh);
        extraBean.setAlbum(album);
        extraBean.setDurationFormat(videoInfo.getVideo_size());
        extraBean.setVideoId(videoId);
        extraBean.setDuration(duration);
        extraBean.setName(name);
        if (extraBean.getImgUrl() == null) {
            extraBean.setImgUrl(videoInfo.getThumb_file_key());
            extraBean.setImgSid(videoInfo.getThumb_bucket_sid());
        }
        extraBean.setFinish(false);
        Gson gson = new Gson();
        String extraData = gson.toJson(extraBean);
        JSONObject obj = new JSONObject();
        try {
            obj.put("video_name", videoInfo.getVideo_name_zh());
            obj.put("video_id", videoInfo.getUnique_id());
            obj.put("uper_name", videoInfo.getUpMaster().getNickname());
            obj.put("uper_id", videoInfo.getUpMaster().getUnique_id());
            obj.put("total_duration", 0);
            obj.put("current_page", "视频详情页");
            obj.put("adjust_type", "播放调节");
            obj.put("buttonName", "下载");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventTracker.track("watchClick", obj);
        // videoId is passed along with the task; the download button looks the same id up with
        // findBean before queuing again. The task listener ignores every progress, finish and
        // error callback.
        mDownloadManager.addMediaTask(0, videoFileKey, videoBucketSid, extraData, new DownloadTaskListener() {
            @Override
            public void onUpdate(MoreDownloadBean item) {

            }

            @Override
            public void onFinish(MoreDownloadBean item) {

            }

            @Override
            public void onError(MoreDownloadBean item, String state, Exception e) {

            }
        }, 0, 2, videoId);
        Toast.makeText(this, "已添加到下载列表", Toast.LENGTH_SHORT).show();
    }


    /**
     * 为了屏幕监听
     */
    @Override
    protected void onPause() {
        super.onPause();
        PageVisibilityTracker.getInstance((Context) this)
                .onPageHidden();
        // The keyboard is hidden whenever the page pauses, whether or not the comment panel is
        // open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(writeComments.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    @Override
    public void onResult(ResultData data) {
        // Dispatches presenter replies by code. Several cases edit counters by parsing numbers
        // back out of the button text.
        switch (data.what) {
            case 2:
                // Code 2 adds one to the like count: "41" becomes "42". Text already shortened by
                // bindVideoInfo, such as "1.2k", fails to parse and stays unchanged, but the
                // button is still selected and the event posted.
                String number = freeLikeClick.getText().toString();
                try {
                    int likeNumber = Integer.parseInt(number);
                    freeLikeClick.setText("" + (likeNumber + 1));
                } catch (Exception e) {

                }
                freeLikeClick.setSelected(true);
                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(32769, true));
                break;
            case 5://这个是给发评论用的
                // The sent-comment handling runs only while the input panel is visible.
                // commentPending is always cleared.
                if (View.VISIBLE == writeComments.getVisibility()) {
                    writeComments.setVisibility(View.GONE);
                    etWriteTips.setText("");
                    String textNumber = freeTalkClick.getText().toString();
                    try {
                        int tempNumber = Integer.parseInt(textNumber);
                        freeTalkClick.setText("" + (tempNumber + 1));
                    } catch (Exception e) {

                    }
                    replyToId = null;
                    commentTo.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(writeComments.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    ((VideoDetailPresenter) presenter).loadComments(ResultData.obtain(this), uniqueId);
                }
                commentPending = false;
                break;
            case 11:
                // Code 11 shows the no-network layer while netConnected is false.
                if (!netConnected) {
                    noNet.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                if (data.obj instanceof FreeVideoInfoBean) {
                    bindVideoInfo((FreeVideoInfoBean) data.obj);
                }
                break;
            case 1:
                // Code 1 appends a page of the uploader's videos and enables the more button
                // again. The video shown on this page is then removed from the list, at its first
                // match only.
                if (data.obj instanceof List && addMore != null) {
                    addMore.setEnabled(true);
                    mayLikeList.addAll((List<UpUserVideoListBean>) data.obj);
                    deduplicateList(mayLikeList);
                    Iterator<UpUserVideoListBean> iterator = mayLikeList.iterator();
                    while (iterator.hasNext()) {
                        UpUserVideoListBean entry = iterator.next();
                        if (entry.getUnique_id().equals(uniqueId)) {
                            iterator.remove();
                            break;
                        }
                    }
                    mayLikeAdapter.notifyDataSetChanged();
                }
                break;
            case 3:
                // Code 3 ends paging: the more button is enabled again and then hidden.
                addMore.setEnabled(true);
                addMore.setVisibility(View.GONE);
                break;
            case 6:
                // Code 6 replaces all comments with the new list; a null payload leaves the shown
                // comments untouched.
                if (null != data.obj) {
                    List<FreeVideoCommentBean> list = (List<FreeVideoCommentBean>) data.obj;
                    commentsAdapter.setNewData(list);
                }
                break;
            case 4:
                // Code 4 lowers the like count by one but not below zero: "5" becomes "4" and "0"
                // stays "0". Unparseable text stays as it is, while the button is still deselected
                // and the event posted.
                String textNumber = freeLikeClick.getText().toString();
                try {
                    int number2 = Integer.parseInt(textNumber);
                    if (number2 - 1 < 0) {
                        number2 = 0;
                    } else {
                        number2--;
                    }
                    freeLikeClick.setText("" + number2);
                } catch (Exception e) {

                }
                freeLikeClick.setSelected(false);
                org.greenrobot.eventbus.EventBus.getDefault().post(new Event(32769, false));
                break;
            case 8:
                // Code 8 lowers the comment count the same way, floored at zero; unparseable text
                // is left alone.
                String comment = freeTalkClick.getText().toString();
                try {
                    int number3 = Integer.parseInt(comment);
                    if (number3 - 1 < 0) {
                        number3 = 0;
                    } else {
                        number3--;
                    }
                    freeTalkClick.setText("" + number3);
                } catch (Exception e) {

                }
                break;
            case 12:
                commentPending = false;
                break;
        }
    }

    private void scrollToComments() {
        // commentsRecycler.getTop is its offset inside the scroll view's content, so the scroll
        // lands on the top of the comments.
        int top = commentsRecycler.getTop();
        nestedScrollView.smoothScrollTo(0, top);
    }

    private void deduplicateList(List<UpUserVideoListBean> list) {
        new LinkedHashSet<>(list);
    }

    private void bindVideoInfo(FreeVideoInfoBean bean) {
        // The whole binding is skipped when there is no presenter. It first hides the no-network
        // layer and asks for page `page` of the uploader's videos, 3 per page.
        if (presenter != null) {
            noNet.setVisibility(View.GONE);
            ((VideoDetailPresenter) presenter).loadUserVideos(ResultData.obtain(this), bean.getUpMaster().getUnique_id(), page, 3);//up主所有视频
            // Setting videoInfo here unblocks onViewClicked and the tracking callbacks; the
            // comments adapter gets the same bean.
            videoInfo = bean;
            if (commentsAdapter != null) {
                commentsAdapter.setVideoInfo(videoInfo);
            }
            //离线存储，点赞存储使用
            saveVideoToLocal();
            titleCh.setText(bean.getVideo_name_zh());
            titleEn.setText(bean.getVideo_name());
            String videoShowSize = bean.getView_count();
            addLike.setSelected(bean.getUpMaster().getIs_like() != 0);
            // 字幕下载
            String videoTitleEn = bean.getSubtitle_file_key();
            String video_title_bucket_sid = bean.getSubtitle_bucket_sid();
            // This activity listens for both downloads started from this single downloader: the
            // subtitle here and the uploader's avatar further down.
            FileDownloader videoTitleDown = new FileDownloader(this);
            try {
                videoTitleDown.download(videoTitleEn, video_title_bucket_sid, "srt");
            } catch (Exception e) {
                e.printStackTrace();
            }
            //喜欢数
            try {
                // Counts up to 999 are shown as they are. Larger counts are shown in thousands
                // with at most one decimal: 1234 gives "1.2k" and 1000 gives "1k". A non-numeric
                // count leaves the previous text.
                int like = Integer.parseInt(bean.getLike_count());
                if (like <= 999) {
                    freeLikeClick.setText("" + like);
                } else {
                    String temp = new DecimalFormat("#0.#").format(like * 1.0 / 1000.0);
                    freeLikeClick.setText(temp + "k");
                }
            } catch (Exception e) {

            }
            //评论数
            try {
                int commentNumber = Integer.parseInt(bean.getComment_totals());
                if (commentNumber <= 999) {
                    freeTalkClick.setText("" + commentNumber);
                } else {
                    String temp = new DecimalFormat("#0.#").format(commentNumber * 1.0 / 1000.0);
                    freeTalkClick.setText(temp + "k");
                }
            } catch (Exception e) {

            }

            //关注
            if (videoInfo.getUpMaster().getIs_like() != 0) {
                addLike.setText("已关注");
            }else{
                addLike.setText(" + 关注");
            }
            showSize.setText("播放量:" + videoShowSize);
            //是否有详细描述
            boolean video_description = false;
            // Only a null description hides the view-text button; an empty string still shows it.
            if (bean.getDescription() != null) {
                video_description = true;
            }
            if (video_description) {
                String text = bean.getDescription();
                textContent.setText(text);
            } else {
                lookContent.setVisibility(View.GONE);
            }
            final String userContentText = bean.getUpMaster().getDescription();
            userContent.setText(userContentText);
            String userNameText = bean.getUpMaster().getNickname();
            final String userIconLink = bean.getUpMaster().getAvatar_file_key();
            userName.setText(userNameText);
            freeLikeClick.setSelected(bean.getIs_like() == 0 ? false : true);
            try {
                videoTitleDown.download(userIconLink, bean.getUpMaster().getAvatar_bucket_sid(), "userIcon");

            } catch (Exception e) {
                e.printStackTrace();
            }
            //视频播放总时长
            try {
                // The duration string is parsed as an integer and formatted by DurationFormatter.
                // Any failure leaves the player's duration text unchanged.
                String duration = bean.getDuration();
                int dur = Integer.parseInt(duration);
                String strDur = DurationFormatter.format(dur);
                videoPlayer.videoDuration.setText(strDur);
            } catch (Exception e) {

            }

            try {
                // A detail-browse event is tracked every time details are bound, with log_id set
                // to the video id.
                JSONObject obj = new JSONObject();
                obj.put("video_name", bean.getVideo_name_zh());
                obj.put("video_id", bean.getUnique_id());
                obj.put("uper_name", bean.getUpMaster().getNickname());
                obj.put("uper_id", bean.getUpMaster().getUnique_id());
                obj.put("total_duration", 0);
                obj.put("current_page", "视频详情页");
                obj.put("scene_id", "detailrelatedRecommend");
                obj.put("exp_id", "sensors_rec");
                obj.put("video_classification_first", "");
                obj.put("log_id", bean.getUnique_id());
                EventTracker.track("videoDetailBrowse", obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void saveVideoToLocal() {
        if (videoInfo != null) {
            try {
                // Same upsert as the like table: refresh the first row for this id with the
                // current time, delete any further rows, or insert one when none exists. It runs
                // on every bind, so the local copy follows the latest fetched details. DAO
                // failures are printed and ignored.
                List<VideoLocalDataBean> list = VideoLocalDataDaoUtil.INSTANCE.queryByCourseIdList(videoInfo.getUnique_id());
                if (list != null && list.size() > 0) {
                    //进行更新操作
                    VideoLocalDataBean bean = list.get(0);
                    bean.setUnique_id(videoInfo.getUnique_id());
                    bean.setComment_totals(videoInfo.getComment_totals());
                    bean.setDescription(videoInfo.getDescription());
                    bean.setIs_like(videoInfo.getIs_like());
                    bean.setView_count(videoInfo.getView_count());
                    bean.setVideo_name_zh(videoInfo.getVideo_name_zh());
                    bean.setSubtitle_file_key(videoInfo.getSubtitle_file_key());
                    bean.setSubtitle_bucket_sid(videoInfo.getSubtitle_bucket_sid());
                    bean.setLike_count(videoInfo.getLike_count());
                    bean.setVideo_file_key(videoInfo.getVideo_file_key());
                    bean.setVideo_bucket_sid(videoInfo.getVideo_bucket_sid());
                    bean.setThumb_file_key(videoInfo.getThumb_file_key());
                    bean.setThumb_bucket_sid(videoInfo.getThumb_bucket_sid());
                    bean.setDuration(videoInfo.getDuration());
                    bean.setTimeSingle(System.currentTimeMillis());
                    VideoLocalDataDaoUtil.INSTANCE.add(bean);
                    if (list.size() > 1) {
                        for (int i = 0; i < list.size(); i++) {
                            if (i != 0) {
                                VideoLocalDataBean bean2 = list.get(i);
                                VideoLocalDataDaoUtil.INSTANCE.delete(bean2);
                            }
                        }
                    }
                } else {
                    //新增一个数据
                    VideoLocalDataBean bean = new VideoLocalDataBean();
                    bean.setUnique_id(videoInfo.getUnique_id());
                    bean.setComment_totals(videoInfo.getComment_totals());
                    bean.setDescription(videoInfo.getDescription());
                    bean.setIs_like(videoInfo.getIs_like());
                    bean.setView_count(videoInfo.getView_count());
                    bean.setVideo_name_zh(videoInfo.getVideo_name_zh());
                    bean.setSubtitle_file_key(videoInfo.getSubtitle_file_key());
                    bean.setSubtitle_bucket_sid(videoInfo.getSubtitle_bucket_sid());
                    bean.setLike_count(videoInfo.getLike_count());
                    bean.setVideo_file_key(videoInfo.getVideo_file_key());
                    bean.setVideo_bucket_sid(videoInfo.getVideo_bucket_sid());
                    bean.setThumb_file_key(videoInfo.getThumb_file_key());
                    bean.setThumb_bucket_sid(videoInfo.getThumb_bucket_sid());
                    bean.setDuration(videoInfo.getDuration());
                    bean.setTimeSingle(System.currentTimeMillis());
                    VideoLocalDataDaoUtil.INSTANCE.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        // Supplies the page properties for automatic screen tracking; getScreenUrl below reports
        // no URL.
        JSONObject properties = EventTracker.getPageProperties("视频详情页");
        return properties;
    }

    @Override
    public String getScreenUrl() {
        return null;
    }
}
