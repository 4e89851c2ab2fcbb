/*
 * Binds each album video row. It resets the reused player view, then shows the title, a formatted
 * view count, topic info and duration, and asks VideoDownloader for thumbnail, topic icon, video
 * and subtitle URLs through callbacks. The row's player callbacks send video_startplay and
 * video_endplay events to EventTracker. The adapter fields isStarted, isPaused, playDuration,
 * lastPlayedBean and lastPlayedPosition are shared by all rows, so one timer and one last-played
 * record serve the whole list. playTimeHandler adds to playDuration while a video runs; onStart
 * starts it, and a pause, an end or a start click stops it and sends the end event. Row taps,
 * video picks and media changes reach the host through ItemActionListener.
 */
package com.cysavan.kanshijie.adapter.album;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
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

public class AlbumVideoListAdapter extends BaseQuickAdapter {

    /**
     * Set by the player's onStart and cleared by onPause and onEnd. A second onStart while it is
     * set is ignored, so the timer is not restarted and playDuration is not reset mid-play.
     */
    private boolean isStarted = false;
    /**
     * True after a pause or end has sent video_endplay. A start click then skips sending another
     * end event for the previous video, and a repeated onPause returns early; onStart clears it.
     */
    private boolean isPaused = false;
    /**
     * Seconds of play counted by playTimeHandler, always a multiple of 4. It is reset to 0 after
     * each end event and on each accepted onStart.
     */
    private int playDuration = 0;
    private boolean isAutoPlay = false;
    private String currentPage = null;
    private String[] monthNames = {
            "Jan", "Feb", "Mar",
            "Apr", "May", "Jun",
            "Jul", "Aug", "Sep",
            "Oct", "Nov", "Dec"
    };
    /**
     * Header-free row index that the start event reports as autoplay; -1 until setAutoPlayPosition
     * is called.
     */
    private int autoPlayPosition = -1;
    /**
     * Player of the row whose onStart fired last, set through setVideoPlayer. Its progress bar
     * supplies play_bar for the previous video's end event on a start click. It stays null until
     * some row starts.
     */
    public AutoCompleteAfterFullscreen videoPlayer;
    private ItemActionListener listener;
    /**
     * The item whose start was last reported. When another start button is clicked, its end event
     * is sent first, unless a pause or end already sent it.
     */
    private VideoListAllBean.ItemsBean lastPlayedBean = null;
    /**
     * Row index of lastPlayedBean, sent as current_module_sort in its end event and compared with
     * VideoListHomeFragment.autoPosition for is_autoplay.
     */
    private int lastPlayedPosition = -1;
    /**
     * Album fields attached to every event; they stay empty strings until setAlbumInfo is called.
     */
    private String albumId = "";
    private String albumName = "";

    // Counts play time in 4-second steps while a video is playing
    private Handler playTimeHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message schedules the next one 4000 ms later and then adds 4, so counting goes
            // on until removeMessages(0) is called. The first message, sent at once from onStart,
            // adds 4 immediately: after 10 s of play, messages at 0, 4 and 8 s give playDuration
            // 12.
            AlbumVideoListAdapter.this.playTimeHandler.sendEmptyMessageDelayed(0, 4000);
            playDuration += 4;
            return false;
        }
    });

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // BaseQuickAdapter hands over an untyped item, so every element of the data list must be a
        // VideoListAllBean.ItemsBean or the cast throws.
        bindItem(helper, (VideoListAllBean.ItemsBean) item);
    }

    /**
     * Runs on every bind of a recycled row, so each listener set below replaces the one left from
     * the row's previous item. The final locals those listeners capture (item, position, player,
     * imageUrl) belong to the current item.
     */
    private void bindVideo(final BaseViewHolder helper, final VideoListAllBean.ItemsBean item) {
        final AutoCompleteAfterFullscreen player = (AutoCompleteAfterFullscreen) helper.getView(R.id.videoplayer);
        final String title = item.getZh_name();
        // Rows are reused, so the previous item's data source, title, thumbnail and subtitle are
        // cleared before the new item's values arrive. Without this a slow download would leave
        // the old video or image showing.
        player.dataSourceObjects = null;
        player.titleTextView.setText("");
        helper.setText(R.id.video_name, title);
        player.thumbImageView.setImageBitmap(null);
        player.setSubTitle("");
        JZVideoPlayer.setVideoImageDisplayType(0);

        // Subtitle labels for this item, possibly null. The error and first-click handlers capture
        // them and pass them to the player along with the title.
        final List subtitles = VideoDownloader.getSubtitleLabels(item.getVideo_file());

        // 视频播放量  ,超过999时显示格式：###.#k
        try {
            // A count that fails to parse throws into the empty catch below, and the view-count
            // text is then not set for this bind.
            int view_count = Integer.parseInt(item.getView_count());
            if (view_count <= 999) {
                // ### = xxx
                SpannableString spanBegin = new SpannableString(view_count + "次观看");
                int spanLength = spanBegin.length();
                final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpanDimen = new RelativeSizeSpan(0.85f);
                // The last three characters are the fixed suffix and are drawn at 0.85 size;
                // everything before them gets the DIN typeface. For 42 the text has length 5, so
                // indices 2 to 5 are scaled and 0 to 2 hold the digits.
                spanBegin.setSpan(sizeSpanDimen, spanLength - 3, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//字号
                spanBegin.setSpan(new CustomTypefaceSpan("", typeface), 0, spanLength - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//字体
                player.videoShowSize.setText(spanBegin);
            } else if (view_count > 999) {
                // ### = xxx/1000 + 'k'
                DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                // Counts above 999 are shown in thousands with at most one decimal. For example,
                // 1234 gives 1.234, formatted as 1.2, so the text reads 1.2k plus the suffix and
                // the typeface span covers 1.2k.
                String viewCountResult = decimalFormat.format(view_count * 1.0 / 1000);
                SpannableString spanBegin = new SpannableString(viewCountResult + "k次观看");
                int spanLength = spanBegin.length();
                final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpanDimen = new RelativeSizeSpan(0.85f);
                spanBegin.setSpan(sizeSpanDimen, spanLength - 3, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//字号
                spanBegin.setSpan(new CustomTypefaceSpan("", typeface), 0, spanLength - 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE);//字体
                player.videoShowSize.setText(spanBegin);
            }
        } catch (Exception e) {
        }

        // One-element array so the anonymous callbacks can share a mutable value. It is written
        // when the thumbnail URL arrives, read by the share and media-change handlers, and stays
        // null until then.
        final String[] imageUrl = {null};
        // Index into the data list with header views excluded. Events and onMediaChanged use it,
        // whereas onVideoPlayed gets the raw adapter position.
        final int position = helper.getAdapterPosition() - getHeaderLayoutCount();

        // These child ids are reported through the base adapter's item-child click listener.
        helper.addOnClickListener(R.id.uper_content);
        helper.addOnClickListener(R.id.likeLayOut);
        player.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onBack() {

            }

            @Override
            public void onShare(boolean isRelation) {
                final FreeShareCenterDialog shareDialog = FreeShareCenterDialog.newInstance();
                shareDialog.setType("Video");
                shareDialog.setId(item.getSid());
                shareDialog.setTitle(item.getZh_name());
                // With a known thumbnail URL, Glide fetches the image file and the dialog opens
                // only once it is ready, carrying the file path. Without one the dialog opens at
                // once with no image. Both paths need mContext to be an AppCompatActivity for the
                // cast to work.
                if (imageUrl[0] != null) {
                    Glide.with(mContext)
                            .load(imageUrl[0])
                            .downloadOnly(new SimpleTarget() {
                                @Override
                                public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                                    showShareDialog((File) resource, glideAnimation);
                                }

                                public void showShareDialog(File resource, GlideAnimation<? super File> glideAnimation) {
                                    final String absolutePath = resource.getAbsolutePath();

                                    shareDialog.setAbsolutePath(absolutePath);
                                    shareDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                                }
                            });
                } else {
                    shareDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                }
            }
        });

        player.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                if (listener != null) {
                    // Passes the raw adapter position, headers included.
                    listener.onVideoPlayed(helper.getAdapterPosition());
                }

            }
        });

        player.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (listener != null) {
                    listener.onVideoSelected(item.getSid());
                }

                // The end event for the previous video uses the accumulated playDuration.
                // play_bar, position and the topic fields come from the previously played row and
                // its item. Nothing is sent after a pause or an end, which already sent it.
                if (lastPlayedBean != null && !isPaused) {
                    // Report the end of the previously played video
                    playTimeHandler.removeMessages(0);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("video_name", AlbumVideoListAdapter.this.lastPlayedBean.getZh_name());
                        jsonObject.put("video_id", AlbumVideoListAdapter.this.lastPlayedBean.getSid());
                        jsonObject.put("uper_name", AlbumVideoListAdapter.this.lastPlayedBean.getUper_nickename());
                        jsonObject.put("uper_id", AlbumVideoListAdapter.this.lastPlayedBean.getUper_sid());
                        jsonObject.put("video_category", AlbumVideoListAdapter.this.lastPlayedBean.getZh_name());
                        // playDuration still holds the time counted for the previous video because
                        // the timer is shared; it is zeroed after this event is sent.
                        jsonObject.put("video_play_duration", playDuration);
                        jsonObject.put("current_module_sort", lastPlayedPosition);
                        jsonObject.put("current_page", currentPage);
                        jsonObject.put("scene_id", "homeRecommend");
                        jsonObject.put("exp_id", "sensors_rec");
                        jsonObject.put("log_id", AlbumVideoListAdapter.this.lastPlayedBean.getLog_id());

                        jsonObject.put("video_classification_first", currentPage);
                        jsonObject.put("retrieve_id", AlbumVideoListAdapter.this.lastPlayedBean.getRetrieve_id());
                        jsonObject.put("strategy_id", AlbumVideoListAdapter.this.lastPlayedBean.getStrategy_id());
                        jsonObject.put("total_duration", VideoDownloader.getVideoInfo(AlbumVideoListAdapter.this.lastPlayedBean.getVideo_file()).getDuration());
                        // A failure reading the stored player's progress is caught here, so the
                        // topic, album and autoplay fields below are still added. play_bar is the
                        // progress divided by 100, e.g. 37 gives 0.37.
                        try {
                            jsonObject.put("play_bar", videoPlayer.progressBar.getProgress() * 1.0 / 100);
                            jsonObject.put("video_recommendation", "".equals(AlbumVideoListAdapter.this.lastPlayedBean.getLog_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        jsonObject.put("topic_id", AlbumVideoListAdapter.this.lastPlayedBean.getTopic().getSid());
                        jsonObject.put("topic_name", AlbumVideoListAdapter.this.lastPlayedBean.getTopic().getName());
                        jsonObject.put("album_id", albumId);
                        jsonObject.put("album_name", albumName);
                        // End events compare against the static
                        // VideoListHomeFragment.autoPosition, while the start event below uses
                        // this adapter's autoPlayPosition.
                        jsonObject.put("is_autoplay", VideoListHomeFragment.autoPosition == lastPlayedPosition);
                        jsonObject.put("is_replay", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.track("video_endplay", jsonObject);
                    playDuration = 0;

                    // In both branches the clicked item becomes the one whose end is reported
                    // next.
                    lastPlayedBean = item;
                } else {
                    lastPlayedBean = item;
                }
                lastPlayedPosition = position;

                // The start event for the clicked item goes out after any end event for the
                // previous one, so the two arrive in that order. A JSONException drops the whole
                // start event.
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("video_name", item.getZh_name());
                    jsonObject.put("video_id", item.getSid());
                    jsonObject.put("uper_name", item.getUper_nickename());
                    jsonObject.put("uper_id", item.getUper_sid());
                    jsonObject.put("video_category", item.getZh_name());
                    jsonObject.put("current_page", currentPage);
                    jsonObject.put("video_classification_first", currentPage);
                    jsonObject.put("current_module_sort", position);
                    jsonObject.put("scene_id", "homeRecommend");
                    jsonObject.put("exp_id", "sensors_rec");
                    // Compares against this adapter's autoPlayPosition, set through
                    // setAutoPlayPosition.
                    jsonObject.put("is_autoplay", autoPlayPosition == position);
                    jsonObject.put("is_replay", false);
                    jsonObject.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());

                    jsonObject.put("log_id", item.getLog_id());
                    jsonObject.put("retrieve_id", item.getRetrieve_id());
                    jsonObject.put("strategy_id", item.getStrategy_id());
                    jsonObject.put("topic_id", item.getTopic().getSid());
                    jsonObject.put("topic_name", item.getTopic().getName());
                    jsonObject.put("album_id", albumId);
                    jsonObject.put("album_name", albumName);
                    jsonObject.put("video_recommendation", "".equals(item.getLog_id()));
                    EventTracker.track("video_startplay", jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        player.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override
            public void onBack() {

            }

            @Override
            public void onShare(String videoFileName) {
                if (null != listener) {
                    // Forwards the new file name together with the header-free row index and the
                    // thumbnail URL. The URL is null if the icon URL has not arrived yet.
                    listener.onMediaChanged(videoFileName, position, imageUrl[0]);
                }
            }

            @Override
            public void onCloseWindow() {

            }

            @Override
            public void onOpenWindow() {

            }

            @Override
            public void onPlayStart() {

            }

            @Override
            public void onPlayPause() {

            }
        });
        player.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onStart() {
                // Repeated start callbacks during one play are ignored, so the running count is
                // not reset.
                if (isStarted) {
                    return;
                }
                isStarted = true;
                isPaused = false;
                playDuration = 0;

                // Clearing pending messages before the immediate send keeps only one 4-second
                // chain running.
                playTimeHandler.removeMessages(0);
                playTimeHandler.sendEmptyMessage(0);
                // Records this row's player, so a later start click on another row can read its
                // progress for the end event.
                setVideoPlayer(player);
            }

            @Override
            public void onPause() {
                // Only the first pause after a start sends an end event; onStart clears isPaused
                // again.
                if (isPaused) {
                    return;
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("video_name", item.getZh_name());
                    jsonObject.put("video_id", item.getSid());
                    jsonObject.put("uper_name", item.getUper_nickename());
                    jsonObject.put("uper_id", item.getUper_sid());
                    jsonObject.put("video_classification_first", currentPage);
                    jsonObject.put("video_play_duration", playDuration);
                    jsonObject.put("current_module_sort", position);
                    jsonObject.put("current_page", currentPage);
                    jsonObject.put("scene_id", "homeRecommend");
                    jsonObject.put("exp_id", "sensors_rec");
                    jsonObject.put("album_id", albumId);
                    jsonObject.put("album_name", albumName);

                    jsonObject.put("log_id", item.getLog_id());
                    jsonObject.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        jsonObject.put("play_bar", player.progressBar.getProgress() * 1.0 / 100);
                        jsonObject.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("topic_id", item.getTopic().getSid());
                    jsonObject.put("topic_name", item.getTopic().getName());
                    jsonObject.put("is_autoplay", VideoListHomeFragment.autoPosition == position);
                    jsonObject.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The timer stops before the event is sent, and playDuration is then zeroed.
                playTimeHandler.removeMessages(0);
                EventTracker.track("video_endplay", jsonObject);
                playDuration = 0;

                // Marking the row paused makes the next start click skip the end event for this
                // item, which was just sent, and lets onStart run again.
                isPaused = true;
                isStarted = false;
            }

            @Override
            public void onError() {
                // On a playback error the video URL is fetched again and set as the player's data
                // source under URL_KEY_DEFAULT, together with the title and any subtitles.
                // JZMediaManager is pointed at the same source. The subtitle slot stays null when
                // there are none.
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        LinkedHashMap<String, String> map = new LinkedHashMap<>();
                        map.put("URL_KEY_DEFAULT", url);
                        Object[] dataSourceObjects = new Object[1];
                        Object[] subTitleObjects = new Object[2];
                        dataSourceObjects[0] = map;
                        subTitleObjects[0] = title;
                        if (subtitles != null) {
                            subTitleObjects[1] = subtitles;
                        }

                        player.dataSourceObjects = dataSourceObjects;
                        player.subtitleObjects = subTitleObjects;
                        JZMediaManager.setDataSource(dataSourceObjects);
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, 0));
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {

                    }
                });
                try {
                    // The key field and the bucket id read from the item's video file locate the
                    // video. Any failure here is printed, and the source is left as it was.
                    String videoFileKey = VideoDownloader.getVideoFileValue(item.getVideo_file(), "key");
                    String videoFileBucketSid = VideoDownloader.getVideoFileValue(item.getVideo_file(), "");
                    videoDownloader.download(videoFileKey, videoFileBucketSid, "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                // An end reports like a pause but without the isPaused guard, and it also sets the
                // share fragment's static flag.
                VideoHomeFragment.isClickShare = true;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("video_name", item.getZh_name());
                    jsonObject.put("video_id", item.getSid());
                    jsonObject.put("uper_name", item.getUper_nickename());
                    jsonObject.put("uper_id", item.getUper_sid());
                    jsonObject.put("video_classification_first", currentPage);
                    jsonObject.put("video_play_duration", playDuration);
                    jsonObject.put("current_module_sort", position);
                    jsonObject.put("current_page", currentPage);
                    jsonObject.put("scene_id", "homeRecommend");
                    jsonObject.put("exp_id", "sensors_rec");

                    jsonObject.put("log_id", item.getLog_id());
                    jsonObject.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        jsonObject.put("play_bar", player.progressBar.getProgress() * 1.0 / 100);
                        jsonObject.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    jsonObject.put("topic_id", item.getTopic().getSid());
                    jsonObject.put("topic_name", item.getTopic().getName());
                    jsonObject.put("album_id", albumId);
                    jsonObject.put("album_name", albumName);

                    jsonObject.put("is_autoplay", VideoListHomeFragment.autoPosition == position);
                    jsonObject.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                playTimeHandler.removeMessages(0);
                EventTracker.track("video_endplay", jsonObject);
                playDuration = 0;

                isPaused = true;
                isStarted = false;
            }

            @Override
            public void onClickNull() {
                // One downloader serves both the video and subtitle requests, and its callback
                // branches on the type passed to download.
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        switch (type) {
                            case "video":
                                if (subtitles != null) {
                                    player.setUp(url, 1, title, subtitles);
                                } else {
                                    player.setUp(url, 1, title);
                                }
                                // Clicking the start button in code starts the newly set up video.
                                player.startButton.performClick();
                                break;
                            case "srt":
                                // The subtitle is saved in the app's external cache under the
                                // Base64 form of the URL path plus .srt; the same name is used as
                                // the OkGo request tag. On success the saved file becomes the
                                // player's subtitle.
                                String subtitleFileName = Base64Utils.encode(Uri.parse(url).getPath());
                                OkGo.get(url).tag(subtitleFileName).execute(new FileCallback(mContext.getExternalCacheDir().getAbsolutePath(), subtitleFileName + ".srt") {
                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    }

                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        setSubtitlePath(file, call, response);
                                    }

                                    public void setSubtitlePath(File file, Call call, Response response) {
                                        String pathname = file.getAbsolutePath();
                                        player.setSubTitle(pathname);
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }
                                });
                                break;
                        }
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {

                    }
                });

                try {
                    String videoFileKey = VideoDownloader.getVideoFileValue(item.getVideo_file(), "key");
                    String videoFileBucketSid = VideoDownloader.getVideoFileValue(item.getVideo_file(), "");
                    // The video request comes first. If it or a lookup throws, the subtitle
                    // request is skipped because both share this try.
                    videoDownloader.download(videoFileKey, videoFileBucketSid, "video");
                    String subtitleFileKey = VideoDownloader.getSubtitleValue(item.getVideo_file(), "key");
                    String subtitleFileBucketSid = VideoDownloader.getSubtitleValue(item.getVideo_file(), "");
                    videoDownloader.download(subtitleFileKey, subtitleFileBucketSid, "srt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        final ImageView uperIcon = (ImageView) helper.getView(R.id.uper_icon);
        String thumb_file_key = item.getThumb_file_key();
        VideoDownloader imageDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {
            }

            @Override
            public void onImageUrlReady(String url, String type) {
                // The thumbnail URL is also kept in imageUrl for sharing. The topic icon uses a
                // full disk cache and falls back to the default user icon on error.
                switch (type) {
                    case "icon":
                        imageUrl[0] = url;
                        Glide.with(KSJApp.getAppContext())
                                .load(url)
                                .dontAnimate()
                                .into(player.thumbImageView);
                        break;
                    case "userIcon":
                        Glide.with(KSJApp.getAppContext())
                                .load(url)
                                .error(R.mipmap.default_user_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .into(uperIcon);
                        break;
                }
            }
        });

        String like_count = item.getLike_count();
        String comment_count = item.getComment_count();

        int like_count1 = Integer.parseInt(like_count);
        if (like_count1 > 999) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.#");
            String likeCountResult = decimalFormat.format(like_count1 * 1.0 / 1000);
        }
        int comment_count1 = Integer.parseInt(comment_count);
        if (comment_count1 > 999) {
            DecimalFormat decimalFormat = new DecimalFormat("#0.#");
            String commentCountResult = decimalFormat.format(comment_count1 * 1.0 / 1000);
        }
        item.getIs_liked();

        // 隐藏是否关注
        int relation = item.getTopic().getIs_followed();
        // The follow layout is shown only when the topic's is_followed equals 1.
        helper.setGone(R.id.likeLayOut, 1 != relation);
        helper.setText(R.id.topic_nickName, item.getTopic().getName());
        helper.setText(R.id.topic_intro, item.getTopic().getIntro());

        String icon_file_key = item.getTopic().getIcon_file_key();
        try {
            // The thumbnail is requested first and then the topic icon; if the first call throws,
            // the icon is not requested. The icon's bucket id is turned into a string by appending
            // an empty string.
            imageDownloader.download(thumb_file_key, item.getThumb_bucket_sid(), "icon");
            imageDownloader.download(icon_file_key, item.getTopic().getIcon_bucket_sid() + "", "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 视频时长
        try {
            // Uses the typeface loaded once in the constructor. If the video info cannot be read,
            // the duration text is left unchanged.
            String videoDuration = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            player.videoDuration.setTypeface(typeface);
            player.videoDuration.setText(videoDuration);
        } catch (Exception e) {
        }
    }

    /**
     * Called from onStart with the row's player.
     */
    public void setVideoPlayer(AutoCompleteAfterFullscreen videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    /**
     * Loaded once per adapter and used for the duration text.
     */
    private final Typeface typeface;

    public AlbumVideoListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    /**
     * Header-free row index that the start event marks as autoplay.
     */
    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    public void setAlbumInfo(String albumName, String albumId) {
        this.albumName = albumName;
        this.albumId = albumId;
    }

    public void setItemActionListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Hook between convert and bindVideo, so a subclass can change how rows bind.
     */
    protected void bindItem(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        bindVideo(helper, item);
    }

    /**
     * Callbacks to the hosting screen. The listener may be null, and every call site checks for
     * that first.
     */
    public interface ItemActionListener {
        /**
         * Receives the raw adapter position of the tapped player container.
         */
        void onVideoPlayed(int position);

        /**
         * Receives the sid of the item whose start button was clicked; it is called before any
         * events are sent.
         */
        void onVideoSelected(String sid);

        /**
         * Receives the file name from the player's share callback, the header-free index, and the
         * thumbnail URL or null.
         */
        void onMediaChanged(String currentUrl, int position, String imageUrl);
    }
}
