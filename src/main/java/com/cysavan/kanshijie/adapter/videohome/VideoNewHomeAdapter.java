/*
 * Binds a list of video feed items into a RecyclerView, with each full row holding an
 * AutoCompleteAfterFullscreen player and the row's metadata. bindItem resets the recycled views
 * and fills the counters and labels. It then wires click and player callbacks and asks
 * VideoDownloader to resolve the cover, avatar, video and subtitle addresses asynchronously.
 * Resolved cover and video URLs are cached per data position in two SparseArrays, so a rebind can
 * skip those lookups. Playback state (playing, paused, playDuration and the lastItem trio) is one
 * adapter-wide timeline shared by every row; the video_startplay and video_endplay analytics
 * events are built from it, and progressHandler advances playDuration in 4-second ticks.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.DateFormatter;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.ToastUtils;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.util.time.DurationFormatter;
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
 * Rows are split by getItemType(). Type 0 is a full player row and type 1 a plain cell; only type
 * 0 rows are bound by bindItem.
 */
public class VideoNewHomeAdapter extends BaseMultiItemQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {
    /**
     * Loaded once in the constructor and applied to every row's duration label.
     */
    private final Typeface digitTypeface;
    /**
     * Optional receiver for row actions; every use checks it for null first.
     */
    private ItemActionListener listener;
    /**
     * Maps a data position (adapter position minus headers) to the resolved playback URL. Download
     * callbacks and the error refetch write to it, and bindItem reads it to skip a second video
     * lookup. Entries stay tied to positions until clearCaches runs, so they describe the right
     * video only while the item at each position is unchanged.
     */
    private SparseArray<String> videoUrls;
    /**
     * Maps a data position to the resolved cover URL. On rebind, a cached entry is loaded straight
     * into the thumbnail instead of being requested again.
     */
    private SparseArray<String> coverUrls;
    /**
     * Holds the player whose onStart last passed the playing guard. It stays null until the first
     * playback starts.
     */
    private AutoCompleteAfterFullscreen currentPlayer;
    /**
     * These two flags are shared by all rows, not kept per player. With playing true, an onStart
     * from any other row returns early. With paused true, a repeated onPause returns early and
     * sends no second end event.
     */
    private boolean playing = false;
    private boolean paused = false;
    /**
     * Seconds played since the last reset, always a multiple of 4, because progressHandler is the
     * only thing that adds to it.
     */
    private int playDuration = 0;
    private boolean dataLoaded = false;
    /**
     * Set by the host through setCurrentPage. Comparing it with "关注" chooses the header layout,
     * and it is copied into the tracking events as current_page.
     */
    private String currentPage = null;
    /**
     * The item, data position and player of the last start click. The next start click uses them
     * to send video_endplay for the earlier play.
     */
    private VideoListAllBean.ItemsBean lastItem = null;
    private int lastItemPosition = -1;
    private AutoCompleteAfterFullscreen lastPlayer = null;
    //每隔四秒统计一次时长
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The next tick is posted before the count is added. Each message adds 4, so after
            // onStart sends its first message immediately, a pause 9 seconds later reports 12
            // (ticks at 0, 4 and 8 seconds).
            progressHandler.sendEmptyMessageDelayed(0, 4 * 1000);
            playDuration += 4;
            // Returning false lets the Handler's own handleMessage run as well; it has no override
            // here.
            return false;
        }
    });

    /**
     * Registers layout 0 for full player rows and layout 1 for cells, then creates the two caches
     * that bindItem fills.
     */
    public VideoNewHomeAdapter(List<VideoListAllBean.ItemsBean> data) {
        super(data);
        addItemType(0, R.layout.item_video_home_recycler);
        addItemType(1, R.layout.item_video_home_recycler_cell);
        videoUrls = new SparseArray<>();
        coverUrls = new SparseArray<>();
        digitTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    /**
     * Returns null until some row's onStart has run.
     */
    public AutoCompleteAfterFullscreen getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(AutoCompleteAfterFullscreen currentPlayer) {
        this.currentPlayer = currentPlayer;
    }

    /**
     * Empties both position caches, so the next bind of each row resolves its cover and video URLs
     * again.
     */
    public void clearCaches() {
        if (coverUrls != null)
            coverUrls.clear();
        if (videoUrls != null)
            videoUrls.clear();
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        // Every bind from the base adapter goes through bindItem.
        bindItem(helper, item);
    }

    /**
     * Views are recycled, so every field the async callbacks may later fill is cleared here first.
     * The row's tag is then set to the current item, and every bind-time async callback compares
     * that tag with its own item before touching the view.
     */
    protected void bindItem(BaseViewHolder helper, final VideoListAllBean.ItemsBean item) {
        // Type 1 cells get no binding at all from this method.
        if (1 == item.getItemType()) return;
        final AutoCompleteAfterFullscreen videoPlayer = helper.getView(R.id.videoplayer);
        final String videoName = item.getZh_name();
        // Fetched once per bind and passed to every setUp call for this row.
        final List<String> labels = VideoDownloader.getSubtitleLabels(item.getVideo_file());

        videoPlayer.dataSourceObjects = null;
        videoPlayer.titleTextView.setText("");
        videoPlayer.setTag(R.id.videoplayer, item);

        helper.setText(R.id.video_name, videoName);
        videoPlayer.thumbImageView.setImageBitmap(null);
        videoPlayer.setVideoList(false);
        videoPlayer.setSubTitle("");
        ImageView like_up = (ImageView) helper.getView(R.id.title_user_icon);
        like_up.setImageBitmap(null);

        // With this library's setGone, true means visible. The follow button therefore shows only
        // when getIs_uper_followed() is not 1.
        helper.setGone(R.id.like_uper, (item.getIs_uper_followed() != 1));
        // A static call, so the display type applies to every JZVideoPlayer, not only this row.
        JZVideoPlayer.setVideoImageDisplayType(0);
        // On the "关注" page the title bar is shown and user_center is hidden. On any other page,
        // including a null currentPage, the title bar is hidden and user_center keeps whatever
        // visibility it had.
        if ("关注".equals(currentPage)) {
            helper.setGone(R.id.like_up_title_lay, true);
            helper.setGone(R.id.user_center, false);
        } else {
            helper.setGone(R.id.like_up_title_lay, false);
        }

        // A view_count that does not parse as an int throws and is swallowed here, leaving
        // videoShowSize as it was.
        try {
            int size = Integer.parseInt(item.getView_count());
            // Up to 999 the raw count is shown, for example 57 becomes "57次观看". The last three
            // characters get the 0.85 size and the digits before them get the DIN font.
            if (size <= 999) {
                String text = size + "次观看";
                SpannableString s = new SpannableString(text);
                int length = s.length();
                Typeface font = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
                //设置字号为0.85
                s.setSpan(sizeSpan, length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字体
                s.setSpan(new CustomTypefaceSpan("", font), 0, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoPlayer.videoShowSize.setText(s);
            } else {
                // Above 999 the count is shown in thousands with at most one decimal. For example,
                // 1234 gives 1.234, which is shown as "1.2k次观看"; 1500000 becomes "1500k次观看". The
                // spans again split at length - 3, so the "k" gets the digit font with the number.
                DecimalFormat df = new DecimalFormat("#0.#");
                double dsize = size * 1.0 / 1000;
                String text = df.format(dsize) + "k次观看";
                SpannableString s = new SpannableString(text);
                int length = s.length();
                Typeface font = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
                //设置字号为0.85
                s.setSpan(sizeSpan, length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                //设置字体
                s.setSpan(new CustomTypefaceSpan("", font), 0, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoPlayer.videoShowSize.setText(s);
            }
        } catch (Exception e) {
        }

        // A one-element array, so the anonymous callbacks can both read and write it. The "icon"
        // download callback fills it with the cover URL, and both share paths read it.
        final String[] shareUrl = {null};
        // The data index of this row with headers excluded, captured at bind time. It is used as
        // the cache key and as current_module_sort in events.
        final int position = helper.getAdapterPosition() - this.getHeaderLayoutCount();
        // These child views report clicks through the adapter's item-child click listener, not
        // through ItemActionListener.
        helper.addOnClickListener(R.id.user_center);
        helper.addOnClickListener(R.id.video_share);
        helper.addOnClickListener(R.id.comment_like);
        helper.addOnClickListener(R.id.comment_this);
        helper.addOnClickListener(R.id.like_uper);
        videoPlayer.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onBack() {

            }

            @Override
            public void onShare(boolean isShow) {
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());
                if (shareUrl[0] != null)
                    Glide.with(mContext).load(shareUrl[0]).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                            String absolutePath = resource.getAbsolutePath();
                            dialog.setAbsolutePath(absolutePath);
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                        }
                    });
                else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                }

            }
        });
        videoPlayer.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                // Passes the live adapter position, headers included, unlike the captured data
                // position used elsewhere in this method.
                if (listener != null)
                    listener.onPlayContainerClick(helper.getAdapterPosition());
            }
        });
        videoPlayer.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (listener != null) listener.onPlayStart(item.getSid());
                videoPlayer.positionInList = position;
                // The end event for the previously started item is sent here, before the start
                // event for this one, unless a pause already sent it. playDuration is reset and
                // lastItem moved to this item only after that, so the duration reported belongs to
                // the earlier play.
                if (lastItem != null && !paused) {
                    progressHandler.removeMessages(0);
                    JSONObject json = new JSONObject();
                    try {
                        json.put("video_name", lastItem.getZh_name());
                        json.put("video_id", lastItem.getSid());
                        json.put("uper_name", lastItem.getUper_nickename());
                        json.put("uper_id", lastItem.getUper_sid());
                        json.put("video_category", lastItem.getZh_name());
                        json.put("video_play_duration", playDuration);
                        json.put("current_module_sort", lastItemPosition);
                        json.put("current_page", currentPage);
                        json.put("scene_id", "homeRecommend");
                        json.put("exp_id", "sensors_rec");
                        json.put("video_classification_first", currentPage);
                        json.put("log_id", lastItem.getLog_id());
                        json.put("retrieve_id", lastItem.getRetrieve_id());
                        json.put("strategy_id", lastItem.getStrategy_id());
                        // getVideoInfo parses the item's video_file. Any exception in this outer
                        // block stops adding later fields, but the partly filled event is still
                        // sent after the catch.
                        json.put("total_duration", VideoDownloader.getVideoInfo(lastItem.getVideo_file()).getDuration());
                        try {
                            // Kept in its own try, so a missing player or progress bar drops only
                            // these two fields. Progress is divided by 100, so 37 is sent as 0.37.
                            int progress = lastPlayer.progressBar.getProgress();
                            json.put("play_bar", progress * 1.0 / 100);
                            // True only for an empty log_id; a null log_id gives false.
                            json.put("video_recommendation", "".equals(lastItem.getLog_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        json.put("topic_id", lastItem.getTopic().getSid());
                        json.put("topic_name", lastItem.getTopic().getName());
                        // True when the static autoPosition in VideoListHomeFragment points at the
                        // play being closed.
                        json.put("is_autoplay", VideoListHomeFragment.autoPosition == lastItemPosition);
                        json.put("is_replay", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.track("video_endplay", json);
                    playDuration = 0;
                    lastItem = item;
                } else {
                    lastItem = item;
                }
                // Recorded after the end event, so the next start click closes this play.
                lastItemPosition = position;
                lastPlayer = videoPlayer;
                try {
                    // Only JSONException is caught here. The topic fields are added only when the
                    // item has a topic.
                    JSONObject json = new JSONObject();
                    json.put("video_name", item.getZh_name());
                    json.put("video_id", item.getSid());
                    json.put("uper_name", item.getUper_nickename());
                    json.put("uper_id", item.getUper_sid());
                    json.put("video_category", item.getZh_name());
                    json.put("current_page", currentPage);
                    json.put("video_classification_first", currentPage);
                    json.put("current_module_sort", position);
                    json.put("scene_id", "homeRecommend");
                    json.put("exp_id", "sensors_rec");
                    json.put("log_id", item.getLog_id());
                    json.put("is_autoplay", VideoListHomeFragment.autoPosition == position);
                    json.put("is_replay", false);
                    json.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    json.put("retrieve_id", item.getRetrieve_id());
                    json.put("strategy_id", item.getStrategy_id());
                    if (item.getTopic() != null) {
                        json.put("topic_id", item.getTopic().getSid());
                        json.put("topic_name", item.getTopic().getName());
                    }
                    json.put("video_recommendation", "".equals(item.getLog_id()));
                    EventTracker.track("video_startplay", json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each callback sends a watchClick event. buttonName names the control used and
        // adjust_type names the control group, and current_page carries the suffix "列表".
        videoPlayer.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override
            public void onPlayStart() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("video_name", item.getZh_name());
                    json.put("video_id", item.getSid());
                    json.put("uper_name", item.getUper_nickename());
                    json.put("uper_id", item.getUper_sid());
                    json.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    // String concatenation turns a null currentPage into the text "null" followed
                    // by the suffix.
                    json.put("current_page", currentPage + "列表");
                    json.put("adjust_type", "视频调节");
                    json.put("buttonName", "开始");
                    json.put("video_recommendation", "".equals(item.getLog_id()));
                    json.put("scene_id", "homeRecommend");
                    json.put("exp_id", "sensors_rec");
                    json.put("log_id", item.getLog_id());
                    json.put("retrieve_id", item.getRetrieve_id());
                    json.put("strategy_id", item.getStrategy_id());
                    // An exception from getTopic() or any earlier put skips the track call,
                    // because the whole block, including the track call, is inside the try.
                    json.put("topic_id", item.getTopic().getSid());
                    json.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPlayPause() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("video_name", item.getZh_name());
                    json.put("video_id", item.getSid());
                    json.put("uper_name", item.getUper_nickename());
                    json.put("uper_id", item.getUper_sid());
                    json.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    json.put("current_page", currentPage + "列表");
                    json.put("adjust_type", "视频调节");
                    json.put("buttonName", "暂停");
                    json.put("video_recommendation", "".equals(item.getLog_id()));
                    json.put("scene_id", "homeRecommend");
                    json.put("exp_id", "sensors_rec");
                    json.put("log_id", item.getLog_id());
                    json.put("retrieve_id", item.getRetrieve_id());
                    json.put("strategy_id", item.getStrategy_id());
                    json.put("topic_id", item.getTopic().getSid());
                    json.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onOpenWindow() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("video_name", item.getZh_name());
                    json.put("video_id", item.getSid());
                    json.put("uper_name", item.getUper_nickename());
                    json.put("uper_id", item.getUper_sid());
                    json.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    json.put("current_page", currentPage + "列表");
                    json.put("adjust_type", "视频调节");
                    json.put("buttonName", "全屏");
                    json.put("scene_id", "homeRecommend");
                    json.put("exp_id", "sensors_rec");
                    json.put("log_id", item.getLog_id());
                    json.put("video_recommendation", "".equals(item.getLog_id()));
                    json.put("is_autoplay", false);
                    json.put("is_replay", false);
                    json.put("retrieve_id", item.getRetrieve_id());
                    json.put("strategy_id", item.getStrategy_id());
                    json.put("topic_id", item.getTopic().getSid());
                    json.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCloseWindow() {

            }

            @Override
            public void onBack() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("video_name", item.getZh_name());
                    json.put("video_id", item.getSid());
                    json.put("uper_name", item.getUper_nickename());
                    json.put("uper_id", item.getUper_sid());
                    json.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    json.put("current_page", currentPage + "列表");
                    json.put("adjust_type", "播放调节");
                    json.put("buttonName", "返回");
                    json.put("video_recommendation", "".equals(item.getLog_id()));
                    json.put("scene_id", "homeRecommend");
                    json.put("exp_id", "sensors_rec");
                    json.put("log_id", item.getLog_id());
                    json.put("retrieve_id", item.getRetrieve_id());
                    json.put("strategy_id", item.getStrategy_id());
                    json.put("topic_id", item.getTopic().getSid());
                    json.put("topic_name", item.getTopic().getName());
                    EventTracker.track("watchClick", json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShare(String url) {
                // Hands the listener the captured data position and the cover URL, which is still
                // null if the "icon" lookup has not returned.
                if (listener != null) listener.onShare(url, position, shareUrl[0]);
            }
        });

        videoPlayer.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onStart() {
                // Several players feed the same adapter flags, so only the first start after a
                // pause resets the timer. A second onStart while already playing changes nothing.
                if (playing) return;
                playing = true;
                paused = false;
                playDuration = 0;
                progressHandler.removeMessages(0);
                // Clearing pending ticks before sending the first one keeps a single tick loop
                // running. Without removeMessages, two loops would each add 4 every 4 seconds.
                progressHandler.sendEmptyMessage(0);
                // The row that most recently began playing becomes the adapter's current player.
                setCurrentPlayer(videoPlayer);
            }

            @Override
            public void onPause() {
                // Setting paused here makes the next start click skip its own end event, because
                // this pause has already sent one for this row.
                if (paused) return;
                paused = true;
                playing = false;
                progressHandler.removeMessages(0);
                JSONObject json = new JSONObject();
                try {
                    json.put("video_name", item.getZh_name());
                    json.put("video_id", item.getSid());
                    json.put("uper_name", item.getUper_nickename());
                    json.put("uper_id", item.getUper_sid());
                    json.put("video_category", item.getZh_name());
                    // Reports the seconds counted since onStart. They are reset after sending, so
                    // a later end event for the same play does not count them twice.
                    json.put("video_play_duration", playDuration);
                    json.put("current_module_sort", position);
                    json.put("current_page", currentPage);
                    json.put("video_classification_first", currentPage);
                    json.put("scene_id", "homeRecommend");
                    json.put("exp_id", "sensors_rec");
                    json.put("log_id", item.getLog_id());
                    json.put("retrieve_id", item.getRetrieve_id());
                    json.put("strategy_id", item.getStrategy_id());
                    json.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        int progress = videoPlayer.progressBar.getProgress();
                        json.put("play_bar", progress * 1.0 / 100);
                        json.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    json.put("topic_id", item.getTopic().getSid());
                    json.put("topic_name", item.getTopic().getName());
                    json.put("is_autoplay", VideoListHomeFragment.autoPosition == position);
                    json.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                EventTracker.track("video_endplay", json);
                playDuration = 0;
            }

            // The video address is resolved again and stored in the position cache. A single-entry
            // LinkedHashMap under "URL_KEY_DEFAULT" is then given to JZMediaManager as both data
            // source and current source; playback is not restarted here.
            @Override
            public void onError() {
                // 播放失败，重新获取视频地址
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String fileType) {
                        /* 播放失败， 重新获取的URL，保存到缓存中 */
                        // 保存到缓存
                        videoUrls.put(position, url);
                        LinkedHashMap map = new LinkedHashMap();
                        map.put("URL_KEY_DEFAULT", url);
                        videoPlayer.dataSourceObjects = new Object[]{map};
                        JZMediaManager.setDataSource(videoPlayer.dataSourceObjects);
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(videoPlayer.dataSourceObjects, 0));
                    }

                    @Override
                    public void onImageUrlReady(String url, String fileType) {
                    }
                });
                try {
                    downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    // Any download error for this refetch shows the no-network toast.
                    downloader.setErrorListener(new VideoDownloader.ErrorListener() {
                        @Override
                        public void onError(String msg) {
                            ToastUtils.show(mContext, "当前无网络，请检查网络设置");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                // The only effect of playback ending here is setting this static flag on
                // VideoHomeFragment.
                VideoHomeFragment.isClickShare = true;
            }

            // Runs when playback is requested without a data source. The video address and the
            // subtitle file are fetched again, and once the video URL arrives the row is set up
            // and its start button clicked, which runs the start-click path above.
            @Override
            public void onClickNull() {
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String fileType) {
                        switch (fileType) {
                            case "srt":
                                // The tag is the Base64 form of the URL path. It serves as the
                                // OkGo request tag and as the file name tag + ".srt", so the same
                                // subtitle path always writes the same cache file.
                                String accessKey = Uri.parse(url).getPath();
                                String tag = Base64Utils.encode(accessKey);
                                GetRequest request = OkGo.get(url).tag(tag);
                                // The external cache directory is used when available, otherwise
                                // the app's internal cache directory.
                                request.execute(new FileCallback(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir().getAbsolutePath() : mContext.getCacheDir().getAbsolutePath(), tag + ".srt") {
                                    @Override
                                    public void onSuccess(File response, Call call, Response response2) {
                                        //下载后的文件已经回调成功
                                        String absolutePath = response.getAbsolutePath();
                                        videoPlayer.setSubTitle(absolutePath);
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }

                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                        //下载网络进度监听
                                    }
                                });
                                break;
                            case "video":
                                /* 点击播放时获取的URL */
                                // 保存到缓存
                                videoUrls.put(position, url);
                                // Unlike the bind-time callback, this one makes no tag check, so
                                // the URL is applied to the player this callback was created with.
                                videoPlayer.setUp(url, 1, videoName, labels);
                                videoPlayer.startButton.performClick();
                                break;
                        }
                    }

                    @Override
                    public void onImageUrlReady(String url, String fileType) {
                    }
                });
                try {
                    downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    downloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"), VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
                    downloader.setErrorListener(new VideoDownloader.ErrorListener() {
                        @Override
                        public void onError(String msg) {
                            ToastUtils.show(mContext, "当前无网络，请检查网络设置");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The cover key is used only when no cover URL is cached for this position.
        String file_key = item.getThumb_file_key();

        final int capturedPosition = position;
        // One callback serves all four bind-time lookups and tells them apart by fileType. Cache
        // writes happen before the tag check, so a URL resolved after the view was recycled is
        // still kept for its position.
        VideoDownloader.DownloadCallback callback = new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String fileType) {
                switch (fileType) {
                    case "srt":
                        String accessKey = Uri.parse(url).getPath();
                        String tag = Base64Utils.encode(accessKey);
                        GetRequest request = OkGo.get(url).tag(tag);
                        request.execute(new FileCallback(mContext.getExternalCacheDir() !=null ? mContext.getExternalCacheDir().getAbsolutePath() : mContext.getCacheDir().getAbsolutePath(), tag + ".srt") {
                            @Override
                            public void onSuccess(File response, Call call, Response response2) {
                                //下载后的文件已经回调成功
                                String absolutePath = response.getAbsolutePath();
                                // If the view now shows another item, the downloaded subtitle file
                                // is kept on disk but not attached.
                                if (videoPlayer.getTag(R.id.videoplayer) != item) return;
                                videoPlayer.setSubTitle(absolutePath);
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                            }

                            @Override
                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                //下载网络进度监听
                            }
                        });
                        break;
                    case "video":
                        /* 将URL保存 */
                        videoUrls.put(capturedPosition, url);
                        // The video URL is cached even when the view has moved on; only setUp is
                        // skipped.
                        if (videoPlayer.getTag(R.id.videoplayer) != item) break;
                        videoPlayer.setUp(url, 1, videoName, labels);
                        break;
                }
            }

            @Override
            public void onImageUrlReady(String url, String fileType) {
                switch (fileType) {
                    case "icon":
                        /* 存储URL */
                        shareUrl[0] = url;
                        // 保存到缓存
                        coverUrls.put(capturedPosition, url);
                        if (videoPlayer.getTag(R.id.videoplayer) != item) break;
                        Glide.with(KSJApp.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(videoPlayer.thumbImageView);
                        break;
                    case "userIcon":
                        /* 显示用户头像 */
                        if (videoPlayer.getTag(R.id.videoplayer) != item) break;
                        // Both the author row icon and the title bar icon show the same avatar,
                        // with the default icon shown on load failure.
                        ImageView userIcon = (ImageView) helper.getView(R.id.user_icon);
                        ImageView like_up_title_icon = (ImageView) helper.getView(R.id.title_user_icon);
                        Glide.with(KSJApp.getAppContext()).load(url).error(R.mipmap.default_user_icon).into(userIcon);
                        Glide.with(KSJApp.getAppContext()).load(url).error(R.mipmap.default_user_icon).into(like_up_title_icon);
                        break;
                }
            }
        };
        VideoDownloader downloader = new VideoDownloader(callback);

        /* 点赞、评论 */
        String like_count = item.getLike_count();
        String comment_count = item.getComment_count();

        DecimalFormat df = new DecimalFormat("#0.#");
        TextView tv_com_like = helper.getView(R.id.comment_like);
        TextView tv_com_comment = helper.getView(R.id.comment_this);

        TextView update_time = helper.getView(R.id.update_time);
        // publish_time is in seconds and Date expects milliseconds. The long literal makes the
        // product a long, so 1,700,000,000 becomes 1,700,000,000,000 ms without overflowing an
        // int.
        long time = item.getPublish_time() * 1000L;
        update_time.setText(DateFormatter.format(new Date(time)));

        // like_count and comment_count must parse as ints, since no try surrounds these two
        // parses. A bad value throws out of bindItem before the downloads start.
        int nLikeCount = Integer.parseInt(like_count);
        // Same scale as the view count without the suffix: 999 shows "999", 1500 shows "1.5k".
        if (nLikeCount <= 999) {
            tv_com_like.setText(nLikeCount + "");
        } else {
            double dLikeCount = nLikeCount * 1.0 / 1000;
            tv_com_like.setText(df.format(dLikeCount) + "k");
        }
        int nCommentCount = Integer.parseInt(comment_count);
        if (nCommentCount <= 999) {
            tv_com_comment.setText(nCommentCount + "");
        } else {
            double dCommentCount = nCommentCount * 1.0 / 1000;
            tv_com_comment.setText(df.format(dCommentCount) + "k");
        }
        // The selected state marks the like button as already liked when getIs_liked() is 1.
        tv_com_like.setSelected(item.getIs_liked() == 1);
        helper.setText(R.id.user_name, item.getUper_nickename());
        String avatar_file_key = item.getUper_avatar_file_key();
        // Lookup order is cover (from the cache or a download), then avatar, then video (only if
        // not cached), then subtitles. An exception from any of these skips the ones after it.
        try {
            String coverUrl = coverUrls.get(capturedPosition);
            if (coverUrl != null)
                Glide.with(mContext).load(coverUrl).dontAnimate().into(videoPlayer.thumbImageView);
            else
                downloader.download(file_key, item.getThumb_bucket_sid(), "icon");
            downloader.download(avatar_file_key, item.getUper_avatar_bucket_sid() + "", "userIcon");
            if (videoUrls.get(capturedPosition) == null)
                downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
            downloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"), VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The duration comes from the parsed video_file metadata. If parsing fails, the label
            // keeps its previous text and typeface.
            String duration = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            videoPlayer.videoDuration.setTypeface(digitTypeface);
            videoPlayer.videoDuration.setText(duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the adapter's own array, so changes made by the caller affect later binds.
     */
    public SparseArray<String> getVideoUrls() {
        return videoUrls;
    }

    /**
     * Returns the live cover cache, in the same way as getVideoUrls.
     */
    public SparseArray<String> getCoverUrls() {
        return coverUrls;
    }

    /**
     * Should be set before rows bind, since bindItem reads it for layout and every tracking event
     * copies it.
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Callbacks to the host. onPlayContainerClick receives the raw adapter position; onPlayStart
     * receives the item's sid; onShare receives the data position and a cover URL that may be
     * null.
     */
    public interface ItemActionListener {
        void onPlayContainerClick(int adapterPosition);

        void onPlayStart(String video_id);

        void onShare(String url, int position, String imageUrl);
    }
}
