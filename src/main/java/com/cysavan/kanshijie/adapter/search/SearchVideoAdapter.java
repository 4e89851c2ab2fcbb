/*
 * Binds each search-result video to a list row that embeds a JZ video player, filling in a
 * highlighted title, view count, duration, thumbnail, uploader avatar and topic details. Binding
 * itself does not start playback. It installs listeners on the player. On first play they resolve
 * the video and subtitle URLs through VideoDownloader and start playback. On error they re-resolve
 * the video URL into JZMediaManager, and on share they open a share dialog. The cover URL is held
 * in a one-slot array that the thumbnail callback writes and the share handler reads. Taps on the
 * player body go to PositionClickListener by adapter position. Follow and uploader taps go through
 * the base adapter's child click handling.
 */
package com.cysavan.kanshijie.adapter.search;

import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.util.time.DurationFormatter;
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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

public class SearchVideoAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {

    /**
     * Receives taps on the player body; it may stay null, and those taps are then ignored.
     */
    PositionClickListener listener;

    public void setOnPositionClickListener(PositionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Reports the adapter position of the row whose player body was tapped; the position is read
     * at tap time, so it includes any header rows the base adapter adds.
     */
    public interface PositionClickListener {
        void onPositionClick(int position);
    }

    /**
     * Created once per adapter and applied to the duration label; the view-count code loads its
     * own copy of the same asset on every bind.
     */
    private final Typeface typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");

    public SearchVideoAdapter(int layoutResId, @Nullable List<VideoListAllBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    /**
     * Called by the base adapter on every bind, including when a recycled view is reused for a
     * different item, so every field below must be reset or rewritten.
     */
    @Override
    protected void convert(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        bindVideoItem(helper, item);
    }


    /**
     * 绑定视频项
     */
    protected void bindVideoItem(BaseViewHolder helper, final VideoListAllBean.ItemsBean item) {
        // 播放控制器绑定
        final AutoCompleteAfterFullscreen jzVideoPlayerStandard = helper.getView(R.id.videoplayer);
        // Starts as the plain name; the loop below rewrites it into HTML with the matched
        // fragments colored.
        String title = item.getZh_name();
        // 设置播放器初始化属性，防止视频列表View复用
        jzVideoPlayerStandard.dataSourceObjects = null;
        jzVideoPlayerStandard.titleTextView.setText("");
        jzVideoPlayerStandard.setSubTitle("");
        try {
            String highlightName = item.getHighlight().getZh_name();
            // Lazily matches everything between each em pair, line breaks included, so two
            // highlighted words give two separate matches instead of one span covering both.
            Pattern pattern = Pattern.compile("<em>((\\w|\\W)*?)</em>");
            Matcher matcher = pattern.matcher(highlightName);
            while (matcher.find()) {
                String temp =
                    matcher.group().replace("<em>","").replace("</em>","");
                // Wraps each fragment at its first occurrence in the plain name; quote and
                // quoteReplacement keep regex characters in names literal. Example: name "city
                // night" with highlight "<em>city</em> night" becomes "<font
                // color='#EB445A'>city</font> night".
                title = title.replaceFirst(Pattern.quote(temp),
                    Matcher.quoteReplacement("<font color='#EB445A'>" + temp +"</font>"));
            }
            helper.setText(R.id.video_name, Html.fromHtml(title));
        }catch (Exception e){
            // Any failure above, such as a missing highlight object, falls back to showing the
            // unformatted name.
            e.printStackTrace();
            helper.setText(R.id.video_name, title);
        }

        // Cleared so a recycled row does not show the previous item's cover while the new
        // thumbnail URL is still being resolved.
        jzVideoPlayerStandard.thumbImageView.setImageBitmap(null);

        // 用户关注按钮
        helper.setGone(R.id.likeLayOut,1 != item.getTopic().getIs_followed());
        // This is a static setting on JZVideoPlayer, so it applies to every player instance, not
        // only this row.
        JZVideoPlayer.setVideoImageDisplayType(0);


        // 视频播放量
        try {
            // A count that does not parse as an int throws into the empty catch, and the
            // view-count label keeps whatever text it had.
            int viewsCount = Integer.parseInt(item.getView_count());
            // Counts up to 999 are shown in full; larger counts go to the thousands branch.
            if(viewsCount<=999){
                SpannableString spanString = new SpannableString(viewsCount + "次观看");
                // The three-character unit suffix is shrunk to 85% and everything before it gets
                // the custom typeface; for "999次观看" (length 6) the size span covers 3..6 and the
                // typeface span 0..3.
                int unitLength = 3;
                int contentLength = spanString.length();
                Typeface typeface = Typeface
                    .createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.85f);
                spanString
                    .setSpan(relativeSizeSpan, contentLength - unitLength, contentLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new CustomTypefaceSpan("", typeface), 0,
                    contentLength - unitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jzVideoPlayerStandard.videoShowSize.setText(spanString);
            }else{
                // Divides by 1000 and keeps at most one decimal, dropping a trailing zero: 1234
                // becomes "1.2k次观看" and 15000 becomes "15k次观看"; the "k" falls inside the typeface
                // span because only the last three characters count as the unit.
                DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                String k = decimalFormat.format(viewsCount*1d/1000);
                SpannableString spanString = new SpannableString(k + "k次观看");
                int unitLength = 3;
                int contentLength = spanString.length();
                Typeface typeface = Typeface
                    .createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.85f);
                spanString
                    .setSpan(relativeSizeSpan, contentLength - unitLength, contentLength,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new CustomTypefaceSpan("", typeface), 0,
                    contentLength - unitLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                jzVideoPlayerStandard.videoShowSize.setText(spanString);
            }

        } catch (Exception e) {
        }


        // 封面图链接，供分享使用
        final String[] thumbUrl = {null};

        int adapterPosition = helper.getAdapterPosition();
        // Taps on these two views are delivered through the base adapter's child click listener,
        // not through PositionClickListener.
        helper.addOnClickListener(R.id.likeLayOut);
        helper.addOnClickListener(R.id.uper_content);
        // Back press is a no-op here; only the share hook does work.
        jzVideoPlayerStandard.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onBack() {
                // 回退事件

            }


            @Override
            public void onShare(boolean isOnCompleteShare) {
                // 分享事件
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());


                // thumbUrl is set only after the thumbnail callback below has fired; before that
                // the dialog opens without an image path.
                if(thumbUrl[0] != null){
                    // Glide downloads the cover into its cache and returns the File, so the dialog
                    // gets a local path; the dialog is shown only once that download finishes.
                    Glide.with(mContext).load(thumbUrl[0]).downloadOnly(new SimpleTarget() {

                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            showWithFile((File) resource, glideAnimation);
                        }
                        public void showWithFile(File resource,
                            GlideAnimation<? super File> glideAnimation) {
                            String absolutePath = resource.getAbsolutePath();
                            dialog.setAbsolutePath(absolutePath);

                            // mContext must be an AppCompatActivity, or this cast throws when
                            // sharing.
                            dialog.show(
                                ((AppCompatActivity) mContext).getSupportFragmentManager(),
                                "freeShareCenterDialog");
                        }
                    });
                } else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),
                        "freeShareCenterDialog");
                }

            }
        });


        // 视频列表播放器点击事件监听
        jzVideoPlayerStandard.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            // The position is read when tapped, not when bound, so it stays correct after rows
            // above are inserted or removed.
            @Override
            public void videoPlayerContainerClick() {
                // 视频播放器点击（非按钮）
                if (listener != null)
                    listener.onPositionClick(helper.getAdapterPosition());
            }
        });

        jzVideoPlayerStandard.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {


            @Override
            public void onPlayPause() {
            }

            @Override
            public void onPlayStart() {
            }

            @Override
            public void onShare(String data) {
            }

            @Override
            public void onCloseWindow() {

            }

            @Override
            public void onOpenWindow() {

            }

            @Override
            public void onBack() {

            }
        });
        jzVideoPlayerStandard.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            // Re-resolves the video URL and hands it to JZMediaManager as a single-entry map under
            // "URL_KEY_DEFAULT", with index 0 as the current source; it does not call start
            // itself.
            @Override
            public void onError() {
                // 重新加载视频链接

                VideoDownloader videoDownloader = new VideoDownloader(
                    new VideoDownloader.DownloadCallback() {
                        @Override
                        public void onImageUrlReady(String imgUrl, String tag) {

                        }

                        @Override
                        public void onUrlReady(String videoUrl, String tag) {


                            Map<String, String> map = new LinkedHashMap<>();
                            map.put("URL_KEY_DEFAULT", videoUrl);


                            jzVideoPlayerStandard.dataSourceObjects = new Object[]{map};
                            JZMediaManager.setDataSource(
                                jzVideoPlayerStandard.dataSourceObjects);
                            JZMediaManager
                                .setCurrentDataSource(JZUtils.getCurrentFromDataSource(
                                    jzVideoPlayerStandard.dataSourceObjects, 0));
                        }
                    });
                try {
                    // Uses the same key and bucket lookup as the first-play path, tagged "video"
                    // so the callback treats it as a video URL.
                    videoDownloader.download(
                        VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"),
                        VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onEnd() {

                // Sets a static flag on VideoHomeFragment, so the value is shared with every
                // reader of that field.
                VideoHomeFragment.isClickShare = true;
            }

            // Issues two lookups, the video URL tagged "video" and the subtitle URL tagged "srt",
            // into one callback that branches on the tag; this code does not fix which result
            // arrives first.
            @Override
            public void onClickNull() {

                // 加载视频与字幕链接
                VideoDownloader videoDownloader = new VideoDownloader(
                    new VideoDownloader.DownloadCallback() {
                        @Override
                        public void onImageUrlReady(String imgUrl, String tag) {

                        }

                        @Override
                        public void onUrlReady(final String url, String tag) {
                            switch (tag) {
                                case "srt":
                                    // The subtitle file name is the Base64 of the URL path, so the
                                    // same subtitle URL always maps to the same "<name>.srt" in
                                    // the external cache directory; the name also serves as the
                                    // OkGo request tag.
                                    String filename =
                                        Base64Utils.encode(Uri.parse(url).getPath());

                                    OkGo.get(url).tag(filename)
                                        .execute(new FileCallback(mContext.getExternalCacheDir()
                                            .getAbsolutePath(), filename + ".srt") {

                                            @Override
                                            public void onSuccess(Object o, Call call,
                                                Response response) {
                                                onFileSuccess((File) o, call, response);
                                            }

                                            public void onFileSuccess(File o, Call call,
                                                Response response) {
                                                String absolutePath = o.getAbsolutePath();
                                                // The subtitle is attached only after the file has
                                                // been fully written; on a download error nothing is
                                                // attached.
                                                jzVideoPlayerStandard.setSubTitle(absolutePath);
                                            }

                                            @Override
                                            public void downloadProgress(long currentSize,
                                                long totalSize, float progress,
                                                long networkSpeed) {

                                            }

                                            @Override
                                            public void onError(Call call, Response response,
                                                Exception e) {
                                                super.onError(call, response, e);

                                            }
                                        });
                                    break;
                                case "video":


                                    // Binds the resolved URL with an empty title, then simulates a
                                    // tap on the start button so playback begins right away.
                                    jzVideoPlayerStandard
                                        .setUp(url, 1, "");

                                    jzVideoPlayerStandard.startButton.performClick();
                                    break;

                            }
                        }
                    });
                try {
                    videoDownloader.download(
                        VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"),
                        VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");

                    // If the video lookup call above throws, the shared catch skips this subtitle
                    // request.
                    videoDownloader.download(
                        VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"),
                        VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");



                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPause() {
            }

            @Override
            public void onStart() {
            }
        });

        // 视频封面图链接生成
        String imgKey = item.getThumb_file_key();
        // One downloader resolves both the cover and the uploader avatar; the tag passed to
        // download picks the view that the resulting URL is loaded into.
        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onImageUrlReady(String imgUrl, String tag) {
                switch (tag) {
                    case "icon" : {
                        // Stored for the share handler, which reads it to attach the cover image.
                        thumbUrl[0] = imgUrl;
                        Glide.with(KSJApp.getAppContext())
                            .load(imgUrl)
                            .dontAnimate()
                            .into(jzVideoPlayerStandard.thumbImageView);
                        break;
                    }
                    case "userIcon": {
                        // If the avatar image fails to load, the default user icon is shown.
                        ImageView iconView = helper.getView(R.id.uper_icon);
                        Glide.with(KSJApp.getAppContext())
                                .load(imgUrl)
                                .error(R.mipmap.default_user_icon)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(iconView);
                        break;
                    }

                }
            }

            @Override
            public void onUrlReady(String key, String bucket) {

            }
        });
        String likeCount = item.getLike_count();
        String unLikeCount = item.getComment_count();
        // 用户头像链接获取
        String iconKey = item.getTopic().getIcon_file_key();

        // Topic name and intro come straight from the item with no fallback.
        helper.setText(R.id.topic_nickName,item.getTopic().getName());
        helper.setText(R.id.topic_intro,item.getTopic().getIntro());


        try {
            // Both lookups share one try block, so if the cover lookup throws, the avatar lookup
            // is skipped too.
            videoDownloader.download(imgKey,item.getThumb_bucket_sid(), "icon");

            // Appending "" turns the bucket id into the String argument that download takes.
            videoDownloader.download(iconKey, item.getTopic().getIcon_bucket_sid() + "", "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 同时更新player播放时长显示
        try {
            String durationFormatter;

            // Duration comes from the parsed video file data and is formatted by
            // DurationFormatter; any failure leaves the duration label unchanged.
            int duration = VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration();
            durationFormatter = DurationFormatter.format(duration);
            jzVideoPlayerStandard.videoDuration.setTypeface(typeface);
            jzVideoPlayerStandard.videoDuration.setText(durationFormatter);

        } catch (Exception e) {
        }


    }


}
