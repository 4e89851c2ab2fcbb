/*
 * Binds each liked-video row: it clears the embedded player left from a previous item, looks up
 * the first channel name from the app's cached tab list, formats the view count, wires click and
 * share callbacks, and fetches thumbnail, topic icon, video and subtitle URLs through
 * VideoDownloader callbacks. Playback analytics depend on adapter-wide state that every row
 * shares. A Handler adds 4 to playDuration every 4 seconds while a video plays, and the last
 * started item, position, player and channel name are kept across rows. Starting a video first
 * reports an end event for the previous one, unless a pause already did, and then reports a start
 * event. Pausing reports an end event and sets paused, so a repeated pause is ignored.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.fragment.video.VideoListHomeFragment;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.dialog.FreeShareCenterDialog;
import com.cysavan.kanshijie.view.span.CustomTypefaceSpan;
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

/**
 * Items are VideoListAllBean.ItemsBean. The tracking fields below belong to the adapter, so every
 * row it binds reads and writes the same single playback session.
 */
public class MeLikeVideoAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {

    /**
     * Set true when a start callback fires and false when a pause is reported.
     */
    private boolean playing = false;//记录是否开始播放
    /**
     * While true, onPause returns at once. onStart also skips the end event for the previous item,
     * because the pause already sent it.
     */
    private boolean paused = false;//记录是否暂停，避免重复统计
    /**
     * Counts seconds in 4-second steps, so three handler ticks give 12. It is reset to 0 after
     * each end event that carries it.
     */
    private int playDuration = 0; //视频播放时长，整数
    /**
     * Compared with a row's bind-time position to fill is_autoplay in the start event. The default
     * -1 matches no row.
     */
    private int autoPlayPosition = -1; //视频自动播放的视频位置
    /**
     * The lastPlayed* fields keep the previously started row so its end event can still be built
     * once `item` refers to the new row. lastPlayedPlayer supplies its progress bar for play_bar.
     */
    private VideoListAllBean.ItemsBean lastPlayedItem = null; //记录上一个播放的视频
    private int lastPlayedPosition = -1;
    private AutoCompleteAfterFullscreen lastPlayedPlayer = null;
    private String lastPlayedChannelName = "";

    /**
     * A self-rescheduling timer: each message posts message 0 again 4000 ms later and adds 4 to
     * playDuration. The count keeps rising until removeMessages(0) is called on start, pause or
     * end. The Handler is built without an explicit Looper, so it runs on the thread that creates
     * the adapter.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            handler.sendEmptyMessageDelayed(0, 4000);
            playDuration += 4;
            return false;
        }
    });
    /**
     * Loaded once from the DIN font asset and reused for the duration text on every bind.
     */
    private final Typeface typeface;

    public MeLikeVideoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    /**
     * Receives the row's adapter position, read at tap time, when the player container is tapped.
     * If no listener is set, taps are ignored.
     */
    public interface PositionListener {
        void onPositionClick(int position);
    }

    /**
     * Narrows the holder's item and hands all the binding to bindVideo.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoListAllBean.ItemsBean o) {
        VideoListAllBean.ItemsBean item=o;
        bindVideo(baseViewHolder, item);
    }

    public void setAutoPlayPosition(int autoPlayPosition) {
        this.autoPlayPosition = autoPlayPosition;
    }

    public void setListener(PositionListener listener) {
        this.listener = listener;
    }

    PositionListener listener;


    /**
     * Runs on every bind, including recycled holders. That is why the data source, title,
     * thumbnail and subtitle from the previous item are cleared before new values are filled in,
     * and why each callback below captures this call's item, holder and player.
     */
    protected void bindVideo(final BaseViewHolder holder, final VideoListAllBean.ItemsBean item) {

        AutoCompleteAfterFullscreen player = holder.getView(R.id.videoplayer);
        final String zh_name = item.getZh_name();
        player.dataSourceObjects = null;
        player.titleTextView.setText("");
        holder.setText(R.id.video_name, zh_name);

        player.thumbImageView.setImageBitmap(null);

        player.setSubTitle("");

        // Only the first channel sid is looked up. If there are no sids, the tab list is null, or
        // nothing matches, channelName stays empty.
        String channelName = "";
        List<String> channel_sids = item.getChannel_sids();
        if (channel_sids != null && channel_sids.size() > 0) {
            String channel_sid = channel_sids.get(0);
            List<ChannelListBean.ItemsBean> videoTabList = KSJApp.getVideoTabList();
            if (videoTabList != null) {
                for (ChannelListBean.ItemsBean listBean : videoTabList) {
                    if (channel_sid.equals(listBean.getSid())) {
                        channelName = listBean.getName();
                        break;
                    }
                }
            }
        }
        // Copied into a final local so the anonymous listeners can capture the value resolved at
        // bind time.
        final String firstChannelName = channelName;

        JZVideoPlayer.setVideoImageDisplayType(0);

        // A count up to 999 shows as, for example, "856次观看". A larger count is divided by 1000 and
        // shown with at most one decimal, so 12345 becomes "12.3k次观看". The last three characters
        // are shrunk to 85% and the rest is drawn in the DIN font. A null or non-numeric count
        // throws, and the previous text stays.
        try {
            int videoCount = Integer.parseInt(item.getView_count());
            if (videoCount <= 999) {
                String content = videoCount + "次观看";
                SpannableString msp = new SpannableString(content);
                int end = msp.length();
                Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.85f);
                msp.setSpan(relativeSizeSpan, end - 3, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", typeface);
                msp.setSpan(customTypefaceSpan, 0, end - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                player.videoShowSize.setText(msp);
            } else {
                DecimalFormat df_int = new DecimalFormat("#0.#");// 格式化保留1位小数
                String countStr = df_int.format(videoCount * 1.0 / 1000);
                String conten_k = countStr + "k次观看";
                SpannableString msp = new SpannableString(conten_k);
                int end_k = msp.length();
                CustomTypefaceSpan customTypefaceSpan = new CustomTypefaceSpan("", Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf"));
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.85f);
                msp.setSpan(relativeSizeSpan, end_k - 3, end_k, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp.setSpan(customTypefaceSpan, 0, end_k - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                player.videoShowSize.setText(msp);
            }

        } catch (Exception e) {

        }
        // One-element holder: the "icon" image callback stores the thumbnail URL here and the
        // share callback reads it later. It stays null until that URL arrives.
        final String[] thumbUrl = new String[1];
        // A snapshot used by the analytics events. The container-click listener reads
        // holder.getAdapterPosition() again at tap time instead.
        final int adapterPosition = holder.getAdapterPosition() ;
        // These child views report clicks through BaseQuickAdapter's item-child-click mechanism
        // rather than through listeners set here.
        holder.addOnClickListener(R.id.uper_content);
        holder.addOnClickListener(R.id.video_share);
        holder.addOnClickListener(R.id.comment_like);
        holder.addOnClickListener(R.id.comment_this);
        holder.addOnClickListener(R.id.likeLayOut);

        // With BaseViewHolder.setGone the boolean means visible. The like layout is therefore
        // shown when the topic's is_followed is anything other than 1, and hidden when it is 1.
        if (item.getTopic().getIs_followed() !=1) {
            holder.setGone(R.id.likeLayOut, true);
        } else {
            holder.setGone(R.id.likeLayOut,false);
        }
        // Share opens a dialog for this item. If a thumbnail URL is known, the dialog opens only
        // after Glide has downloaded the image to a local file, whose path is passed in. Otherwise
        // it opens at once. mContext is cast to AppCompatActivity to get its fragment manager.
        player.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onBack() {
            }

            @Override
            public void onShare(boolean state) {
                final FreeShareCenterDialog dialog=FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());
                if (thumbUrl[0] !=null ){
                    Glide.with(mContext).load(thumbUrl[0]).downloadOnly(new SimpleTarget<File>(){

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {

                            String absolutePath = resource.getAbsolutePath();
                            dialog.setAbsolutePath(absolutePath);
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                        }

                    });
                }else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                }
            }
        });
        player.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                if (listener != null) {
                    listener.onPositionClick(holder.getAdapterPosition());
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
            public void onPlayStart() {
            }

            @Override
            public void onPlayPause() {
            }

            @Override
            public void onBack() {

            }

            @Override
            public void onOpenWindow() {
            }

            @Override
            public void onCloseWindow() {
            }

            @Override
            public void onShare(String url) {
            }
        });
        // These callbacks drive the analytics session and recover the data source on error or on a
        // tap with no source.
        player.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            @Override
            public void onStart() {

                // Stops the previous session's tick, reports its accumulated duration, then resets
                // the counter before the new item becomes lastPlayedItem. Nothing is sent after a
                // pause, which already sent it.
                if (lastPlayedItem != null && !paused) {
                    //停止上个视频的计时，先发送结束事件
                    handler.removeMessages(0);
                    // Built entirely from the lastPlayed* fields, because `item` here is the row
                    // that is starting now.
                    JSONObject item_play_end = new JSONObject();
                    try {
                        item_play_end.put("video_name", lastPlayedItem.getZh_name());
                        item_play_end.put("video_id", lastPlayedItem.getSid());
                        item_play_end.put("uper_name", lastPlayedItem.getUper_nickename());
                        item_play_end.put("uper_id", lastPlayedItem.getUper_sid());
                        item_play_end.put("video_category", lastPlayedItem.getZh_name());
                        item_play_end.put("video_play_duration", playDuration);
                        item_play_end.put("current_module_sort", lastPlayedPosition );
                        item_play_end.put("current_page", "个人中心");
                        item_play_end.put("scene_id", "homeRecommend");
                        item_play_end.put("exp_id", "sensors_rec");
                        item_play_end.put("log_id", lastPlayedItem.getLog_id());
                        item_play_end.put("video_classification_first",lastPlayedChannelName);
                        item_play_end.put("retrieve_id", lastPlayedItem.getRetrieve_id());
                        item_play_end.put("strategy_id", lastPlayedItem.getStrategy_id());
                        item_play_end.put("total_duration", VideoDownloader.getVideoInfo(lastPlayedItem.getVideo_file()).getDuration());
                        try {
                            // The progress bar value is divided by 100, so 45 becomes 0.45. It
                            // sits in its own try so a failure here still lets the topic and
                            // autoplay fields be added.
                            item_play_end.put("play_bar", lastPlayedPlayer.progressBar.getProgress() * 1.0 / 100);
                            // True when the log id is exactly the empty string.
                            item_play_end.put("video_recommendation", "".equals(lastPlayedItem.getLog_id()));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //话题id、话题名字两个信息
                        item_play_end.put("topic_id", lastPlayedItem.getTopic().getSid());
                        item_play_end.put("topic_name", lastPlayedItem.getTopic().getName());

                        // The previous row counts as autoplayed when its position equals
                        // VideoListHomeFragment.autoPosition.
                        item_play_end.put("is_autoplay", VideoListHomeFragment.autoPosition == lastPlayedPosition);
                        item_play_end.put("is_replay", false);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent even if building the fields stopped partway, with whichever fields were
                    // added before the exception.
                    EventTracker.track("video_endplay", item_play_end);

                    playDuration = 0;
                    lastPlayedItem = item;
                } else {
                    lastPlayedItem = item;
                }
                // With or without an end event, this row becomes the tracked session. The tick
                // queue is cleared before a new tick is posted, so two tick chains never run at
                // once.
                lastPlayedPosition = adapterPosition;
                lastPlayedPlayer = player;
                lastPlayedChannelName = firstChannelName;
                paused = false;
                playing = true;
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, 4000);
                try {
                    JSONObject item_play_start = new JSONObject();
                    item_play_start.put("video_name", item.getZh_name());
                    item_play_start.put("video_id", item.getSid());
                    item_play_start.put("uper_name", item.getUper_nickename());
                    item_play_start.put("uper_id", item.getUper_sid());
                    item_play_start.put("video_category", item.getZh_name());
                    item_play_start.put("current_page", firstChannelName);
                    item_play_start.put("video_classification_first",firstChannelName);
                    item_play_start.put("current_module_sort", adapterPosition );
                    item_play_start.put("scene_id", "homeRecommend");
                    item_play_start.put("exp_id", "sensors_rec");
                    // True only when this row's bind-time position equals autoPlayPosition.
                    item_play_start.put("is_autoplay",autoPlayPosition != adapterPosition?false:true);
                    item_play_start.put("is_replay",false);
                    //视频播放视频总时长
                    item_play_start.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    item_play_start.put("log_id", item.getLog_id());
                    item_play_start.put("retrieve_id", item.getRetrieve_id());
                    item_play_start.put("strategy_id", item.getStrategy_id());

                    //话题id、话题名字两个信息
                    item_play_start.put("topic_id", item.getTopic().getSid());
                    item_play_start.put("topic_name", item.getTopic().getName());

                    item_play_start.put("video_recommendation","".equals(item.getLog_id()));
                    EventTracker.track("video_startplay", item_play_start);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPause() {
                if (paused) return;//预防重复调用
                JSONObject item_play_end = new JSONObject();
                try {
                    item_play_end.put("video_name", item.getZh_name());
                    item_play_end.put("video_id", item.getSid());
                    item_play_end.put("uper_name", item.getUper_nickename());
                    item_play_end.put("uper_id", item.getUper_sid());
                    item_play_end.put("video_classification_first",firstChannelName);
                    item_play_end.put("video_play_duration", playDuration);
                    item_play_end.put("current_module_sort", adapterPosition );
                    item_play_end.put("current_page", firstChannelName);
                    item_play_end.put("scene_id", "homeRecommend");
                    item_play_end.put("exp_id", "sensors_rec");
                    item_play_end.put("log_id", item.getLog_id());

                    item_play_end.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
                    try {
                        item_play_end.put("play_bar", player.progressBar.getProgress() * 1.0 / 100);
                        item_play_end.put("video_recommendation", "".equals(item.getLog_id()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    item_play_end.put("is_autoplay", VideoListHomeFragment.autoPosition == adapterPosition);
                    item_play_end.put("is_replay", false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The tick is stopped after the event is built, so a tick that lands between the
                // two adds 4 to the counter without being reported.
                handler.removeMessages(0);
                EventTracker.track("video_endplay", item_play_end);

                playDuration = 0;
                paused = true;
                playing = false;
            }

            @Override
            public void onError() {
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String urlReady, String fileType) {
                        LinkedHashMap linkedHashMap = new LinkedHashMap();
                        linkedHashMap.put("URL_KEY_DEFAULT", urlReady);
                        // The player takes an array of URL maps. Index 0 selects this single map
                        // as the current source.
                        Object[] dataSourceObjects = new Object[]{linkedHashMap};
                        player.dataSourceObjects = dataSourceObjects;
                        JZMediaManager.setDataSource(dataSourceObjects);
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, 0));
                    }

                    @Override
                    public void onImageUrlReady(String s, String s1) {

                    }
                });
                try {
                    videoDownloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
                VideoHomeFragment.isClickShare = true;
                handler.removeMessages(0);
            }

            @Override
            public void onClickNull() {
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String srt) {
                        switch (srt) {
                            case "srt":
                                String path = Uri.parse(url).getPath();
                                // The Base64 of the URL path is both the request tag and the name
                                // of the cached .srt file, so the same subtitle path always maps
                                // to the same file in the external cache directory.
                                String key = Base64Utils.encode(path);
                                GetRequest tag = OkGo.get(url)
                                        .tag(key);
                                tag.execute(new FileCallback(mContext.getExternalCacheDir().getAbsolutePath(), key + ".srt") {
                                    @Override
                                    public void downloadProgress(long l, long l1, float v, long l2) {
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }

                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        String absolutePath = file.getAbsolutePath();
                                        player.setSubTitle(absolutePath);
                                    }
                                });
                                break;

                            case "video":
                                player.setUp(url, 1, "");
                                player.startButton.performClick();
                                break;
                        }
                    }

                    @Override
                    public void onImageUrlReady(String s, String s1) {

                    }
                });
                try {
                    videoDownloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    videoDownloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"), VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // One downloader serves two image requests, and the type string tells them apart: "icon"
        // is the video thumbnail and "userIcon" is the topic icon.
        String thumb_file_key = item.getThumb_file_key();
        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String s, String s1) {

            }

            @Override
            public void onImageUrlReady(String url, String key) {
                switch (key) {
                    case "icon":
                        // Kept so the share callback can download this image and attach it to the
                        // dialog.
                        thumbUrl[0] =url;
                        Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(player.thumbImageView);
                        break;
                    case "userIcon":
                        ImageView uperIcon=holder.getView(R.id.uper_icon);
                        if (uperIcon !=null) {
                            Glide.with(KSJApp.getAppContext()).load(url).error(R.mipmap.default_user_icon).into(uperIcon);
                        }
                        break;
                }
            }
        });
        item.getIs_liked();
        // The topic's name and intro fill the uploader name and intro views.
        holder.setText(R.id.uper_nickName,item.getTopic().getName());
        holder.setText(R.id.topic_intro,item.getTopic().getIntro());
        String iconKey = item.getTopic().getIcon_file_key();

        try {
            // Both requests share one try, so if the thumbnail request throws, the topic icon is
            // never requested.
            videoDownloader.download(thumb_file_key, item.getThumb_bucket_sid(), "icon");//下载图片
            videoDownloader.download(iconKey, "" + item.getTopic().getIcon_bucket_sid(), "userIcon");//下载图片
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Any failure, such as missing video info, leaves the previous duration text in place.
            String format = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            player.videoDuration.setTypeface(typeface);
            player.videoDuration.setText(format);
        } catch (Exception e) {

        }
    }


}
