/*
 * Binds each VideoListAllBean item to a row holding an AutoCompleteAfterFullscreen player, the
 * view count, duration, thumbnail, topic header and uploader avatar, and wires the player's
 * callbacks. Image, video and subtitle URLs are resolved asynchronously through VideoDownloader
 * callbacks, and Glide or OkGo then fetch the files. Play analytics go through EventTracker:
 * onStart sends video_startplay and onPause sends video_endplay, while playTimeHandler counts
 * seconds in 4-second ticks. The fields holding the last started item, its row, player and
 * category are shared by every row, so when another video starts the previous one's end event can
 * still be sent from them.
 */
package com.cysavan.kanshijie.adapter.me;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.widget.ImageView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.span.CustomTypefaceSpan;
import com.cysavan.kanshijie.view.dialog.FreeShareCenterDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class MeCommentVideoAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {

    /**
     * Set by setOnPositionClickListener and given the holder's current adapter position when a
     * player container is clicked; while null, those clicks are ignored.
     */
    MeCommentVideoAdapter.OnPositionClickListener positionListener;
    /**
     * Set true in onStart and false in onPause.
     */
    private boolean isPlaying = false;
    /**
     * True after onPause has sent an end event; it blocks further pause events and the
     * previous-video end event in onStart until the next onStart clears it.
     */
    private boolean isPaused = false;
    /**
     * Seconds of play counted by playTimeHandler in steps of 4, reset to 0 after each end event; a
     * pause after 10 seconds reports 8, from ticks at 4 and 8.
     */
    private int playDuration = 0;
    /**
     * Row marked as auto-played for the is_autoplay field of start events; -1 matches no row until
     * setAutoPlayPosition is called.
     */
    private int autoPlayPosition = -1;
    /**
     * The last started item, null until the first start; onStart reads it, with currentPosition,
     * currentPlayer and currentFirstCategory, to send that item's end event when another video
     * starts.
     */
    private VideoListAllBean.ItemsBean currentItem = null;
    private int currentPosition = -1;
    private AutoCompleteAfterFullscreen currentPlayer = null;
    private String currentFirstCategory = "";
    // Accumulates the play time in 4-second steps
    private Handler playTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Reposts itself before counting, so ticks continue every 4 seconds until
            // removeMessages(0); the first tick lands 4 seconds after the post, so a play stopped
            // before then reports 0.
            playTimeHandler.sendEmptyMessageDelayed(0, 4000);
            playDuration = playDuration + 4;
            return false;
        }
    });
    /**
     * Loaded once from the app assets when the adapter is built, so KSJApp.getAppContext() must be
     * ready by then; used for the duration text.
     */
    private final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");


    @Override
    protected void convert(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        bindVideoItem(helper, item);
    }

    public MeCommentVideoAdapter(int layoutResId, @Nullable List<VideoListAllBean.ItemsBean> data) {
        super(layoutResId, data);
    }


    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    public void setOnPositionClickListener(MeCommentVideoAdapter.OnPositionClickListener positionListener) {
        this.positionListener = positionListener;
    }

    /**
     * Rows are recycled, so the player's data source, title, thumbnail and subtitle are cleared
     * first; otherwise the previous item's content would show until this item's downloads finish.
     */
    protected void bindVideoItem(final BaseViewHolder holder, final VideoListAllBean.ItemsBean item) {
        AutoCompleteAfterFullscreen player = holder.getView(R.id.videoplayer);

        String name = item.getZh_name();
        player.dataSourceObjects = null;
        player.titleTextView.setText("");
        holder.setText(R.id.video_name, name);
        player.thumbImageView.setImageBitmap(null);
        player.setSubTitle("");
        // Called on the JZVideoPlayer class, so the image display type is a static setting shared
        // by every player, not just this row.
        JZVideoPlayer.setVideoImageDisplayType(0);
        // First-category name: the item's first channel sid matched against the app's video tab
        // list; it stays empty when the item has no channel sids, the list is null or no sid
        // matches.
        String firstCategory = "";
        List<String> channelSids = item.getChannel_sids();
        if (channelSids != null && channelSids.size() > 0) {
            String topChannelSid = channelSids.get(0);
            List<ChannelListBean.ItemsBean> channels = KSJApp.getVideoTabList();
            if (channels != null) {
                for (ChannelListBean.ItemsBean channel : channels) {
                    if (topChannelSid.equals(channel.getSid())) {
                        firstCategory = channel.getName();
                        break;
                    }
                }
            }
        }
        final String finalFirstCategory = firstCategory;
        // Captured at bind time for the analytics fields; the container click instead reads
        // holder.getAdapterPosition() when it happens, so the two can differ after items move.
        final int adapterPosition = holder.getAdapterPosition();
        try {

            // A view count that is null or not an integer throws here, and the empty catch below
            // leaves videoShowSize with its previous text.
            int number = Integer.parseInt(item.getView_count());
            // Counts up to 999 are shown whole, such as 512 followed by the three-character
            // suffix; length - 3 splits the string so the number gets the DIN typeface and the
            // suffix is scaled to 0.85.
            if (number <= 999) {
                //然后进行需要显示的UI的各种设置。
                SpannableString spannableString = new SpannableString(number + "次观看");
                int length = spannableString.length();

                final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
                spannableString.setSpan(sizeSpan, length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                player.videoShowSize.setText(spannableString);
            } else {
                // Larger counts become thousands with at most one decimal: 12345 gives 12.345,
                // formatted as 12.3 with a k before the suffix; the k falls inside 0 to length - 3
                // and so takes the number's typeface.
                DecimalFormat df = new DecimalFormat("#0.#");
                String formatString = df.format(number * 1.0 / 1000);


                //然后进行需要显示的UI的各种设置。
                SpannableString spannableString = new SpannableString(formatString + "k次观看");
                int length = spannableString.length();

                final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85f);
                spannableString.setSpan(sizeSpan, length - 3, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                player.videoShowSize.setText(spannableString);
            }

        } catch (Exception e) {

        }

        // One-element array so the anonymous callbacks can write it; it stays null until the icon
        // URL arrives, and onShare checks it to decide whether to attach a thumbnail.
        final String[] thumbUrl = {null};
        // These two child views report clicks through the adapter's child-click listener rather
        // than through handlers set here.
        holder.addOnClickListener(R.id.uper_content);
        holder.addOnClickListener(R.id.likeLayOut);

        player.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onShare(boolean isPlaying) {
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());

                // With a thumbnail URL known, Glide first downloads that image and the dialog
                // opens with its local file path once ready; otherwise it opens at once without
                // one. Either way mContext must be an AppCompatActivity for the cast.
                if (thumbUrl[0] != null) {
                    Glide.with(mContext).load(thumbUrl[0]).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            String path = resource.getAbsolutePath();
                            dialog.setAbsolutePath(path);
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                        }
                    });

                } else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                }
            }

            @Override
            public void onBack() {

            }
        });

        player.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                if (positionListener != null) {
                    positionListener.onPositionClick(holder.getAdapterPosition());
                }
            }
        });

        player.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {
            }
        });

        player.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override
            public void onOpenWindow() {

            }

            @Override
            public void onCloseWindow() {

            }

            @Override
            public void onBack() {

            }

            @Override
            public void onShare(String title) {

            }


            @Override
            public void onPlayPause() {

            }

            @Override
            public void onPlayStart() {

            }
        });

        player.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onError() {
                // On a playback error the video URL is resolved again and installed as the media
                // manager's data source under the URL_KEY_DEFAULT key; only the data source is set
                // here, playback is not restarted by this code.
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        LinkedHashMap<String, String> videoUrl = new LinkedHashMap<>();
                        videoUrl.put("URL_KEY_DEFAULT", url);

                        player.dataSourceObjects = new Object[]{videoUrl};
                        JZMediaManager.setDataSource(player.dataSourceObjects);
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0));
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {

                    }
                });
                try {
                    videoDownloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onStart() {

                // The previous video's end event must be sent before playDuration is reset and
                // currentItem is replaced, because it reads both. None is sent after a pause,
                // which already sent it.
                if (currentItem != null && !isPaused) {
                    playTimeHandler.removeMessages(0);
                    // Fields come from the previous item and its row, not the item now starting;
                    // is_autoplay below compares that row with VideoListHomeFragment.autoPosition,
                    // unlike the start event, which uses autoPlayPosition.
                    JSONObject properties = new JSONObject();
                    try {
                        properties.put("video_name", currentItem.getZh_name());
                        properties.put("video_id", currentItem.getSid());
                        properties.put("uper_name", currentItem.getUper_nickename());
                        properties.put("uper_id", currentItem.getUper_sid());
                        properties.put("video_category", currentItem.getZh_name());
                        properties.put("video_play_duration", playDuration);
                        properties.put("current_module_sort", currentPosition);
                        properties.put("current_page", "个人中心");
                        properties.put("scene_id", "homeRecommend");
                        properties.put("exp_id", "sensors_rec");

                        properties.put("log_id", currentItem.getLog_id());
                        properties.put("video_classification_first", currentFirstCategory);

                        properties.put("retrieve_id", currentItem.getRetrieve_id());
                        properties.put("strategy_id", currentItem.getStrategy_id());
                        properties.put("total_duration", VideoDownloader.getVideoInfo(currentItem.getVideo_file()).getDuration());
                        try {
                            // Progress is read from the previous row's player and divided by 100,
                            // so 37 becomes 0.37; its own try lets the topic fields still be
                            // filled if this fails.
                            double duration = currentPlayer.progressBar.getProgress() * 1.0;
                            properties.put("play_bar", duration / 100d);
                            properties.put("video_recommendation", "".equals(currentItem.getLog_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        properties.put("topic_id", currentItem.getTopic().getSid());
                        properties.put("topic_name", currentItem.getTopic().getName());
                        properties.put("is_autoplay", VideoListHomeFragment.autoPosition == currentPosition);
                        properties.put("is_replay", false);


                    } catch (Exception e) {
                        // Any exception, such as a null topic, stops filling the remaining fields,
                        // but the event is still sent with those already set.
                        e.printStackTrace();
                    }
                    EventTracker.track("video_endplay", properties);

                    playDuration = 0;
                    currentItem = item;
                } else {
                    currentItem = item;
                }
                currentPosition = adapterPosition;
                currentPlayer = player;
                currentFirstCategory = finalFirstCategory;
                isPaused = false;
                isPlaying = true;
                // Removing pending ticks before posting keeps one tick chain running; two chains
                // would count each 4 seconds twice.
                playTimeHandler.removeMessages(0);
                playTimeHandler.sendEmptyMessageDelayed(0, 4000);

                try {
                    JSONObject properties = new JSONObject();
                    properties.put("video_name", item.getZh_name());
                    properties.put("video_id", item.getSid());
                    properties.put("uper_name", item.getUper_nickename());
                    properties.put("uper_id", item.getUper_sid());
                    properties.put("video_category", item.getZh_name());

                    // current_page and video_classification_first both carry the row's
                    // first-category name, empty when none matched; current_module_sort is the
                    // bind-time position.
                    properties.put("current_page", finalFirstCategory);
                    properties.put("video_classification_first", finalFirstCategory);


                    properties.put("current_module_sort", adapterPosition);
                    properties.put("scene_id", "homeRecommend");
                    properties.put("exp_id", "sensors_rec");
                    // True only for the row set through setAutoPlayPosition.
                    properties.put("is_autoplay", (autoPlayPosition == adapterPosition));
                    properties.put("is_replay", false);

                    properties.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    properties.put("log_id", item.getLog_id());
                    properties.put("retrieve_id", item.getRetrieve_id());
                    properties.put("strategy_id", item.getStrategy_id());
                    properties.put("topic_id", item.getTopic().getSid());
                    properties.put("topic_name", item.getTopic().getName());
                    properties.put("video_recommendation", "".equals(item.getLog_id()));


                    EventTracker.track("video_startplay", properties);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onPause() {
                // isPaused is shared by the whole adapter. Once it is set below, later pauses on
                // any row send no end event until the next start.
                if (isPaused) {
                    return;
                }

                // Built from this row's own item, position and category captured at bind time,
                // with playDuration counted since the last onStart.
                JSONObject properties = new JSONObject();
                try {
                    properties.put("video_name", item.getZh_name());
                    properties.put("video_id", item.getSid());
                    properties.put("uper_name", item.getUper_nickename());
                    properties.put("uper_id", item.getUper_sid());
                    properties.put("video_classification_first", finalFirstCategory);
                    properties.put("video_play_duration", playDuration);
                    properties.put("current_module_sort", adapterPosition);
                    properties.put("current_page", finalFirstCategory);
                    properties.put("scene_id", "homeRecommend");
                    properties.put("exp_id", "sensors_rec");

                    properties.put("log_id", item.getLog_id());
                    properties.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        double duration = player.progressBar.getProgress() * 1.0;
                        properties.put("play_bar", duration / 100d);
                        properties.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    properties.put("topic_id", item.getTopic().getSid());
                    properties.put("topic_name", item.getTopic().getName());
                    properties.put("is_autoplay", VideoListHomeFragment.autoPosition == adapterPosition);
                    properties.put("is_replay", false);


                } catch (Exception e) {
                    e.printStackTrace();
                }


                // After the send, playDuration is 0 and isPaused is true, so the next onStart
                // skips the previous-video end event and counts from 0.
                playTimeHandler.removeMessages(0);
                EventTracker.track("video_endplay", properties);
                playDuration = 0;
                isPaused = true;
                isPlaying = false;

            }

            @Override
            public void onEnd() {
                // Playback end sends no analytics. It sets VideoHomeFragment.isClickShare and
                // stops the play-time tick.
                VideoHomeFragment.isClickShare = true;
                // Neither playDuration nor currentItem is reset and isPaused stays false, so the
                // next onStart on any row sends this video's end event with the time counted up to
                // here.
                playTimeHandler.removeMessages(0);
            }

            @Override
            public void onClickNull() {
                // Resolves the video and its subtitles with one downloader; the type tag routes
                // each URL: video sets up the player in list-window mode and presses its start
                // button, srt downloads the subtitle file.
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        switch (type) {
                            case "video":
                                player.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_LIST, "");
                                player.startButton.performClick();
                                break;
                            case "srt":
                                // The cache file name and the request tag are both the Base64 of
                                // the URL path, so the same subtitle path maps to the same file in
                                // the external cache dir.
                                String path = Uri.parse(url).getPath();
                                final String s = Base64Utils.encode(path);
                                OkGo.get(url)
                                        .tag(s)
                                        .execute(new FileCallback(mContext.getExternalCacheDir().getAbsolutePath(), s + ".srt") {
                                            @Override
                                            public void onSuccess(final File file, final Call call, final Response response) {
                                                // file 即为文件数据，文件保存在指定目录
                                                String absolutePath = file.getAbsolutePath();
                                                player.setSubTitle(absolutePath);
                                            }

                                            @Override
                                            public void onError(final Call call, final Response response, final Exception e) {
                                                // On failure only the base handling runs, so the
                                                // player keeps the empty subtitle set at bind time.
                                                super.onError(call, response, e);

                                            }

                                            @Override
                                            public void downloadProgress(final long currentSize, final long totalSize, final float progress, final long networkSpeed) {

                                            }

                                        });
                                break;
                        }
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {

                    }
                });
                // Both requests share one try: if the video request throws, the subtitle request
                // is not made.
                try {
                    videoDownloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    videoDownloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"), VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });


        String imageKey = item.getThumb_file_key();

        // One downloader serves both image requests, and the type tag picks the target: icon
        // stores the URL for sharing and loads the thumbnail, userIcon loads the avatar with a
        // default image on error.
        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(String url, String type) {

                switch (type) {
                    case "icon":
                        thumbUrl[0] = url;
                        Glide.with(KSJApp.getAppContext())
                                .load(url)
                                .dontAnimate()
                                .into(player.thumbImageView);
                        break;
                    case "userIcon":
                        ImageView userIcon = holder.getView(R.id.uper_icon);
                        if (userIcon != null) {
                            Glide.with(KSJApp.getAppContext())
                                    .load(url)
                                    .error(R.mipmap.default_user_icon)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(userIcon);
                        }
                        break;

                }
            }
        });


        // The header views show the item's topic name and intro, not the uploader's.
        holder.setText(R.id.uper_nickName, item.getTopic().getName());
        holder.setText(R.id.topic_intro, item.getTopic().getIntro());


        String userIconKey = item.getUper_avatar_file_key();
        try {
            // If the thumbnail request throws, the avatar request is skipped; appending an empty
            // string turns the avatar bucket sid into text.
            videoDownloader.download(imageKey, item.getThumb_bucket_sid(), "icon");
            videoDownloader.download(userIconKey, item.getUper_avatar_bucket_sid() + "", "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A failure in the duration lookup or formatting leaves the duration text as it was.
            String durationStr = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());

            player.videoDuration.setTypeface(typeface);
            player.videoDuration.setText(durationStr);
        } catch (Exception e) {

        }
    }

    /**
     * Receives the position from the player-container click, taken from the holder at click time.
     */
    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

}
