/*
 * Binds locally stored video records to rows that each hold an embedded video player, a title, a
 * view count, topic details and a duration. For each row, bindVideoItem clears the recycled
 * player, fills in the text, registers child click ids and player callbacks, then resolves the
 * thumbnail and topic image keys through VideoDownloader and loads them with Glide. The player
 * callbacks share adapter-level state: currentVideo, the pause flag, and a handler that adds 4 to
 * elapsedSeconds on each 4-second tick. The thumbnail URL captured during binding is later reused
 * by the share dialog. A playback error or a missing source triggers a fresh URL request.
 */
package com.cysavan.kanshijie.adapter;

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
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.fragment.video.VideoHomeFragment;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
import com.cysavan.kanshijie.view.dialog.FreeShareCenterDialog;
import com.cysavan.kanshijie.view.span.CustomTypefaceSpan;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;

import java.io.File;
import java.text.DecimalFormat;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class NewLookHistoryAdapter extends BaseQuickAdapter {

    private boolean editMode = false;

    /**
     * 当前是否是播放
     */
    private boolean isPlaying = false;
    /**
     * 当前视频播放是否有过暂停
     */
    private boolean isPaused = false;
    /**
     * 已经播放视频秒数
     */
    private int elapsedSeconds = 0;

    private int selectedPosition = -1;
    /**
     * The record whose playback most recently started; onStart checks it for null to decide
     * whether the previous video's tick counting must be stopped first.
     */
    private VideoLocalDataBean currentVideo = null;
    /**
     * 每4秒累计一次播放秒数
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        // Each message re-posts what=0 four seconds later before adding 4, so once a first message
        // arrives the count keeps growing until removeMessages(0) runs in onStart or onPause.
        @Override
        public boolean handleMessage(Message msg) {
            progressHandler.sendEmptyMessageDelayed(0, 4000);

            elapsedSeconds = elapsedSeconds + 4;

            // Returning false lets the Handler also run its own handleMessage after this callback,
            // per the Handler.Callback contract.
            return false;
        }
    });

    private final Typeface durationTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    /**
     * Receives the row position when a player's container is tapped; while it is null, those taps
     * are ignored.
     */
    OnClickItemListener clickListener;

    public void setClickListener(OnClickItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickItemListener {
        void onItemClick(int position);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        // Every list item is cast to VideoLocalDataBean here, outside bindVideoItem's catch, so
        // any other type throws ClassCastException.
        bindVideoItem(baseViewHolder, (VideoLocalDataBean) o);
    }

    public NewLookHistoryAdapter(int layoutResId, @Nullable List list) {
        super(layoutResId, list);
    }

    /**
     * Refreshes all rows only when the mode actually changes, so repeated calls with the same
     * value trigger no rebind.
     */
    public void setEditMode(boolean edit) {
        if (edit == this.editMode) {
            return;
        }
        this.editMode = edit;
        notifyDataSetChanged();
    }

    /**
     * Any exception in the main try block is logged and ends the bind early, so that row's
     * duration text is not set. Failures in the view count and download steps are caught locally
     * instead and do not stop the bind.
     */
    protected void bindVideoItem(final BaseViewHolder holder, final VideoLocalDataBean bean) {
        final AutoCompleteAfterFullscreen view;

        try {
            view = holder.getView(R.id.videoplayer);

            final String name = bean.getVideo_name_zh();//视频中文名
            // Rows are recycled, so the previous item's data source, title, thumbnail and subtitle
            // are cleared first; otherwise a reused player could show or play the old video.
            view.dataSourceObjects = null;
            view.titleTextView.setText("");//视频title
            holder.setText(R.id.video_name, name);
            view.thumbImageView.setImageBitmap(null);

            view.setSubTitle("");
            //查找频道名称
            String channelSids = bean.getChannelSids();
            String channelName = null;
            List<ChannelListBean.ItemsBean> channels = KSJApp.getVideoTabList();
            if (channels != null){
                // Takes the first channel whose sid equals the record's channelSids; a channel
                // with a null sid throws here and aborts the whole bind through the outer catch.
                for (ChannelListBean.ItemsBean channel : channels){
                    if (channel.getSid().equals(channelSids)){
                        channelName = channel.getName();
                        break;
                    }

                }
            }
            JZVideoPlayer.setVideoImageDisplayType(0);

            try {
                // A null or non-numeric count throws NumberFormatException, which is swallowed, so
                // no count text is set for this row.
                int show_count = Integer.parseInt(bean.getView_count());
                if (show_count <= 999) {

                    // Example: 42 gives "42次观看", length 5; the three-character suffix from index 2
                    // is shrunk to 85% and "42" gets the custom font.
                    SpannableString spannableString = new SpannableString(show_count + "" + "次观看");
                    int len = spannableString.length();
                    Typeface type = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");

                    //最后三个
                    spannableString.setSpan(new RelativeSizeSpan(0.85f), len - 3, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //前面是数字和字母
                    spannableString.setSpan(new CustomTypefaceSpan("", type), 0, len - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    view.videoShowSize.setText(spannableString);
                } else {
                    DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                    // Counts above 999 are shown in thousands with at most one decimal and no
                    // trailing zero: 15300 gives "15.3k次观看" and 2000 gives "2k次观看". The font span
                    // covers the number plus "k", and the size span covers the last three
                    // characters.
                    double kv = (double) show_count * 1.0 / 1000;
                    String kvString = decimalFormat.format(kv);
                    SpannableString spannableString = new SpannableString(kvString + "k次观看");
                    int len = spannableString.length();
                    Typeface type = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");

                    //最后三个
                    spannableString.setSpan(new RelativeSizeSpan(0.85f), len - 3, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    //前面是数字和字母
                    spannableString.setSpan(new CustomTypefaceSpan("", type), 0, len - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.videoShowSize.setText(spannableString);
                }
            } catch (Exception e) {

            }
            // A one-element array lets the anonymous callbacks share a mutable value: the
            // thumbnail callback stores the resolved URL and the share handler reads it later. It
            // stays null until that URL arrives.
            final String[] url = {null};

            int adapterPosition = holder.getAdapterPosition();

            // These child view ids are reported through BaseQuickAdapter's item child click
            // listener rather than handled here.
            holder.addOnClickListener(R.id.uper_content);
            holder.addOnClickListener(R.id.video_share);
            holder.addOnClickListener(R.id.comment_like);
            holder.addOnClickListener(R.id.comment_this);
            holder.addOnClickListener(R.id.likeLayOut);
            // The like layout is visible only when is_topic_followed is exactly 1.
            holder.setGone(R.id.likeLayOut, bean.getIs_topic_followed() != 1);

            view.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
                @Override
                public void onShare(final boolean isFullScreen) {

                    final FreeShareCenterDialog freeShareCenterDialog = FreeShareCenterDialog.newInstance();
                    freeShareCenterDialog.setType("Video");
                    freeShareCenterDialog.setId(bean.getUnique_id());
                    //资源名称
                    freeShareCenterDialog.setTitle(bean.getVideo_name_zh());

                    // With a resolved thumbnail URL, Glide first fetches the image to a local file
                    // so its absolute path can be handed to the dialog before it opens. Without
                    // one, the dialog opens with no image path.
                    if (url[0] != null) {
                        Glide.with(mContext).load(url[0]).downloadOnly(new SimpleTarget() {

                            @Override
                            public void onResourceReady(Object resource, GlideAnimation transition) {
                                showShareDialog((File) resource, transition);
                            }

                            public void showShareDialog(File resource, final GlideAnimation<? super File> target) {
                                //分享图片的本地路径                                            绝对路径
                                String absolutePath = resource.getAbsolutePath();
                                freeShareCenterDialog.setAbsolutePath(absolutePath);
                                // mContext must be an AppCompatActivity, or this cast throws
                                // ClassCastException.
                                freeShareCenterDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                            }
                        });
                    } else {

                        freeShareCenterDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                    }
                }

                @Override
                public void onBack() {

                }
            });

            view.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
                @Override
                public void videoPlayerContainerClick() {
                    // The position is read at click time rather than captured at bind time, so it
                    // follows later inserts and removals. It can be -1 (NO_POSITION) if the holder
                    // is no longer bound.
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.getAdapterPosition());
                    }
                }
            });

            view.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
                @Override
                public void onStartClick() {

                }
            });

            view.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer(){
                @Override
                public void onShare(String title) {

                }

                @Override
                public void onPlayPause() {

                }

                @Override
                public void onPlayStart() {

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
            });

            view.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
                @Override
                public void onStart() {
                    // Both branches set currentVideo. When a previous video exists, its pending
                    // tick is cancelled and the counter reset first, so seconds never carry over
                    // between videos.
                    if (currentVideo != null){
                        progressHandler.removeMessages(0);
                        elapsedSeconds = 0;
                        currentVideo = bean;
                    }else {
                        currentVideo = bean;
                    }
                }

                @Override
                public void onPause() {
                    // isPaused is never cleared in this class, so only the first pause cancels the
                    // ticks and resets the counter; later pauses return here.
                    if (isPaused){
                        return;
                    }
                    progressHandler.removeMessages(0);
                    elapsedSeconds = 0;
                    isPaused = true;
                    isPlaying = false;
                }

                @Override
                public void onError() {
                    // Recovers from a playback error by resolving a fresh video URL for the same
                    // file key and bucket and installing it as the only data source.
                    VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                        @Override
                        public void onUrlReady(String url, String type) {
                            // The single map entry under "URL_KEY_DEFAULT" goes to both the player
                            // and JZMediaManager, and index 0 makes it the current source.
                            LinkedHashMap<String, String> map = new LinkedHashMap<>();
                            map.put("URL_KEY_DEFAULT", url);
                            view.dataSourceObjects = new Object[]{map};
                            JZMediaManager.setDataSource(view.dataSourceObjects);
                            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(view.dataSourceObjects, 0));
                        }

                        @Override
                        public void onImageUrlReady(String url, String type) {

                        }
                    });

                    try {
                        // A failed request is only logged, and the player keeps whatever source it
                        // had.
                        videoDownloader.download(bean.getVideo_file_key(), bean.getVideo_bucket_sid(), "video");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEnd() {
                    //自动播完最后一个视频，不用提示分享赚流量
                    VideoHomeFragment.isClickShare = true;
                }

                @Override
                public void onClickNull() {
                    // Fired when the player has no source. One callback serves both requests below
                    // and switches on the type tag that was passed to download.
                    VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                        @Override
                        public void onUrlReady(String url, String type) {
                            switch (type) {
                                case "srt":
                                    Uri uri = Uri.parse(url);
                                    String path = uri.getPath();
                                    // Encoding the URL path gives the same name for the same
                                    // subtitle path. That name is used both as the OkGo request
                                    // tag and as the cached .srt file name under the external
                                    // cache directory.
                                    String s = Base64Utils.encode(path);

                                    OkGo.get(url)
                                            .tag(s)
                                            .execute(new FileCallback(mContext.getExternalCacheDir().getAbsolutePath(), s + ".srt") {  //文件下载时，需要指定下载的文件目录和文件名

                                                @Override
                                                public void onSuccess(File file, Call call, Response response) {
                                                    String absolutePath = file.getAbsolutePath();
                                                    // The subtitle is attached only after the file has
                                                    // been written. On a download error, FileCallback's
                                                    // default handling runs and no subtitle is set.
                                                    view.setSubTitle(absolutePath);
                                                }

                                                @Override
                                                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                                }

                                                @Override
                                                public void onError(Call call, Response response, Exception e) {
                                                    super.onError(call, response, e);
                                                }
                                            });

                                    break;
                                case "video":
                                    // The fresh URL is set up and playback starts through a
                                    // simulated tap on the start button.
                                    view.setUp(url, 1, "");
                                    //自动播放
                                    view.startButton.performClick();
                                    break;
                            }
                        }

                        @Override
                        public void onImageUrlReady(String url, String type) {

                        }
                    });

                    try {
                        // Both requests share one try block, so if the video request throws, the
                        // subtitle request is never made.
                        videoDownloader.download(bean.getVideo_file_key(), bean.getVideo_bucket_sid(), "video");
                        videoDownloader.download(bean.getSubtitle_file_key(), bean.getSubtitle_bucket_sid(), "srt");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            final String imageKey = bean.getThumb_file_key();
            VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String url, String type) {


                }

                @Override
                public void onImageUrlReady(String path, String type) {
                    // The type tag passed to download selects the target. For "icon", the URL is
                    // stored in url[0] for sharing and the thumbnail is loaded without animation,
                    // cached on disk as both source and result. For "userIcon", the topic image
                    // goes into uper_icon, with a default icon on error.
                    switch (type) {
                        case "icon":
                            url[0] = path;
                            Glide.with(mContext).load(path).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(view.thumbImageView);
                            break;
                        case "userIcon":
                            ImageView imageView = holder.getView(R.id.uper_icon);
                            if (imageView != null) {
                                Glide.with(mContext).load(path).error(R.mipmap.default_user_icon).into(imageView);
                            }
                            break;

                    }
                }
            });
            holder.setText(R.id.uper_nickName, bean.getTopic_nick_name());
            holder.setText(R.id.topic_intro, bean.getTopic_intro());
            String topic_image_key = bean.getTopic_image_key();//获得话题图像

            try {
                videoDownloader.download(imageKey, bean.getThumb_bucket_sid(), "icon");
                // As with the other paired requests, a throwing thumbnail request skips the topic
                // image request.
                videoDownloader.download(topic_image_key, bean.getTopic_image_sid(), "userIcon");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();

            return;
        }

        try {
            String duration = bean.getDuration();
            int i = 0;
            // The duration string must parse as an int; otherwise the exception is swallowed and
            // no duration text is set.
            i = Integer.parseInt(duration);
            //获得时间
            String format = DurationFormatter.format(i);
            view.videoDuration.setTypeface(durationTypeface);
            view.videoDuration.setText(format);
        } catch (Exception e) {

        }

    }
}
