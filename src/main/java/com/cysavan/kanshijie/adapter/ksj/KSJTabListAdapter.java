/*
 * Binds a two-type RecyclerView list of date header rows and video rows, and reports playback
 * analytics for the videos. Each video row resets its recycled player, tags it with its item, and
 * resolves thumbnail, avatar, badge, video and subtitle URLs through VideoDownloader callbacks
 * that may finish after the row has been reused. The player callbacks share one set of adapter
 * fields (playing, paused, playDuration, playingItem, playingPosition, playingPlayer) across all
 * rows. Together these send one video_startplay per start click and a video_endplay when a pause
 * or end happens or another video starts. playDurationHandler feeds the duration counter in
 * 4-second steps between a start and the next stop.
 */
package com.cysavan.kanshijie.adapter.ksj;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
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
import com.cysavan.kanshijie.bean.KSJTabListMultipleItem;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean.ItemsBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.span.CustomTypefaceSpan;
import com.cysavan.kanshijie.view.dialog.FreeShareCenterDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.zhy.autolayout.AutoFrameLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Item type 1 is a date header and type 2 is a video row; the constructor maps each type to its
 * layout.
 */
public class KSJTabListAdapter extends BaseMultiItemQuickAdapter<KSJTabListMultipleItem, BaseViewHolder> {

    /**
     * Loaded once in the constructor and reused for the header day and year text and the video
     * duration label.
     */
    private final Typeface dinTypeface;
    /**
     * Set by onStart and cleared by onPause or onEnd; while true, further onStart callbacks are
     * ignored.
     */
    private boolean playing = false;
    /**
     * Set after an end event is sent, so a second pause or a following start click does not report
     * the same play twice.
     */
    private boolean paused = false;
    /**
     * Seconds of playback in steps of 4, raised only by playDurationHandler; it is read into
     * video_endplay and then reset to zero.
     */
    private int playDuration = 0;
    private boolean autoPlayed = false;
    /**
     * Sent as both current_page and video_classification_first in every event payload.
     */
    private String currentPage = null;
    /**
     * Indexed by the numeric month minus one, so month "3" gives index 2 and the label "Mar".
     */
    private String[] monthNames = new String[]{
            "Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"
    };
    /**
     * Compared with a row's position for is_autoplay in video_startplay; the default -1 matches no
     * row.
     */
    private int autoPlayPosition = -1;
    /**
     * The item whose end event is still owed when a different start click arrives, together with
     * its row position and player.
     */
    private ItemsBean playingItem = null;
    private int playingPosition = -1;
    private AutoCompleteAfterFullscreen playingPlayer = null;
    /**
     * Optional; every call is guarded by a null check, so a row works without it.
     */
    private VideoItemListener listener;

    @Override
    protected void convert(BaseViewHolder helper, KSJTabListMultipleItem item) {
        // All binding goes through bind so header and video rows share one entry point.
        bind(helper, item);
    }

    public KSJTabListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_ksj_tablist_title);
        addItemType(2, R.layout.item_album_video_content);
        // Creating the typeface from assets needs the application context from KSJApp, which must
        // exist before the adapter is built.
        dinTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    /**
     * @param listener 设置点击监听
     */
    public void setListener(VideoItemListener listener) {
        this.listener = listener;
    }

    /**
     * Switches on the item type; types other than 1 and 2 leave the recycled row as it was.
     */
    protected void bind(final BaseViewHolder holder, KSJTabListMultipleItem item) {
        switch (item.getType()) {
            case 1:
                holder.setTypeface(R.id.day, dinTypeface);
                holder.setTypeface(R.id.year, dinTypeface);
                TextView dayText = holder.getView(R.id.day);
                // BaseViewHolder.setGone shows the view when the flag is true and hides it when
                // false, so today rows show the dot image and hide the year.
                if (item.isToday()) {
                    Drawable drawable = mContext.getResources().getDrawable(R.mipmap.today_dian);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.setText(R.id.day, "");
                    dayText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                    holder.setGone(R.id.year, false);
                    holder.setGone(R.id.image, true);
                } else {
                    // The drawable is cleared because a recycled header may still carry the dot
                    // from a today row.
                    dayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.setText(R.id.day, "" + item.getDay());
                    // For month "3" this gives "Mar." followed by the year. A month that is not a
                    // number from 1 to 12 throws out of bind.
                    String value = monthNames[Integer.parseInt(item.getMonth()) - 1] + "." + item.getYear();
                    holder.setText(R.id.year, value);
                    holder.setGone(R.id.year, true);
                    holder.setGone(R.id.image, false);
                }
                break;
            case 2:
                bindVideoItem(holder, item.getItemsBean());
                break;
        }
    }

    /**
     * Called for each bind of a video row, including rebinds of a recycled holder, so every
     * listener and async callback is installed again for the new item.
     */
    private void bindVideoItem(BaseViewHolder holder, final ItemsBean item) {
        // Captured at bind time for the event payloads and the change-source callback. The
        // container click reads the holder position fresh instead.
        final int adapterPosition = holder.getAdapterPosition();

        final AutoCompleteAfterFullscreen videoPlayer = holder.getView(R.id.videoplayer);
        final String title = item.getZh_name();
        // Clearing the source, title, thumbnail and subtitle stops a recycled player from showing
        // the previous row's content until the new URLs arrive.
        videoPlayer.dataSourceObjects = null;
        videoPlayer.titleTextView.setText("");
        // The tag's identity with this item is what the async image callbacks check, so a result
        // for an old item is dropped once the row is rebound.
        videoPlayer.setTag(R.id.videoplayer, item);
        holder.setText(R.id.video_name, title);
        holder.setGone(R.id.text_icon, false);
        videoPlayer.thumbImageView.setImageBitmap(null);
        videoPlayer.setSubTitle("");
        JZVideoPlayer.setVideoImageDisplayType(0);
        // May be null; both setUp paths and the error recovery check this before passing subtitles
        // on.
        final List subtitles = VideoDownloader.getSubtitleLabels(item.getVideo_file());

        // The last three characters are the fixed unit suffix, shrunk to 0.85, and everything
        // before it is in DIN. For example, 1530 views becomes 1.53 and is shown as "1.5k" plus
        // the suffix. If the count cannot be parsed, the exception is swallowed and the text is
        // not updated.
        try {
            int viewCount = Integer.parseInt(item.getView_count());
            if (viewCount <= 999) {
                String string = viewCount + "次观看";
                SpannableString spannableString = new SpannableString(string);
                int length = spannableString.length();
                Typeface dinTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                spannableString.setSpan(new RelativeSizeSpan(0.85f), length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("", dinTypeface), 0, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoPlayer.videoShowSize.setText(spannableString);
            } else {
                String str = new DecimalFormat("#0.#").format((viewCount * 1.0) / 1000) + "k次观看";
                SpannableString spannableString = new SpannableString(str);
                int length = spannableString.length();
                Typeface dinTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                spannableString.setSpan(new RelativeSizeSpan(0.85f), length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("", dinTypeface), 0, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoPlayer.videoShowSize.setText(spannableString);
            }
        } catch (Exception e) {
        }

        // A one-element array, so the anonymous callbacks below can both write the thumbnail URL
        // and read it later; it stays null until the "icon" URL arrives.
        final String[] thumbUrl = {null};
        // These child clicks are delivered through the adapter's item child click listener and not
        // handled here.
        holder.addOnClickListener(R.id.uper_content);
        holder.addOnClickListener(R.id.like_uper);
        videoPlayer.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onBack() {

            }

            // If the thumbnail URL is already known, Glide downloads the file first and the dialog
            // opens with its local path; otherwise it opens without an image. mContext must be an
            // AppCompatActivity for the fragment manager cast.
            @Override
            public void onShare(boolean videoShare) {
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());
                if (thumbUrl[0] != null) {
                    Glide.with(mContext)
                            .load(thumbUrl[0])
                            .downloadOnly(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, GlideAnimation transition) {
                                    showShareDialog((File) resource, transition);
                                }

                                public void showShareDialog(File resource, GlideAnimation transition) {
                                    String absolutePath = resource.getAbsolutePath();
                                    dialog.setAbsolutePath(absolutePath);
                                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                                }
                            });
                } else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                }
            }
        });

        videoPlayer.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                if (listener != null) {
                    // The position is read at click time, so it stays correct if rows were
                    // inserted or removed after binding.
                    listener.onContainerClick(holder.getAdapterPosition());
                }
            }
        });

        videoPlayer.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (listener != null) {
                    listener.onVideoStart(item.getSid());
                }

                // playingItem and playDuration live on the adapter, so one counter serves every
                // row. Starting any video while another item is recorded first sends video_endplay
                // for that item with its accumulated duration, then hands the counter to this
                // item. No end event goes out on the first start, because playingItem is still
                // null, nor after a pause or an end, which already sent it.
                if (playingItem != null && !paused) {
                    // Ticks stop before playDuration is read, so the reported value is not raised
                    // while the payload is built.
                    playDurationHandler.removeMessages(0);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("video_name", playingItem.getZh_name());
                        jo.put("video_id", playingItem.getSid());
                        jo.put("uper_name", playingItem.getUper_nickename());
                        jo.put("uper_id", playingItem.getUper_sid());
                        jo.put("video_category", playingItem.getZh_name());
                        jo.put("video_play_duration", playDuration);
                        jo.put("current_module_sort", playingPosition);
                        jo.put("current_page", currentPage);
                        jo.put("scene_id", "homeRecommend");
                        jo.put("exp_id", "sensors_rec");
                        jo.put("log_id", playingItem.getLog_id());
                        jo.put("video_classification_first", currentPage);
                        jo.put("retrieve_id", playingItem.getRetrieve_id());
                        jo.put("strategy_id", playingItem.getStrategy_id());

                        jo.put("total_duration", VideoDownloader.getVideoInfo(playingItem.getVideo_file()).getDuration());
                        try {
                            // Progress is divided by 100, so a progress of 37 is sent as 0.37. The
                            // inner try keeps a failure here from dropping the fields that follow.
                            jo.put("play_bar", playingPlayer.progressBar.getProgress() * 1.0 / 100);
                            jo.put("video_recommendation", "".equals(playingItem.getLog_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This end event takes the autoplay row from
                        // VideoListHomeFragment.autoPosition, while video_startplay uses this
                        // adapter's autoPlayPosition.
                        jo.put("is_autoplay", VideoListHomeFragment.autoPosition == playingPosition);
                        jo.put("is_replay", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.track("video_endplay", jo);
                    // The counter starts from zero for the newly started item.
                    playDuration = 0;
                    playingItem = item;
                } else {
                    playingItem = item;
                }
                // These are recorded for every start, so the next start click can report this
                // row's end.
                playingPosition = adapterPosition;
                playingPlayer = videoPlayer;

                // 埋点
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("video_name", item.getZh_name());
                    jo.put("video_id", item.getSid());
                    jo.put("uper_name", item.getUper_nickename());
                    jo.put("uper_id", item.getUper_sid());
                    jo.put("video_category", item.getZh_name());
                    jo.put("current_page", currentPage);
                    jo.put("video_classification_first", currentPage);
                    jo.put("current_module_sort", adapterPosition);
                    jo.put("scene_id", "homeRecommend");
                    jo.put("exp_id", "sensors_rec");
                    // True only for the row set through setAutoPlayPosition.
                    jo.put("is_autoplay", autoPlayPosition == adapterPosition);
                    jo.put("is_replay", false);
                    jo.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());

                    jo.put("log_id", item.getLog_id());
                    jo.put("retrieve_id", item.getRetrieve_id());
                    jo.put("strategy_id", item.getStrategy_id());

                    // True when log_id is the empty string, and false for any other value,
                    // including null.
                    jo.put("video_recommendation", "".equals(item.getLog_id()));
                    EventTracker.track("video_startplay", jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Only onShare does anything; it passes the URL on together with the bind-time position
        // and the thumbnail URL, which may still be null.
        videoPlayer.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override
            public void onOpenWindow() {
            }

            @Override
            public void onCloseWindow() {
            }

            @Override
            public void onPlayStart() {
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onBack() {
            }

            @Override
            public void onShare(String url) {
                if (listener != null) {
                    listener.onUserChangeSource(url, adapterPosition, thumbUrl[0]);
                }
            }
        });

        videoPlayer.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onClickNull() {
                // Runs when the player has no source. It resolves the video and subtitle URLs and
                // reacts to each as it arrives, in whatever order they come.
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onImageUrlReady(String s, String s1) {

                    }

                    @Override
                    public void onUrlReady(String url, String type) {
                        switch (type) {
                            case "srt":
                                // The file name and request tag come from Base64 of the URL path,
                                // so the same subtitle path always maps to the same cache file.
                                String srtName = Base64Utils.encode(Uri.parse(url).getPath());
                                // Saved under the external cache directory; on success the local
                                // path becomes the player's subtitle.
                                OkGo.get(url).tag(srtName).execute(new FileCallback(mContext.getExternalCacheDir().getAbsolutePath(), srtName + ".srt") {
                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        String absolutePath = file.getAbsolutePath();
                                        videoPlayer.setSubTitle(absolutePath);
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }

                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    }
                                });
                                break;
                            case "video":
                                if (subtitles != null) {
                                    // The subtitle labels are passed only when the item has them.
                                    videoPlayer.setUp(url, 1, title, subtitles);
                                } else {
                                    videoPlayer.setUp(url, 1, title);
                                }
                                // Clicking the start button once the source is set starts playback
                                // without a second user tap.
                                videoPlayer.startButton.performClick();
                                break;
                        }
                    }
                });
                //下载视频、字幕
                try {
                    // Both requests share one try, so if resolving the video throws, the subtitle
                    // request is skipped.
                    downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"),
                            VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    downloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"),
                            VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart() {
                // Player callbacks can repeat; the guard keeps one tick chain per play.
                if (playing) return;
                playing = true;
                paused = false;
                playDuration = 0;
                // Pending ticks are removed before the immediate one is sent, so only one chain
                // runs. That first tick adds 4 at once, so 1 s of play reads 4 and 9 s reads 12.
                playDurationHandler.removeMessages(0);
                playDurationHandler.sendEmptyMessage(0);

                // Records this row's player in the public player field.
                setPlayer(videoPlayer);

            }

            @Override
            public void onPause() {
                // After the first pause, paused stays true until onStart, so repeated pause
                // callbacks send nothing.
                if (paused) return;
                JSONObject jo = new JSONObject();
                try {
                    jo.put("video_name", item.getZh_name());
                    jo.put("video_id", item.getSid());
                    jo.put("uper_name", item.getUper_nickename());
                    jo.put("uper_id", item.getUper_sid());
                    jo.put("video_classification_first", currentPage);
                    jo.put("video_play_duration", playDuration);
                    jo.put("current_module_sort", adapterPosition);

                    jo.put("current_page", currentPage);
                    jo.put("scene_id", "homeRecommend");
                    jo.put("exp_id", "sensors_rec");
                    jo.put("log_id", item.getLog_id());

                    jo.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());

                    try {
                        jo.put("play_bar", videoPlayer.progressBar.getProgress() * 1.0 / 100);
                        jo.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jo.put("is_autoplay", VideoListHomeFragment.autoPosition == adapterPosition);
                    jo.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playDurationHandler.removeMessages(0);
                EventTracker.track("video_endplay", jo);
                playDuration = 0;
                // Setting paused makes the next start click skip the end event for this item,
                // because this callback already sent it.
                paused = true;
                playing = false;
            }

            @Override
            public void onError() {
                // Re-resolves the video URL and installs it in both the player and JZMediaManager
                // as a single-entry data source, without calling setUp again.
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onImageUrlReady(String s, String s1) {
                    }

                    @Override
                    public void onUrlReady(String s, String s1) {
                        LinkedHashMap<String, Object> urlMap = new LinkedHashMap<>();
                        urlMap.put("URL_KEY_DEFAULT", s);
                        Object[] dataSourceObjects = new Object[1];
                        // Slot 0 holds the title and slot 1 the subtitle labels, which stays null
                        // when the item has none.
                        Object[] subtitleObjects = new Object[2];
                        dataSourceObjects[0] = urlMap;
                        subtitleObjects[0] = title;
                        if (subtitles != null) {
                            subtitleObjects[1] = subtitles;
                        }
                        videoPlayer.dataSourceObjects = dataSourceObjects;
                        videoPlayer.subtitleObjects = subtitleObjects;
                        JZMediaManager.setDataSource(dataSourceObjects);
                        // Index 0 is the only entry, under the URL_KEY_DEFAULT key.
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, 0));
                    }
                });
                try {
                    downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"),
                            VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                // Sets a shared flag on VideoHomeFragment whenever any video in this list ends.
                VideoHomeFragment.isClickShare = true;
                JSONObject jo = new JSONObject();
                try {
                    jo.put("video_name", item.getZh_name());
                    jo.put("video_id", item.getSid());
                    jo.put("uper_name", item.getUper_nickename());
                    jo.put("uper_id", item.getUper_sid());
                    jo.put("video_classification_first", currentPage);
                    jo.put("video_play_duration", playDuration);
                    jo.put("current_module_sort", adapterPosition);

                    jo.put("current_page", currentPage);
                    jo.put("scene_id", "homeRecommend");
                    jo.put("exp_id", "sensors_rec");
                    jo.put("log_id", item.getLog_id());

                    jo.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        jo.put("play_bar", videoPlayer.progressBar.getProgress() * 1.0 / 100);
                        jo.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jo.put("is_autoplay", VideoListHomeFragment.autoPosition == adapterPosition);
                    jo.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playDurationHandler.removeMessages(0);
                EventTracker.track("video_endplay", jo);
                playDuration = 0;
                // Same bookkeeping as onPause, so a later start click does not send a second end
                // event.
                paused = true;
                playing = false;
            }
        });

        String thumbFileKey = item.getThumb_file_key();
        // Handles three image types. Each one checks the player tag first, so a URL that arrives
        // after the row was rebound to another item does not touch the views.
        VideoDownloader.DownloadCallback callback = new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String s, String s1) {

            }
            @Override
            public void onImageUrlReady(String url, String type) {
                switch (type) {
                    case "icon":
                        // Stored before the tag check; thumbUrl belongs to this bind's item, so
                        // sharing stays correct even if the view has been reused.
                        thumbUrl[0] = url;
                        if (videoPlayer.getTag(R.id.videoplayer) != item) break;
                        Glide.with(KSJApp.getAppContext()).load(url).dontAnimate()
                                .into(videoPlayer.thumbImageView);
                        break;
                    case "textIcon":
                        if (videoPlayer.getTag(R.id.videoplayer) != item) break;
                        final ImageView textIcon = holder.getView(R.id.text_icon);
                        textIcon.setVisibility(View.VISIBLE);
                        Glide.with(KSJApp.getAppContext()).load(url)
                                .error(R.mipmap.default_user_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(textIcon);
                        // Posted so the badge's left, width and margins come from a completed
                        // layout before the title indent is computed. The tag is checked again
                        // because the row may be rebound before the post runs.
                        textIcon.post(new Runnable() {
                            @Override
                            public void run() {
                                if (videoPlayer.getTag(R.id.videoplayer) != item) return;
                                TextView textView = holder.getView(R.id.video_name);
                                textView.setText(buildLeadingMarginTitle(item.getZh_name(), textIcon));
                            }
                        });
                        break;
                    case "userIcon":
                        if (videoPlayer.getTag(R.id.videoplayer) != item) break;
                        Glide.with(KSJApp.getAppContext()).load(url)
                                .error(R.mipmap.default_user_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(uperIcon);
                        break;
                }
            }

            // Looked up once when the callback is created and used by the userIcon case.
            final ImageView uperIcon = holder.getView(R.id.uper_icon);
        };
        VideoDownloader downloader = new VideoDownloader(callback);

        String likeCount = item.getLike_count();
        String commentCount = item.getComment_count();

        // The like layout is shown unless the topic's is_followed is 1.
        holder.setGone(R.id.likeLayOut, 1 == item.getTopic().getIs_followed() ? false : true);
        holder.setText(R.id.topic_nickName, item.getTopic().getName());
        holder.setText(R.id.topic_intro, item.getTopic().getIntro());

        String uperIconKey = item.getUper_avatar_file_key();
        // The three requests share one try, so a failure in one (for example a null area) skips
        // the ones after it.
        try {
            downloader.download(thumbFileKey, item.getThumb_bucket_sid(), "icon");
            // Appending an empty string turns the avatar bucket sid into a String.
            downloader.download(uperIconKey, item.getUper_avatar_bucket_sid()+"", "userIcon");
            downloader.download(item.getArea().getBadge_file_key(), item.getArea().getBadge_bucket_sid(), "textIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the duration cannot be read or formatted, the exception is swallowed and the
            // label keeps its current text.
            String duration = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            videoPlayer.videoDuration.setTypeface(dinTypeface);
            videoPlayer.videoDuration.setText(duration);
        } catch (Exception e) {
        }
    }

    /**
     * Indents only the first line of the trimmed title by the badge's left edge plus its measured
     * width and right margin, so the text starts after the badge; for left 12, width 40 and margin
     * 8 the first-line indent is 60 px. The badge's layout params must be
     * AutoFrameLayout.LayoutParams or the cast throws.
     */
    private SpannableString buildLeadingMarginTitle(String zh_name, View textView) {
        SpannableString spannableString = new SpannableString(zh_name.trim());
        int left = textView.getLeft();
        int measuredWidth = textView.getMeasuredWidth();
        AutoFrameLayout.LayoutParams layoutParams = (AutoFrameLayout.LayoutParams) textView.getLayoutParams();
        int rightMargin = layoutParams.rightMargin;
        spannableString.setSpan(new LeadingMarginSpan.Standard(left + measuredWidth + rightMargin, 0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public interface VideoItemListener {
        void onVideoStart(String vid);

        void onContainerClick(int position);

        /**
         * The key argument receives the thumbnail URL captured for the row.
         */
        void onUserChangeSource(String url, int position, String key);
    }

    /**
     * Called from onStart, so player holds the player that most recently began a play.
     */
    public void setPlayer(AutoCompleteAfterFullscreen player) {
        this.player = player;
    }

    @Override
    protected void setDefaultViewTypeLayout(int layoutResId) {
        super.setDefaultViewTypeLayout(layoutResId);
    }

    public AutoCompleteAfterFullscreen player;

    /**
     * Tied to the Looper of the thread that builds the adapter. Each message schedules the next
     * one 4 s later and adds 4, so the chain runs until removeMessages(0) is called by a pause, an
     * end, a start click that follows a recorded item, or onStart before restarting.
     */
    private Handler playDurationHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Rescheduling happens on every tick, which is why stopping the count needs
            // removeMessages and not just a flag.
            playDurationHandler.sendEmptyMessageDelayed(0, 1000 * 4);
            playDuration += 4;
            return false;
        }
    });
}
