/*
 * Binds rows of a multi-type RecyclerView list: type-0 rows get a video player, view, like and
 * comment counts, publish time, topic name and topic icon, while type-1 rows get nothing beyond
 * their layout. Each bind resets the recycled player, wires share, click, start, control and
 * media-state callbacks, then asks VideoDownloader for cover, topic icon, video and subtitle URLs,
 * caching them by list position. The main download callback updates views only while the row is
 * still bound to the same item. A four-second timer and the lastItem fields are shared by all
 * rows, so a start click on one row sends the end event of the previously started one.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.PlayHistoryRecorder;
import com.cysavan.kanshijie.util.DateFormatter;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.span.CustomTypefaceSpan;
import com.cysavan.kanshijie.view.dialog.FreeShareCenterDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows are cached by header-free data position, so the two URL caches match items only as long as
 * the data list keeps its order.
 */
public class FollowedHomeAdapter extends BaseMultiItemQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {
    /**
     * Null until setPlayListener is called, and every use below checks for null first.
     */
    private PlayListener playListener;

    //record video play duration
    private boolean playStarted = false;
    /**
     * Set by onPause after it sends an end event and cleared by onStart. While it is true,
     * onStartClick skips the end event for lastItem, so one playback is not reported twice. It is
     * paired with playStarted above, which onStart sets and onPause clears.
     */
    private boolean pauseReported = false;
    /**
     * Seconds of play counted in 4-second steps by progressHandler. It is reset to 0 when a
     * playback starts and after each end event is sent.
     */
    private int playDuration = 0;
    private boolean pendingFlag = false;
    /**
     * Null until setCurrentPage is called. It is written as-is into current_page and
     * video_classification_first, and the watchClick events append 列表 to it, so an unset page
     * yields the text "null列表".
     */
    private String currentPage = null;
    /**
     * lastItem, lastItemPosition and lastPlayer are all assigned together in onStartClick. They
     * describe the most recent start click, and the next start click reads them to build the
     * previous video's end event. Whenever lastItem is non-null, lastPlayer is non-null as well.
     */
    private VideoListAllBean.ItemsBean lastItem = null;
    private int lastItemPosition;
    private AutoCompleteAfterFullscreen lastPlayer = null;
    /**
     * Each message schedules the next one 4000 ms later and adds 4 to playDuration, so a single
     * sendEmptyMessage starts a loop that only removeMessages(0) stops. onStart sends the first
     * message immediately, so counting begins with 4. For example, about 9 s of play handles
     * messages at 0, 4 and 8 s, giving 12. Without an explicit Looper, the handler runs on the
     * thread that constructs the adapter.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressHandler.sendEmptyMessageDelayed(0, 4000);
            int second = 4;
            playDuration += second;
            return false;
        }
    });

    /**
     * Filled by every video URL callback: the main bind, onError and onClickNull. On a hit, the
     * bind skips requesting the video again.
     */
    private SparseArray<String> videoUrls;// 缓存每个position的视频文件url
    /**
     * Filled only by the "icon" callback. On a hit, the bind loads the cover straight from this
     * URL.
     */
    private SparseArray<String> thumbUrls; // 缓存每个position的封面url

    // 全屏时使用的视频播放器
    private AutoCompleteAfterFullscreen fullscreenPlayer;

    // 数字字体
    private final Typeface digitTypeface;

    /**
     * Item type 0 maps to the followed-row layout and type 1 to the cell layout.
     * BaseMultiItemQuickAdapter picks between them from each item's getItemType. The DIN font is
     * loaded once here through the application context and later used for the duration text.
     */
    public FollowedHomeAdapter(List data) {
        super(data);
        int zero = 0;
        addItemType(zero, R.layout.item_video_followed_recycler);
        int one = 1;
        addItemType(one, R.layout.item_video_home_recycler_cell);

        videoUrls = new SparseArray<>();
        thumbUrls = new SparseArray<>();
        AssetManager mgr = KSJApp.getContext().getAssets();
        String path = "font/OSP-DIN.ttf";
        digitTypeface = Typeface.createFromAsset(mgr, path);
    }

    /**
     * Holds the player whose onStart last got past the playStarted guard, or null before any
     * playback has started.
     */
    public AutoCompleteAfterFullscreen getFullscreenPlayer() {
        return fullscreenPlayer;
    }

    public void setFullscreenPlayer(AutoCompleteAfterFullscreen fullscreenPlayer) {
        this.fullscreenPlayer = fullscreenPlayer;
    }

    /**
     * Both caches are keyed by list position, so they must be cleared whenever the data list is
     * replaced or reordered. Otherwise a position would hand a new item the URLs of the old one.
     */
    public void clearCaches(){
        if(thumbUrls != null){
            thumbUrls.clear();
        }
        if(videoUrls != null){
            videoUrls.clear();
        }
    }

    /**
     * BaseQuickAdapter calls this for every bound row, and it only forwards to bindVideoItem.
     */
    @Override protected void convert(BaseViewHolder baseViewHolder, VideoListAllBean.ItemsBean item) {
        VideoListAllBean.ItemsBean itemsBean = item;
        bindVideoItem(baseViewHolder, itemsBean);
    }

    /**
     * Type-1 items return at once. For any other type, the holder's layout must contain
     * videoplayer, video_name, title_user_icon, comment_like, comment_this, update_time and
     * user_name, because each of them is read without a check. The steps run in order: reset,
     * counts, callbacks, cached-or-downloaded media, then duration.
     */
    protected void bindVideoItem(BaseViewHolder helper, final VideoListAllBean.ItemsBean item) {
        if (1 == item.getItemType()) {
            return;
        }
        final AutoCompleteAfterFullscreen mVideoPlayer =
                helper.getView(R.id.videoplayer);

        final String zhName = item.getZh_name(); //视频名字
        // Computed once per bind and passed to setUp in both video callbacks, so a later download
        // reuses these labels.
        final List subtitleLabels =
                VideoDownloader.getSubtitleLabels(item.getVideo_file());
        //reset default image view
        mVideoPlayer.dataSourceObjects = null;
        mVideoPlayer.titleTextView.setText("");
        // The tag holds this exact item object, and isBoundTo compares against it later to detect
        // that the holder has been rebound.
        mVideoPlayer.setTag(R.id.videoplayer, item);
        helper.setText(R.id.video_name, zhName);
        mVideoPlayer.thumbImageView.setImageBitmap(null);
        mVideoPlayer.setVideoList(false);
        mVideoPlayer.setSubTitle("");
        ImageView userFigureView = helper.getView(R.id.title_user_icon);
        userFigureView.setImageResource(R.mipmap.default_user_icon);
        // This is a static call on JZVideoPlayer, reset to 0 on every bind.
        JZVideoPlayer.setVideoImageDisplayType(0);
        // Passing true to BaseViewHolder.setGone makes the layout visible. false would set it to
        // GONE.
        helper.setGone(R.id.like_up_title_lay, true);

        // 设置播放数
        try {
            // Any failure in this block, such as a non-numeric view_count, is swallowed, and
            // videoShowSize then keeps whatever text the recycled holder had. For example, 999
            // gives "999次观看".
            int videoPlayCount = Integer.parseInt(item.getView_count());
            if (videoPlayCount <= 999) {
                String likeText = videoPlayCount + "次观看";
                SpannableString spanString = new SpannableString(likeText);
                int length = spanString.length();
                // This loads the same asset as digitTypeface, but here it is loaded again on every
                // bind.
                Typeface typface = Typeface.createFromAsset(KSJApp.getContext().getAssets(),
                        "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
                // Both branches end with the three-character suffix 次观看. Because of that, length -
                // 3 splits the number, which gets the DIN face, from the suffix, which is drawn at
                // 85% size. For "999次观看" (length 6), characters 0 to 3 get the face.
                spanString.setSpan(sizeSpan, length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new CustomTypefaceSpan("", typface), 0, length - 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVideoPlayer.videoShowSize.setText(spanString);
            } else {
                // The pattern "#0.#" keeps at most one decimal and drops a zero decimal. So 1234
                // becomes 1.234, then "1.2k次观看", with the face on "1.2k", while 1000 gives
                // "1k次观看".
                double value = (double) videoPlayCount / 1000.0;
                DecimalFormat df = new DecimalFormat("#0.#");
                String likeText = df.format(value) + "k次观看";
                SpannableString spanString = new SpannableString(likeText);
                int length = spanString.length();
                Typeface typface = Typeface.createFromAsset(KSJApp.getContext().getAssets(),
                        "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
                spanString.setSpan(sizeSpan, length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new CustomTypefaceSpan("", typface), 0, length - 3,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mVideoPlayer.videoShowSize.setText(spanString);
            }
        } catch (Exception e) {
        }

        // This one-element array lets the anonymous callbacks below share a value that the icon
        // callback fills in later. It stays null when the cover came from the thumbUrls cache,
        // because only the icon callback writes it.
        final String[] thumbUrl = { null };
        // Fixed when the row is bound: the holder's position minus header rows. It is the cache
        // key and the current_module_sort of this row's events, even if a callback fires after the
        // list has moved.
        final int itemPosition = helper.getAdapterPosition() - getHeaderLayoutCount();
        // These child ids are routed to the adapter's item-child click listener rather than being
        // handled here.
        helper.addOnClickListener(R.id.video_share);
        helper.addOnClickListener(R.id.comment_like);
        helper.addOnClickListener(R.id.comment_this);
        mVideoPlayer.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override public void onBack() {
                return;
            }

            // With a known thumbnail URL, Glide first downloads the image to a file, and the
            // dialog receives its path before it is shown. Without one, the dialog is shown with
            // no image path. mContext must be an AppCompatActivity, or the cast throws
            // ClassCastException.
            @Override public void onShare(boolean isFullScreen) {
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());
                if (thumbUrl[0] != null) {
                    Glide.with(mContext)
                            .load(thumbUrl[0])
                            .downloadOnly(new SimpleTarget() {
                                @Override public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    showShareDialog((File) resource, glideAnimation);
                                }

                                public void showShareDialog(File resource, GlideAnimation<? super File> glideAnimation) {
                                    String absolutePath = resource.getAbsolutePath();
                                    dialog.setAbsolutePath(absolutePath);
                                    FragmentManager fm =
                                            ((AppCompatActivity) mContext).getSupportFragmentManager();
                                    dialog.show(fm, "freeShareCenterDialog");
                                }
                            });
                } else {
                    FragmentManager fm = ((AppCompatActivity) mContext).getSupportFragmentManager();
                    dialog.show(fm, "freeShareCenterDialog");
                }
            }
        });
        mVideoPlayer.setOnVideoPlayerContainerClickListener(
                new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
                    @Override public void videoPlayerContainerClick() {
                        if (playListener != null) {
                            // getAdapterPosition here includes header rows, unlike the header-free
                            // itemPosition that onShare passes at the end of the bind.
                            playListener.onPlayerClick(helper.getAdapterPosition());
                        }
                    }
                });
        // 点击开始播放时，上报上一条视频的结束事件和本条视频的开始事件
        mVideoPlayer.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            // The end event for the previous video (lastItem) is sent before this video's start
            // event, unless a pause already sent it. Both branches then make this item the new
            // lastItem.
            @Override public void onStartClick() {
                // The listener hears about every start click before any event is built, whether or
                // not an end event is then sent.
                if (playListener != null) {
                    playListener.onVideoPlay(item.getSid());
                }
                mVideoPlayer.positionInList = itemPosition;
                if (lastItem != null && !pauseReported) {
                    // Stopping the shared timer freezes playDuration at what was counted for
                    // lastItem before it is written into that item's end event.
                    progressHandler.removeMessages(0);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("video_name", lastItem.getZh_name());
                        params.put("video_id", lastItem.getSid());
                        params.put("uper_name", lastItem.getUper_nickename());
                        params.put("uper_id", lastItem.getUper_sid());
                        params.put("video_category", lastItem.getZh_name());
                        params.put("video_play_duration", playDuration);
                        // current_module_sort, topic_id, topic_name and is_autoplay in this end
                        // event come from lastItem and the position it was started at.
                        params.put("current_module_sort", lastItemPosition);
                        params.put("current_page", currentPage);
                        params.put("scene_id", "homeRecommend");
                        params.put("exp_id", "sensors_rec");
                        params.put("video_classification_first", currentPage);
                        params.put("log_id", lastItem.getLog_id());
                        params.put("retrieve_id", lastItem.getRetrieve_id());
                        params.put("strategy_id", lastItem.getStrategy_id());
                        params.put("total_duration",
                                VideoDownloader.getVideoInfo(lastItem.getVideo_file()).getDuration());
                        try {
                            // The raw progress value is divided by 100, so 45 becomes 0.45.
                            // Because this sits in its own try, a failure drops only play_bar and
                            // video_recommendation, and the rest of the event is still filled in.
                            double playBar = lastPlayer.progressBar.getProgress();
                            playBar = playBar * 1.0 / 100;
                            params.put("play_bar", playBar);
                            params.put("video_recommendation", "".equals(lastItem.getLog_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // lastItem's topic is not checked for null here. A null topic throws into
                        // the outer catch, and the event is still sent, but without topic_id,
                        // topic_name, is_autoplay and is_replay.
                        params.put("topic_id", lastItem.getTopic().getSid());
                        params.put("topic_name", lastItem.getTopic().getName());
                        // autoPosition is a static field on VideoListHomeFragment. It is compared
                        // with lastItem's header-free position.
                        params.put("is_autoplay", VideoListHomeFragment.autoPosition == lastItemPosition);
                        params.put("is_replay", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The call sits outside the try, so the end event is sent with whatever fields
                    // were put before any exception.
                    EventTracker.track("video_endplay", params);
                    playDuration = 0;
                    // Assigning lastItem here closes out the old item, and playDuration restarts
                    // from zero for the new one.
                    lastItem = item;
                } else {
                    lastItem = item;
                }
                // Both branches record this row's position and player, so the next start click can
                // report this video's end.
                lastItemPosition = itemPosition;
                lastPlayer = mVideoPlayer;

                // 记录本地播放历史
                try {
                    // A failure while writing local history is logged and does not stop the start
                    // event below.
                    PlayHistoryRecorder.record(item);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the end event above, this one checks the topic for null. Only
                // JSONException is caught here, so other exceptions leave onStartClick.
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("video_category", item.getZh_name());
                    params.put("current_page", currentPage);
                    params.put("video_classification_first", currentPage);
                    params.put("current_module_sort", itemPosition);
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    // True only when the static autoPosition equals this row's header-free
                    // position.
                    params.put("is_autoplay", VideoListHomeFragment.autoPosition == itemPosition);
                    params.put("is_replay", false);
                    params.put("total_duration",
                            VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    if (item.getTopic() != null) {
                        params.put("topic_id", item.getTopic().getSid());
                        params.put("topic_name", item.getTopic().getName());
                    }
                    EventTracker.track("video_startplay", params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each user control sends a "watchClick" event, where buttonName names the control and
        // adjust_type groups it. onBack uses 播放调节, the others 视频调节, and only onOpenWindow adds
        // is_autoplay and is_replay, both false.
        mVideoPlayer.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override public void onPlayStart() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration",
                            VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    params.put("current_page", currentPage + "列表");
                    params.put("adjust_type", "视频调节");
                    params.put("buttonName", "开始");
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    // The topic is not checked for null. Since track is inside the same try, a
                    // null topic means no event is sent for this click at all.
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onOpenWindow() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration",
                            VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    params.put("current_page", currentPage + "列表");
                    params.put("adjust_type", "视频调节");
                    params.put("buttonName", "全屏");
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("is_autoplay", false);
                    params.put("is_replay", false);
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());
                    params.put("strategy_id", item.getStrategy_id());
                    EventTracker.track("watchClick", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onCloseWindow() {

            }

            @Override public void onPlayPause() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration",
                            VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    params.put("current_page", currentPage + "列表");
                    params.put("adjust_type", "视频调节");
                    params.put("buttonName", "暂停");
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onBack() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration",
                            VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    params.put("current_page", currentPage + "列表");
                    params.put("adjust_type", "播放调节");
                    params.put("buttonName", "返回");
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Forwards the header-free position and the thumbnail URL, which is null if the cover
            // came from cache or has not arrived yet.
            @Override public void onShare(String type) {
                if (playListener != null) {
                    playListener.onShare(type, itemPosition, thumbUrl[0]);
                }
            }
        });
        mVideoPlayer.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override public void onStart() {
                // 只回调一次start 避免重复开始
                if (playStarted) {
                    return;
                }
                playStarted = true;
                pauseReported = false;

                // 开启计时器
                playDuration = 0;
                // Removing pending ticks before sending a new one keeps exactly one loop running.
                // Two loops would add 8 seconds every 4 seconds.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessage(0);

                // 赋值到Adapter中保存 方便全屏时使用
                setFullscreenPlayer(mVideoPlayer);
            }

            @Override public void onPause() {
                // 只回调一次onPause 避免多次上报播放结束事件
                if (pauseReported) {
                    return;
                }
                pauseReported = true;
                // Clearing playStarted lets the next onStart reset and restart the timer.
                playStarted = false;

                // 关闭计时器
                progressHandler.removeMessages(0);

                // 记录视频结束播放事件
                JSONObject params = new JSONObject();
                try {
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("video_category", item.getZh_name());
                    params.put("video_play_duration", playDuration);
                    params.put("current_module_sort", itemPosition);
                    params.put("current_page", currentPage);
                    params.put("video_classification_first", currentPage);
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("total_duration",
                            VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        double playBar = mVideoPlayer.progressBar.getProgress();
                        playBar = playBar * 1.0 / 100;
                        params.put("play_bar", playBar);
                        params.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());
                    params.put("is_autoplay", VideoListHomeFragment.autoPosition == itemPosition);
                    params.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.track("video_endplay", params);
                // The counter is reset, and the timer stays stopped until the next onStart.
                playDuration = 0;
            }

            // Requests the video URL again and hands the new source straight to the player and to
            // JZMediaManager, without calling setUp or start. This callback does not check
            // isBoundTo.
            @Override public void onError() {
                VideoDownloader videoDownloader =
                        new VideoDownloader(new VideoDownloader.DownloadCallback() {
                            @Override public void onUrlReady(String url, String type) {
                                // 缓存视频文件url
                                videoUrls.put(itemPosition, url);

                                // The data source is a single-entry map under "URL_KEY_DEFAULT".
                                // getCurrentFromDataSource with index 0 reads that entry back out.
                                LinkedHashMap dataSource = new LinkedHashMap<>();
                                dataSource.put("URL_KEY_DEFAULT", url);
                                mVideoPlayer.dataSourceObjects = new Object[] { dataSource };
                                JZMediaManager.setDataSource(mVideoPlayer.dataSourceObjects);
                                JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(
                                        mVideoPlayer.dataSourceObjects, 0));
                            }

                            @Override public void onImageUrlReady(String url, String type) {

                            }
                        });
                try {
                    // The lookup with "key" gives the object key, and the lookup with "" gives the
                    // second argument for download.
                    String videoKey = VideoDownloader.getVideoFileValue(item.getVideo_file(), "key");
                    String videoBucket =
                            VideoDownloader.getVideoFileValue(item.getVideo_file(), "");
                    videoDownloader.download(videoKey, videoBucket, "video");
                    // The error listener is registered after download is called. Its only action
                    // is a no-network toast.
                    videoDownloader.setErrorListener(new VideoDownloader.ErrorListener() {
                        @Override public void onFailure(String info) {
                            ToastUtils.show(mContext, "当前无网络，请检查网络设置");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override public void onEnd() {
                // Sets a static flag on VideoHomeFragment, which is visible to all its instances.
                VideoHomeFragment.isClickShare = true;
            }

            // Requests both video and subtitle. When the video URL arrives, the callback sets up
            // the player and clicks its start button, so playback begins without an isBoundTo
            // check.
            @Override public void onClickNull() {
                VideoDownloader videoDownloader =
                        new VideoDownloader(new VideoDownloader.DownloadCallback() {
                            @Override public void onUrlReady(String url, String type) {
                                switch (type) {
                                    case "srt":
                                        // The Base64 of the URL's path serves as both the request
                                        // tag and the cache file name, so the same subtitle path
                                        // always maps to the same .srt file.
                                        String filePath = Uri.parse(url).getPath();
                                        String tag = Base64Utils.encode(filePath);
                                        // getExternalCacheDir can return null, for example when
                                        // external storage is unavailable. In that case the file
                                        // goes to the internal cache dir.
                                        File externalCacheDir = mContext.getExternalCacheDir();
                                        String cacheDirPath = externalCacheDir != null ?
                                                externalCacheDir.getAbsolutePath() :
                                                mContext.getCacheDir().getAbsolutePath();
                                        GetRequest request = OkGo.get(url).tag(tag);
                                        request.execute(new FileCallback(
                                                cacheDirPath,
                                                tag + ".srt") {
                                            @Override public void onSuccess(Object o, Call call,
                                                                            Response response) {
                                                onFileReady((File) o, call, response);
                                            }

                                            @Override
                                            public void onError(Call call, Response response,
                                                                Exception e) {
                                                super.onError(call, response, e);
                                            }

                                            @Override
                                            public void downloadProgress(long currentSize,
                                                                         long totalSize,
                                                                         float progress,
                                                                         long networkSpeed) {

                                            }

                                            public void onFileReady(File file, Call call,
                                                                    Response response) {
                                                String absolutePath = file.getAbsolutePath();
                                                mVideoPlayer.setSubTitle(absolutePath);
                                            }
                                        });
                                        break;
                                    case "video":
                                        // 缓存视频文件url
                                        videoUrls.put(itemPosition, url);
                                        mVideoPlayer.setUp(url, 1,
                                                zhName, subtitleLabels);
                                        mVideoPlayer.startButton.performClick();
                                        break;
                                }
                            }

                            @Override public void onImageUrlReady(String url, String type) {

                            }
                        });
                // Both results arrive at onUrlReady above, told apart by the type string given as
                // the third argument.
                try {
                    String videoKey = VideoDownloader.getVideoFileValue(item.getVideo_file(), "key");
                    String videoBucket =
                            VideoDownloader.getVideoFileValue(item.getVideo_file(), "");
                    videoDownloader.download(videoKey, videoBucket, "video");
                    String subtitleKey = VideoDownloader.getSubtitleValue(item.getVideo_file(),
                            "key");
                    String subtitleBucket =
                            VideoDownloader.getSubtitleValue(item.getVideo_file(), "");
                    videoDownloader.download(subtitleKey, subtitleBucket, "srt");
                    videoDownloader.setErrorListener(new VideoDownloader.ErrorListener() {
                        @Override public void onFailure(String string) {
                            ToastUtils.show(mContext, "当前无网络，请检查网络设置");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // 下载视频文件和封面文件
        String coverUrl = item.getThumb_file_key();
        // The type strings match the third argument of each download call in this bind: "video",
        // "srt", "icon" and "userIcon".
        VideoDownloader.DownloadCallback downloadCallback =
                new VideoDownloader.DownloadCallback() {
                    @Override public void onUrlReady(String url, String type) {
                        switch (type) {
                            case "video":
                                // 缓存视频文件url
                                videoUrls.put(itemPosition, url);
                                // The holder may already show another item by the time the URL
                                // arrives, and then the player is left untouched.
                                if (!isBoundTo(mVideoPlayer, item)) {
                                    break;
                                }
                                mVideoPlayer.setUp(url, 1,
                                        zhName, subtitleLabels);
                                break;
                            case "srt":
                                String filePath = Uri.parse(url).getPath();
                                String tag = Base64Utils.encode(filePath);
                                File externalCacheDir = mContext.getExternalCacheDir();
                                String cacheDirPath = externalCacheDir != null ?
                                        externalCacheDir.getAbsolutePath() :
                                        mContext.getCacheDir().getAbsolutePath();
                                GetRequest request = OkGo.get(url).tag(tag);
                                request.execute(
                                        new FileCallback(cacheDirPath, tag + ".srt") {
                                            @Override public void onSuccess(Object o, Call call,
                                                                            Response response) {
                                                onFileReady((File) o, call, response);
                                            }

                                            @Override
                                            public void onError(Call call, Response response,
                                                                Exception e) {
                                                super.onError(call, response, e);
                                            }

                                            @Override
                                            public void downloadProgress(long currentSize,
                                                                         long totalSize,
                                                                         float progress,
                                                                         long networkSpeed) {

                                            }

                                            // The subtitle file can finish downloading long after
                                            // the bind, so the binding is checked again at
                                            // arrival.
                                            public void onFileReady(File file, Call call,
                                                                    Response response) {
                                                String absolutePath = file.getAbsolutePath();
                                                if (!isBoundTo(mVideoPlayer, item)) {
                                                    return;
                                                }
                                                mVideoPlayer.setSubTitle(absolutePath);
                                            }
                                        });
                                break;
                        }
                    }

                    @Override public void onImageUrlReady(String url, String type) {
                        switch (type) {
                            case "icon":
                                // Written before the binding check, so share actions of this bind
                                // can use the cover even if the row was recycled.
                                thumbUrl[0] = url;
                                // 缓存thumb
                                thumbUrls.put(itemPosition, url);
                                if (!isBoundTo(mVideoPlayer, item)) {
                                    break;
                                }
                                // Glide is given the application context here, while the
                                // cached-cover path below uses mContext.
                                Glide.with(KSJApp.getAppContext())
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(mVideoPlayer.thumbImageView);
                                break;
                            case "userIcon":
                                if (!isBoundTo(mVideoPlayer, item)) {
                                    break;
                                }
                                // The icon view is looked up again from the holder captured by
                                // this bind, after the check above.
                                ImageView userFigureView = helper.getView(R.id.title_user_icon);
                                Glide.with(KSJApp.getAppContext())
                                        .load(url)
                                        .placeholder(R.mipmap.default_user_icon)
                                        .error(R.mipmap.default_user_icon)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .dontAnimate()
                                        .into(userFigureView);
                                break;
                        }
                    }
                };
        // One downloader serves every request of this bind, and all results flow into
        // downloadCallback.
        VideoDownloader videoDownloader = new VideoDownloader(downloadCallback);

        final String thumbFileKey = coverUrl;
        final String likeCount = item.getLike_count();
        final String commentCount = item.getComment_count();
        final TextView likeCountText = helper.getView(R.id.comment_like);
        final TextView commentCountText = helper.getView(R.id.comment_this);
        TextView timeTextView = helper.getView(R.id.update_time);

        // 显示视频更新时间
        long publishTime = item.getPublish_time();
        // publish_time is taken as seconds and multiplied by 1000 for Date, so 60 becomes 60000
        // ms.
        long millis = publishTime * 1000;
        Date publishDate = new Date(millis);
        String dateTimeBefore = DateFormatter.format(publishDate);
        timeTextView.setText(dateTimeBefore);

        // 获取点赞数并显示
        int videoLikeCount = Integer.parseInt(likeCount);
        if (videoLikeCount <= 999) {
            String video_like_text = "" + videoLikeCount;
            likeCountText.setText(video_like_text);
        } else {
            double value = (double) videoLikeCount / 1000.0;
            DecimalFormat df = new DecimalFormat("#0.#");
            likeCountText.setText(df.format(value)+"k");
        }

        // 获取评论数并显示
        int videoCommentCount = Integer.parseInt(commentCount);
        if (videoCommentCount <= 999) {
            String comment_count_text = "" + videoCommentCount;
            commentCountText.setText(comment_count_text);
        } else {
            double value = (double) videoCommentCount / 1000.0;
            DecimalFormat df = new DecimalFormat("#0.#");
            commentCountText.setText(df.format(value)+"k");
        }

        // 更新点赞状态
        likeCountText.setSelected(item.getIs_liked() == 1);

        // 设置视频类别(分类标签)
        if (item.getTopic() != null) {
            String fenlei = item.getTopic().getName();
            helper.setText(R.id.user_name, fenlei);
        }

        // 获取用户头像的 key
        String userIconKey = item.getTopic() != null ? item.getTopic().getIcon_file_key() : null;

        try {
            // A cached cover is loaded directly and leaves thumbUrl[0] null. Without a cache
            // entry, the "icon" request fills both the cache and thumbUrl[0].
            String url = thumbUrls.get(itemPosition);
            if (url != null) { // 已下载封面链接
                Glide.with(mContext).load(url).dontAnimate().into(mVideoPlayer.thumbImageView);
            } else { // 封面链接尚未下载
                videoDownloader.download(thumbFileKey, item.getThumb_bucket_sid(), "icon");
            }

            // 请求每条视频对应的用户头像
            if (item.getTopic() != null) {
                String coverBucket = "" + item.getTopic().getIcon_bucket_sid();
                // The user icon is requested on every bind with a topic, whether or not the cover
                // came from the cache.
                videoDownloader.download(userIconKey, coverBucket, "userIcon");
            }

            // 预下载视频文件
            String videoKey = videoUrls.get(itemPosition);
            if (videoKey == null) {
                videoKey = VideoDownloader.getVideoFileValue(item.getVideo_file(), "key");
                String videoBucket =
                        VideoDownloader.getVideoFileValue(item.getVideo_file(), "");
                videoDownloader.download(videoKey, videoBucket, "video");
            }

            // 预下载字幕文件
            String subtitleKey = VideoDownloader.getSubtitleValue(item.getVideo_file(), "key");
            String subtitleBucket =
                    VideoDownloader.getSubtitleValue(item.getVideo_file(), "");
            videoDownloader.download(subtitleKey, subtitleBucket, "srt");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 设置视频播放时长
        try {
            // Any failure, for example while reading the video info, leaves the duration text as
            // the recycled holder had it.
            String durationStr = DurationFormatter.format(
                    VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            mVideoPlayer.videoDuration.setTypeface(digitTypeface);
            mVideoPlayer.videoDuration.setText(durationStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The tag is compared by identity. A holder rebound to another item, even an equal but
     * distinct object, gives false.
     */
    private boolean isBoundTo(AutoCompleteAfterFullscreen player, VideoListAllBean.ItemsBean item) {
        return player.getTag(R.id.videoplayer) == item;
    }

    public void setPlayListener(PlayListener playListener) {
        this.playListener = playListener;
    }

    /**
     * Returns the adapter's own array, so changes made by the caller change the cache.
     */
    public SparseArray<String> getVideoUrls() {
        return videoUrls;
    }

    public SparseArray<String> getThumbUrls(){
        return thumbUrls;
    }

    /**
     * The value is read at event time, so events sent after this call use the new page.
     */
    public void setCurrentPage(String page) {
        this.currentPage = page;
    }

    /**
     * onPlayerClick receives a position that includes headers, while onShare receives a
     * header-free position and a thumbnail URL that may be null. onVideoPlay gets the item's sid
     * on every start click.
     */
    public interface PlayListener {
        void onPlayerClick(int position);
        void onVideoPlay(String videoId);
        void onShare(String type, int position, String videoThumb);
    }
}
