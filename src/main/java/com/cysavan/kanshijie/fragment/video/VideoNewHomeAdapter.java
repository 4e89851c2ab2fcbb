/*
 * Binds each row of a home video feed: it resets the player's title and thumbnail, registers child
 * click ids, wires share, start and media listeners on the player, resolves thumbnail, avatar and
 * subtitle URLs through FileDownloader callbacks, and formats like and comment counts. Resolved
 * video and thumbnail URLs are cached per adapter position in two SparseArrays that callers can
 * read through the getters and empty with clearCaches. Playback timing uses adapter-wide flags and
 * a Handler that ticks every four seconds; start and end are reported through EventTracker.
 * setSidBean must be called before rows bind, or every bind returns at once.
 */
package com.cysavan.kanshijie.fragment.video;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.FileSidBean;
import com.cysavan.kanshijie.bean.video.HomeVideoItemBean;
import com.cysavan.kanshijie.util.FileDownloader;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.util.codec.Base64Utils;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;
import com.cysavan.kanshijie.dao.VideoLocalDataDaoUtil;
import com.cysavan.kanshijie.view.AutoCompleteAfterFullscreen;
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

/**
 * 文件名：VideoNewHomeAdapter
 */

public class VideoNewHomeAdapter extends BaseQuickAdapter {

    /**
     * Only checked for null in bindVideoItem; while it is null, no row content is bound.
     */
    private FileSidBean sidBean;
    /**
     * Optional; the start callback checks it for null before use.
     */
    private VideoStartListener listener;

    public VideoNewHomeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    /**
     * Every item must be a HomeVideoItemBean.VideoListBean, or the cast throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        HomeVideoItemBean.VideoListBean itemInfo = (HomeVideoItemBean.VideoListBean) item;
        bindVideoItem(helper, itemInfo);
    }


    /**
     * Works in two phases: synchronous setup of text, counts and listeners, then asynchronous URL
     * lookups whose callbacks fill the thumbnail, avatar, subtitle and caches later.
     */
    protected void bindVideoItem(BaseViewHolder helper, HomeVideoItemBean.VideoListBean video) {
        if (sidBean == null) return;
        final AutoCompleteAfterFullscreen player = helper.getView(R.id.videoplayer);
        final String videoName = video.getVideo_name_zh();
        player.titleTextView.setText(videoName);
        // Rows are reused, so the default image is set first; otherwise a recycled row would show
        // the previous video's thumbnail until the new URL resolves or a cached one loads.
        player.thumbImageView.setImageResource(R.mipmap.default_video_image);

        // A one-element array lets the anonymous callbacks write the value. It is filled only by
        // the "icon" callback, so when the thumbnail comes from thumbCache it stays null and the
        // share dialog opens without an image.
        final String[] iconUrl = {null};

        // Captured at bind time and used as the cache key inside every later callback of this row.
        final int adapterPosition = helper.getAdapterPosition();

        // These child views report taps through the adapter's item-child-click listener rather
        // than handling them here.
        helper.addOnClickListener(R.id.user_center);
        helper.addOnClickListener(R.id.video_share);
        helper.addOnClickListener(R.id.comment_like);
        helper.addOnClickListener(R.id.comment_this);

        // The mContext casts below need the adapter's context to be an AppCompatActivity, or they
        // throw ClassCastException.
        player.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onShare(boolean result) {
                FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setUniqueId(video.getUnique_id());
                dialog.setTitle(video.getVideo_name_zh());
                // With a known thumbnail URL, Glide downloads the image to a file first and the
                // dialog is shown only once that file path is set; without one, the dialog is
                // shown at once.
                if (iconUrl[0] != null) {
                    Glide.with(mContext).load(iconUrl[0]).downloadOnly(new SimpleTarget<File>() {
                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                            String path = resource.getAbsolutePath();
                            dialog.setImagePath(path);
                            dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"freeShareCenterDialog");
                        }
                    });
                } else {
                    dialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(),"freeShareCenterDialog");
                }
            }

            @Override
            public void onBack() {

            }
        });

        // Runs on each start tap: notify the listener, send the start event, then save or refresh
        // the local history record for this video.
        player.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (listener != null) listener.onVideoStart(video.getUnique_id());

                final JSONObject startEvent = new JSONObject();
                try {
                    startEvent.put("video_name", video.getVideo_name_zh());
                    startEvent.put("video_ID", video.getUnique_id());
                    startEvent.put("video_maker", video.getUp_master().getNickname());
                    startEvent.put("video_category", video.getVideo_name_zh());
                    startEvent.put("video_position", "首页");
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }

                EventTracker.track("video_startplay", startEvent);

                try {
                    // Looks up stored records by unique id. If any exist, the first is refreshed
                    // with the current fields and a new timestamp and passed to add; if none
                    // exist, a new record is built from the same fields.
                    List<VideoLocalDataBean> localList = VideoLocalDataDaoUtil.INSTANCE.queryByCourseIdList(video.getUnique_id());

                    if (localList != null && localList.size() > 0) {
                        VideoLocalDataBean localBean = localList.get(0);
                        localBean.setUnique_id(video.getUnique_id());
                        localBean.setComment_totals(video.getComment_totals());
                        localBean.setDescription(video.getDescription());
                        localBean.setIs_like(video.getIs_like());
                        localBean.setView_count(video.getView_count());
                        localBean.setVideo_name_zh(video.getVideo_name_zh());
                        localBean.setSubtitle_file_key(video.getSubtitle_file_key());
                        localBean.setSubtitle_bucket_sid(video.getSubtitle_bucket_sid());
                        localBean.setLike_count(video.getLike_count());
                        localBean.setVideo_file_key(video.getVideo_file_key());
                        localBean.setVideo_bucket_sid(video.getVideo_bucket_sid());
                        localBean.setThumb_file_key(video.getThumb_file_key());
                        localBean.setThumb_bucket_sid(video.getThumb_bucket_sid());
                        localBean.setDuration(video.getDuration());
                        localBean.setTimeSingle(System.currentTimeMillis());
                        VideoLocalDataDaoUtil.INSTANCE.add(localBean);

                        // 只保留第一条记录，删除重复的
                        if (localList.size() > 1) {
                            // Index 0 is the record just refreshed, so it is skipped; with three
                            // stored records, indices 1 and 2 are deleted.
                            for (int i = 0; i < localList.size(); i++) {
                                if (i != 0) {
                                    VideoLocalDataBean extraBean = localList.get(i);
                                    VideoLocalDataDaoUtil.INSTANCE.delete(extraBean);
                                }
                            }
                        }
                    } else {
                        VideoLocalDataBean localBean = new VideoLocalDataBean();
                        localBean.setUnique_id(video.getUnique_id());
                        localBean.setComment_totals(video.getComment_totals());
                        localBean.setDescription(video.getDescription());
                        localBean.setIs_like(video.getIs_like());
                        localBean.setView_count(video.getView_count());
                        localBean.setVideo_name_zh(video.getVideo_name_zh());
                        localBean.setSubtitle_file_key(video.getSubtitle_file_key());
                        localBean.setSubtitle_bucket_sid(video.getSubtitle_bucket_sid());
                        localBean.setLike_count(video.getLike_count());
                        localBean.setVideo_file_key(video.getVideo_file_key());
                        localBean.setVideo_bucket_sid(video.getVideo_bucket_sid());
                        localBean.setThumb_file_key(video.getThumb_file_key());
                        localBean.setThumb_bucket_sid(video.getThumb_bucket_sid());
                        localBean.setDuration(video.getDuration());
                        localBean.setTimeSingle(System.currentTimeMillis());
                        VideoLocalDataDaoUtil.INSTANCE.add(localBean);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        });

        //播放器状态监听，监听播放开始结束等事件
        player.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {
            // Fetches the video URL again and, once it arrives, caches it and swaps the player's
            // data source. Playback itself is not restarted here.
            @Override
            public void onError() {
                Log.e(TAG, "onError");
                FileDownloader retryFetcher = new FileDownloader(new FileDownloader.DownloadListener() {
                    @Override
                    public void onFileUrl(String url, String type) {

                        urlCache.put(adapterPosition, url);

                        // The player expects an array of LinkedHashMaps; getCurrentFromDataSource
                        // reads entry 0, so the single map is keyed "URL_KEY_DEFAULT".
                        Object[] dataSource = new Object[1];

                        LinkedHashMap urlMap = new LinkedHashMap();
                        urlMap.put("URL_KEY_DEFAULT", url);
                        dataSource[0] = urlMap;

                        player.dataSourceObjects = dataSource;
                        cn.jzvd.JZMediaManager.setDataSource(dataSource);
                        cn.jzvd.JZMediaManager.setCurrentDataSource(cn.jzvd.JZUtils.getCurrentFromDataSource(dataSource, 0));
                    }

                    @Override
                    public void onImageUrl(String url, String type) {

                    }
                });

                try {
                    retryFetcher.download(video.getVideo_file_key(), video.getVideo_bucket_sid(), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            /**
             * 开始
             */
            @Override
            public void onStart() {
                // Repeated start events while playing are ignored. The flags and counter are
                // adapter fields, so all rows share one timing session.
                if (playStarted) return;
                playStarted = true;
                playEnded = false;
                playDuration = 0;
                // Removing pending ticks first keeps only one tick chain running; the immediate
                // message adds 4 at once, so counting starts at 4 seconds.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessage(0);
            }

            /**
             * 结束
             */
            @Override
            public void onPause() {

                // Each tick adds 4, so a 10-second play gets ticks at 0, 4 and 8 seconds and
                // reports 12. Repeated pause events are ignored until the next start.
                if (playEnded) return;
                playEnded = true;
                playStarted = false;
                progressHandler.removeMessages(0);

                final JSONObject endEvent = new JSONObject();

                try {
                    endEvent.put("video_name", video.getVideo_name_zh());
                    endEvent.put("video_ID", video.getUnique_id());
                    endEvent.put("video_maker", video.getUp_master().getNickname());
                    endEvent.put("video_category", video.getVideo_name_zh());
                    endEvent.put("play_duration", playDuration);//秒
                } catch (JSONException ignore) {
                    ignore.printStackTrace();
                }

                EventTracker.track("video_endplay", endEvent);

                // Reset so the next session starts from zero even if onStart's own reset is
                // skipped.
                playDuration = 0;
            }

            /**
             * 重新获取播放地址并开始播放
             */
            @Override
            public void onClickNull() {
                // Fetches a fresh video URL, sets it up with the title and the value 1 as setUp's
                // second argument, then clicks the start button in code to begin playback.
                FileDownloader replayFetcher = new FileDownloader(new FileDownloader.DownloadListener() {
                    @Override
                    public void onFileUrl(String url, String type) {
                        urlCache.put(adapterPosition, url);
                        player.setUp(url, 1, new Object[]{videoName});
                        player.startButton.performClick();
                    }

                    @Override
                    public void onImageUrl(String url, String type) {

                    }
                });
                try {
                    replayFetcher.download(video.getVideo_file_key(), video.getVideo_bucket_sid(), "video");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            /**
             * 播放完成
             */
            @Override
            public void onEnd() {
                Log.e(TAG, "onEnd");
            }
        });

        video.getVideo_file_key();
        String thumbFileKey = video.getThumb_file_key();
        // One fetcher serves all lookups made at the end of this method; each callback branches on
        // the type string given to download.
        FileDownloader urlFetcher = new FileDownloader(new FileDownloader.DownloadListener() {
            @Override
            public void onFileUrl(String url, String type) {
                switch (type) {
                    case "video":
                        urlCache.put(adapterPosition, url);
                        break;
                    case "srt":
                        // The URL path is Base64-encoded to give a key that serves both as the
                        // OkGo request tag and as the file name, "<key>.srt", in the external
                        // cache directory.
                        final String path = Uri.parse(url).getPath();
                        final String cacheKey = Base64Utils.encode(path);
                        OkGo.get(url).tag(cacheKey).execute(new FileCallback(mContext.getExternalCacheDir().getAbsolutePath(),
                                cacheKey + ".srt") {
                            @Override
                            public void onSuccess(File file, Call call, Response response) {
                                // The player loads subtitles from the downloaded local file, not
                                // from the URL.
                                String subtitlePath = file.getAbsolutePath();
                                player.setSubTitle(subtitlePath);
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
                }
            }

            @Override
            public void onImageUrl(String url, String type) {
                switch (type) {
                    case "userIcon":
                        ImageView userIcon = (ImageView) helper.getView(R.id.user_icon);
                        Glide.with(mContext).load(url).error(R.mipmap.default_user_icon).into(userIcon);
                        break;
                    case "icon":
                        // Records the URL for the share dialog and caches it by position, so a
                        // later bind of this position can skip the lookup.
                        iconUrl[0] = url;
                        thumbCache.put(adapterPosition, url);
                        Glide.with(mContext).load(url).placeholder(R.mipmap.default_video_image).error(R.mipmap.default_video_image).into(player.thumbImageView);
                        break;
                }
            }
        });

        String likeCount = video.getLike_count();
        String commentTotals = video.getComment_totals();

        final TextView likeView = helper.getView(R.id.comment_like);
        final TextView commentView = helper.getView(R.id.comment_this);

        // parseInt sits outside any try block, so a non-numeric count throws out of the bind.
        int likeNum = Integer.parseInt(likeCount);
        if (likeNum <= 999) {
            likeView.setText("" + likeNum);
        } else {
            // "#0.#" keeps at most one decimal and drops a trailing zero: 1234 becomes 1.234,
            // shown as "1.2k", and 1000 becomes "1k".
            DecimalFormat likeFormat = new DecimalFormat("#0.#");
            likeView.setText(likeFormat.format(likeNum * 1.0 / 1000) + "k");
        }

        // Same rule as likes: 999 shows "999" and 1500 shows "1.5k".
        int commentNum = Integer.parseInt(commentTotals);
        if (commentNum <= 999) {
            commentView.setText("" + commentNum);
        } else {
            DecimalFormat commentFormat = new DecimalFormat("#0.#");
            commentView.setText(commentFormat.format(commentNum * 1.0 / 1000) + "k");
        }

        // Any non-zero is_like shows the like view as selected.
        likeView.setSelected(video.getIs_like() != 0);

        String nickname = video.getUp_master().getNickname();
        helper.setText(R.id.user_name, nickname);

        String avatarFileKey = video.getUp_master().getAvatar_file_key();
        String subtitleFileKey = video.getSubtitle_file_key();

        // Only the thumbnail lookup is skipped when cached; the avatar and subtitle are requested
        // again on every bind.
        try {
            String cachedThumb = thumbCache.get(adapterPosition);
            if (cachedThumb != null) {
                Glide.with(mContext).load(cachedThumb).placeholder(R.mipmap.default_video_image)
                        .error(R.mipmap.default_video_image).into(player.thumbImageView);
            } else {
                urlFetcher.download(thumbFileKey, video.getThumb_bucket_sid(), "icon");
            }
            urlFetcher.download(avatarFileKey, video.getUp_master().getAvatar_bucket_sid(), "userIcon");
            urlFetcher.download(subtitleFileKey, video.getSubtitle_bucket_sid(), "srt");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        try {
            // If parsing or formatting fails, the exception is swallowed and the duration view
            // keeps whatever text it had.
            String duration = DurationFormatter.format(Integer.parseInt(video.getDuration()));
            player.videoDuration.setTypeface(typeface);
            player.videoDuration.setText(duration);
        } catch (Exception ignored) {

        }
    }

    /**
     * Called with the video's unique id each time a row's start button is tapped.
     */
    public interface VideoStartListener {
        void onVideoStart(String uid);
    }

    public void setListener(VideoStartListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the live map of video URLs by adapter position, filled by the lookup callbacks.
     */
    public SparseArray<String> getUrlCache() {
        return urlCache;
    }

    /**
     * Returns the live map of thumbnail URLs by adapter position; bindVideoItem reads it to skip
     * the thumbnail lookup.
     */
    public SparseArray<String> getThumbCache() {
        return thumbCache;
    }


    /**
     * Keyed by the adapter position captured at bind time.
     */
    private SparseArray<String> urlCache = new SparseArray<>();

    private SparseArray<String> thumbCache = new SparseArray<>();

    /**
     * Loaded once from the application's assets when the adapter is built and used only for the
     * duration text.
     */
    private final Typeface typeface = Typeface.createFromAsset(KSJApp.getInstance().getAssets(), "font/OSP-DIN.ttf");

    public void setSidBean(FileSidBean sidBean) {
        this.sidBean = sidBean;
    }

    /**
     * Shared by the media callbacks of every row: playStarted blocks repeated starts, playEnded
     * blocks repeated pauses.
     */
    private boolean playStarted = false;
    private boolean playEnded = false;
    /**
     * Seconds played in the current session, always a multiple of 4.
     */
    private int playDuration = 0;
    private boolean pendingRefresh = false;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the adapter
     * must be built on such a thread. Each tick schedules the next one 4 seconds later and adds 4,
     * until onStart or onPause removes pending messages.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            progressHandler.sendEmptyMessageDelayed(0, 4 * 1000);
            playDuration += 4;
            return false;
        }
    });

    /**
     * After clearing, the next bind of each position looks up its thumbnail URL again instead of
     * using a cached one.
     */
    public void clearCaches() {
        if (thumbCache != null) thumbCache.clear();
        if (urlCache != null) urlCache.clear();
    }
}
