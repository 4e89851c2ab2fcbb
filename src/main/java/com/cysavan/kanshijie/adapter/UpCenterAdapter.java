/*
 * Binds video rows of a quick-adapter list to embedded players and reports their playback as
 * analytics events. For each row, bindItem clears leftovers from a recycled player, fills title,
 * uploader, formatted view count and duration, resolves thumbnail and avatar URLs through
 * VideoDownloader, and attaches player callbacks. Media callbacks from every row share
 * adapter-level state (currentItem, currentPosition, currentPlayer, currentCategory, playDuration,
 * isPaused), so a start on one row can close out the play of another. A Handler ticking every four
 * seconds accumulates playDuration between a start and the following pause, start or end. Video
 * and subtitle URLs are fetched when the player reports it has no source or hits an error.
 */
package com.cysavan.kanshijie.adapter;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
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
import com.lzy.okgo.request.GetRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class UpCenterAdapter extends BaseQuickAdapter {
    /**
     * Receives clicks on a row's player container as a data index with header rows subtracted;
     * while null, container clicks do nothing.
     */
    VideoClickListener listener;

    /**
     * Set by the start and pause callbacks; isPaused stops a second pause from emitting another
     * end event until the next start clears it.
     */
    private boolean isPlaying = false;
    private boolean isPaused = false;
    /**
     * Seconds of play counted in four-second steps by timerHandler and reset to zero after each
     * end-of-play event, so a ten-second play is reported as 8.
     */
    private int playDuration = 0;
    /**
     * Compared with a row's index when its start event is built, to mark that play as automatic;
     * it is -1 until set.
     */
    private int autoPlayPosition = -1;
    /**
     * The row whose play is still open. It is non-null after a start and cleared by a pause, so
     * the next start knows whether it must first emit an end event for this row.
     */
    private VideoListAllBean.ItemsBean currentItem = null;
    private int currentPosition = -1;
    private AutoCompleteAfterFullscreen currentPlayer = null;
    private String currentCategory = "";
    /**
     * Each message reschedules itself four seconds later and adds 4 to playDuration, so counting
     * continues until a callback removes message 0.
     */
    private Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            timerHandler.sendEmptyMessageDelayed(0, 4000);
            playDuration += 4;
            return false;
        }
    });
    /**
     * Loaded once when the adapter is built and applied to every duration label; KSJApp's
     * application context must already exist.
     */
    private final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(),
            "font/OSP-DIN.ttf");

    public UpCenterAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Every data element is cast to VideoListAllBean.ItemsBean, so the list must hold only that
     * type or binding throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (VideoListAllBean.ItemsBean) item);
    }

    /**
     * The value is read when a start event is built, not at bind time, so it also affects rows
     * that are already bound.
     */
    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    public void setListener(VideoClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called for each row that becomes visible. Players are reused, so all per-row state is
     * overwritten here, and the callbacks capture this row's item, player and index.
     */
    protected void bindItem(final BaseViewHolder holder, final VideoListAllBean.ItemsBean item) {
        final AutoCompleteAfterFullscreen jzVideoPlayerStandard = (AutoCompleteAfterFullscreen) holder
                .getView(R.id.videoplayer);
        final String videoName = item.getZh_name();
        // Clearing the data source, title, thumbnail and subtitle keeps a recycled player from
        // showing or playing the previous row's video before the new values arrive.
        jzVideoPlayerStandard.dataSourceObjects = null;
        jzVideoPlayerStandard.titleTextView.setText("");
        holder.setText(R.id.video_name, videoName);
        jzVideoPlayerStandard.thumbImageView.setImageBitmap(null);
        jzVideoPlayerStandard.setSubTitle("");
        // Data index of the row with header views excluded; it is copied into itemPosition below,
        // so callbacks report the index as it was at bind time.
        int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        // Name of the channel matching the video's first channel sid
        String channelName = "";
        // Only the first sid is looked up. With no sids, no channel list or no match, the name
        // stays empty.
        List<String> channelSids = item.getChannel_sids();
        if (channelSids != null && channelSids.size() > 0) {
            String firstSid = channelSids.get(0);
            List<ChannelListBean.ItemsBean> channels = KSJApp.getChannelList();
            if (channels != null) {
                for (ChannelListBean.ItemsBean channel : channels) {
                    if (firstSid.equals(channel.getSid())) {
                        channelName = channel.getName();
                        break;
                    }
                }
            }
        }
        final String categoryName = channelName;
        // This is a static setting on the player class, so it applies to every player, not just
        // this row's.
        JZVideoPlayer.setVideoImageDisplayType(0);
        try {
            // A view count that is not a number makes parseInt throw; the empty catch below then
            // skips setting the label.
            int viewCount = Integer.parseInt(item.getView_count());
            if (viewCount <= 999) {
                SpannableString viewText = new SpannableString(viewCount + "次观看");
                int length = viewText.length();
                Typeface numberTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85F);
                // The last three characters are the fixed suffix 次观看, which is shrunk to 85
                // percent while everything before it gets the DIN typeface. For 57 the text is
                // 57次观看, length 5, so the digits span 0 to 2.
                int numberEnd = length - 3;
                viewText.setSpan(sizeSpan, numberEnd, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewText.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, numberEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                jzVideoPlayerStandard.videoShowSize.setText(viewText);
            } else {
                // Counts above 999 are shown in thousands with at most one decimal. 1234 becomes
                // 1.234, formatted as 1.2, giving 1.2k次观看, and the k is styled together with the
                // digits.
                String thousands = new DecimalFormat("#0.#").format(viewCount * 1.0 / 1000.0);
                SpannableString viewText = new SpannableString(thousands + "k次观看");
                int length = viewText.length();
                Typeface numberTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.85F);
                int numberEnd = length - 3;
                viewText.setSpan(sizeSpan, numberEnd, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                viewText.setSpan(new CustomTypefaceSpan("", numberTypeface), 0, numberEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                jzVideoPlayerStandard.videoShowSize.setText(viewText);
            }
        } catch (Exception e) {

        }
        // A one-element array lets the thumbnail callback below store the resolved URL where the
        // share callback can read it later. It stays null until the icon URL arrives.
        final String[] thumbUrl = {null};
        // These child views report clicks through BaseQuickAdapter's item-child-click mechanism
        // rather than through listeners set here.
        holder.addOnClickListener(R.id.user_center);
        holder.addOnClickListener(R.id.video_share);
        holder.addOnClickListener(R.id.comment_this);
        holder.addOnClickListener(R.id.like_uper);
        final int itemPosition = position;
        jzVideoPlayerStandard.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onShare(boolean isFullScreen) {
                // If the thumbnail URL is known, Glide downloads the image file and the dialog is
                // shown only after its local path is attached; otherwise the dialog opens without
                // an image. mContext must be an AppCompatActivity for the cast to succeed.
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());
                if (thumbUrl[0] != null) {
                    Glide.with(mContext).load(thumbUrl[0]).downloadOnly(new SimpleTarget() {
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation transition) {
                            handleResource((File) resource, transition);
                        }

                        public void handleResource(File resource, GlideAnimation<? super File> transition) {
                            String absolutePath = resource.getAbsolutePath();
                            dialog.setAbsolutePath(absolutePath);
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),
                                    "freeShareCenterDialog");
                        }
                    });
                } else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),
                            "freeShareCenterDialog");
                }
            }

            @Override
            public void onBack() {

            }
        });
        jzVideoPlayerStandard.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                if (listener != null) {
                    // The position is read at click time with getAdapterPosition, so it reflects
                    // moves made since binding, unlike itemPosition.
                    listener.onItemClick(holder.getAdapterPosition() - getHeaderLayoutCount());
                }
            }
        });
        jzVideoPlayerStandard.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {

            }
        });
        jzVideoPlayerStandard.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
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
            public void onPlayStart() {

            }

            @Override
            public void onPlayPause() {

            }

            @Override
            public void onShare(String path) {


            }
        });
        jzVideoPlayerStandard.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onStart() {
                // A play that is still open, on this row or another, is closed first. Its end
                // event is built from the saved current fields and the accumulated duration before
                // they are replaced.
                if (currentItem != null) {
                    timerHandler.removeMessages(0);
                    JSONObject pretype = new JSONObject();
                    try {
                        pretype.put("video_name", currentItem.getZh_name());
                        pretype.put("video_id", currentItem.getSid());
                        pretype.put("uper_name", currentItem.getUper_nickename());
                        pretype.put("uper_id", currentItem.getUper_sid());
                        pretype.put("video_category", currentItem.getZh_name());
                        pretype.put("video_play_duration", playDuration);
                        pretype.put("current_module_sort", currentPosition);
                        pretype.put("current_page", "个人中心");
                        pretype.put("scene_id", "homeRecommend");
                        pretype.put("exp_id", "sensors_rec");
                        pretype.put("log_id", currentItem.getLog_id());
                        pretype.put("video_classification_first", currentCategory);
                        pretype.put("retrieve_id", currentItem.getRetrieve_id());
                        pretype.put("strategy_id", currentItem.getStrategy_id());
                        // The total duration comes from the video file description. Any exception
                        // in this block is printed, and the event is still sent with the fields
                        // added so far.
                        pretype.put("total_duration", VideoDownloader.getVideoInfo(currentItem.getVideo_file()).getDuration());
                        try {
                            // Progress is divided by 100, so a bar at 45 is reported as 0.45. This
                            // inner try keeps a failure here from skipping the autoplay and replay
                            // fields.
                            pretype.put("play_bar", currentPlayer.progressBar.getProgress() * 1.0 / 100);
                            pretype.put("video_recommendation", "".equals(currentItem.getLog_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        pretype.put("is_autoplay", VideoListHomeFragment.autoPosition == currentPosition);
                        pretype.put("is_replay", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    EventTracker.track("video_endplay", pretype);
                    playDuration = 0;
                }
                // This row becomes the open play, and the timer restarts from zero ticks so that
                // playDuration counts only this play.
                currentItem = item;
                currentPosition = itemPosition;
                currentPlayer = jzVideoPlayerStandard;
                currentCategory = categoryName;
                isPaused = false;
                isPlaying = true;
                timerHandler.removeMessages(0);
                timerHandler.sendEmptyMessageDelayed(0, 4000);
                // The start event uses this row's own values and compares itemPosition with
                // autoPlayPosition, whereas the end events compare with
                // VideoListHomeFragment.autoPosition.
                try {
                    JSONObject vps = new JSONObject();
                    vps.put("video_name", item.getZh_name());
                    vps.put("video_id", item.getSid());
                    vps.put("uper_name", item.getUper_nickename());
                    vps.put("uper_id", item.getUper_sid());
                    vps.put("video_category", item.getZh_name());
                    vps.put("current_page", categoryName);
                    vps.put("video_classification_first", categoryName);
                    vps.put("current_module_sort", itemPosition);
                    vps.put("scene_id", "homeRecommend");
                    vps.put("exp_id", "sensors_rec");
                    vps.put("is_autoplay", autoPlayPosition == itemPosition);
                    vps.put("is_replay", false);
                    vps.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    vps.put("log_id", item.getLog_id());
                    vps.put("retrieve_id", item.getRetrieve_id());
                    vps.put("strategy_id", item.getStrategy_id());
                    vps.put("video_recommendation", "".equals(item.getLog_id()));
                    EventTracker.track("video_startplay", vps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPause() {
                // A pause that follows another pause, with no start in between, emits nothing.
                if (isPaused) {
                    return;
                }
                JSONObject pause = new JSONObject();
                try {
                    pause.put("video_name", item.getZh_name());
                    pause.put("video_id", item.getSid());
                    pause.put("uper_name", item.getUper_nickename());
                    pause.put("uper_id", item.getUper_sid());
                    pause.put("video_classification_first", categoryName);
                    pause.put("video_play_duration", playDuration);
                    pause.put("current_module_sort", itemPosition);
                    pause.put("current_page", categoryName);
                    pause.put("scene_id", "homeRecommend");
                    pause.put("exp_id", "sensors_rec");
                    pause.put("log_id", item.getLog_id());
                    pause.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        pause.put("play_bar", jzVideoPlayerStandard.progressBar.getProgress() * 1.0 / 100);
                        pause.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    pause.put("is_autoplay", VideoListHomeFragment.autoPosition == itemPosition);
                    pause.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stopping the timer, resetting the duration and clearing currentItem mean the
                // next onStart will not emit a second end event for this play.
                timerHandler.removeMessages(0);
                EventTracker.track("video_endplay", pause);
                playDuration = 0;
                isPaused = true;
                isPlaying = false;
                currentItem = null;
            }

            @Override
            public void onError() {
                // On a playback error, the video URL is resolved again and set as the default
                // entry of a fresh data source on both this player and JZMediaManager. Nothing
                // here restarts playback.
                VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        LinkedHashMap values = new LinkedHashMap();
                        values.put(JZVideoPlayer.URL_KEY_DEFAULT, url);
                        Object[] dataSourceObjects = new Object[]{values};
                        jzVideoPlayerStandard.dataSourceObjects = dataSourceObjects;
                        JZMediaManager.setDataSource(dataSourceObjects);
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, 0));
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {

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
                // A finished play sets the static flag on VideoHomeFragment and stops the timer.
                // It emits no end event and leaves currentItem set, so the next start reports this
                // play's end.
                VideoHomeFragment.isClickShare = true;
                timerHandler.removeMessages(0);
            }

            @Override
            public void onClickNull() {

                // The player has no source yet, so both the video and its subtitle are resolved.
                // The callback tells them apart by the type string passed to download.
                final VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(final String url, String type) {
                        switch (type) {
                            case "video":
                                // Once the video URL arrives, the player is set up and its start
                                // button is clicked, so playback begins without a second tap.
                                jzVideoPlayerStandard.setUp(url, 1, "");
                                jzVideoPlayerStandard.startButton.performClick();
                                break;
                            case "srt":
                                final String label = Base64Utils.encode(Uri.parse(url).getPath());//设置key唯一性
                                //设置tag，可以用来批量取消请求
                                GetRequest request = OkGo.get(url).tag(label);
                                // The subtitle is saved in the external cache directory under the
                                // encoded URL path plus .srt, so the same subtitle URL maps to the
                                // same file. The player is then given that file's path.
                                final File cacheDir = mContext.getExternalCacheDir();
                                request.execute(new FileCallback(cacheDir.getAbsolutePath(), label + ".srt") {

                                    @Override
                                    public void onSuccess(Object file, Call call, Response response) {
                                        handleFile((File) file, call, response);
                                    }

                                    public void handleFile(File file, Call call, Response response) {
                                        String path = file.getAbsolutePath();
                                        jzVideoPlayerStandard.setSubTitle(path);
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
                        }
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {

                    }
                });
                try {
                    // If the video request throws, the subtitle request on the next statement is
                    // not made.
                    downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"),
                            VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    downloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"),
                            VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Thumbnail and avatar URLs are resolved asynchronously. The callback acts only on the
        // icon type, storing the URL for sharing and loading it into the thumbnail view.
        String url = item.getThumb_file_key();
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(final String url, String type) {
                switch (type) {
                    case "icon":
                        thumbUrl[0] = url;
                        Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().into(jzVideoPlayerStandard.thumbImageView);
                        break;
                }


            }
        });
        item.getLike_count();
        item.getComment_count();
        item.getIs_liked();
        holder.setText(R.id.user_name, item.getUper_nickename());
        String uper_avatar_file_key = item.getUper_avatar_file_key();
        try {
            downloader.download(url, item.getThumb_bucket_sid(), "icon");
            downloader.download(uper_avatar_file_key, item.getUper_avatar_bucket_sid() + "", "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The duration from the video info is formatted and shown in the DIN typeface; any
            // failure leaves the label unchanged.
            String durationForm = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            jzVideoPlayerStandard.videoDuration.setTypeface(typeface);
            jzVideoPlayerStandard.videoDuration.setText(durationForm);
        } catch (Exception e) {

        }

    }

    /**
     * Implemented by the host to react to clicks on a row's player container. The argument is the
     * data index with header rows excluded.
     */
    public interface VideoClickListener {
        void onItemClick(int position);
    }
}
