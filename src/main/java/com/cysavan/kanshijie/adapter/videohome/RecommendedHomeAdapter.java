/*
 * Adapts a home feed of two row kinds for a RecyclerView: type 1 rows hold a horizontal strip of
 * hot videos drawn from the adapter-level items list, and all other rows hold an inline video
 * player. For a player row, bindVideoItem resets the recycled player, fills the text views,
 * installs listeners that capture the row's item and bind-time position, and asks VideoDownloader
 * to resolve thumbnail, topic icon, video and subtitle URLs, whose callbacks fill the player
 * later. Resolved thumbnail and video URLs are cached in SparseArrays keyed by data position, and
 * the player's tag lets late callbacks skip rows since rebound to another item. One playback
 * session is shared by all rows through isPlaying, isPaused, playDuration, the lastPlayed fields
 * and a 4-second ticker, which together drive the video_startplay and video_endplay analytics
 * events.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.activity.video.VideoInfoActivity;
import com.cysavan.kanshijie.adapter.album.VideoAlbumHotAdapter;
import com.cysavan.kanshijie.bean.ViewAttr;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.EventTracker;
import com.cysavan.kanshijie.util.PlayHistoryRecorder;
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

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页recyclerview的adapter
 */
public class RecommendedHomeAdapter extends BaseMultiItemQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {

    /**
     * Receives container clicks, play starts and share requests; each use checks it for null, so
     * rows bind and play with no listener set.
     */
    private VideoActionListener callback;
    /**
     * Set by onStart and cleared by onPause. While it is true, onStart returns early, so repeated
     * start reports do not reset playDuration or restart the ticker.
     */
    private boolean isPlaying = false;
    /**
     * Set by onPause and cleared by onStart. onPause returns early while it is true, and
     * onStartClick logs an end event for the previous video only when it is false, so a video
     * already ended by a pause is not reported a second time.
     */
    private boolean isPaused = false;
    /**
     * Play time in seconds, counted in steps of 4 by progressHandler. Reset to zero when playback
     * starts and after each video_endplay event.
     */
    private int playDuration = 0;
    private boolean isLoaded = false;
    /**
     * Page name set by setCurrentPage and written into analytics as current_page and
     * video_classification_first. JSONObject.put removes the key when the value is null, so those
     * keys are absent until it is set.
     */
    private String currentPage = null;
    /**
     * Loaded once from assets in the constructor and applied to the duration label of each player
     * row.
     */
    private final Typeface dinTypeface;
    /**
     * Item whose start button was last clicked in any row; the next start click uses it, with
     * lastPlayedPosition and lastPlayedPlayer, to log video_endplay for that earlier video.
     */
    private VideoListAllBean.ItemsBean lastPlayedItem = null;
    /**
     * Bind-time data position of lastPlayedItem, reported as current_module_sort and compared with
     * autoPosition for is_autoplay; -1 until a start click.
     */
    private int lastPlayedPosition = -1;
    /**
     * Player of lastPlayedItem, read only for its progress bar when the end event is built.
     */
    private AutoCompleteAfterFullscreen lastPlayedPlayer = null;
    /**
     * Ticker for playDuration. Each message re-posts itself with a 4000 ms delay and adds 4, so
     * once started the chain runs until removeMessages(0) in onStart, onPause or onStartClick.
     */
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Re-posting before counting keeps the chain alive; removing message 0 is the only way
            // it stops.
            progressHandler.sendEmptyMessageDelayed(0,4000);
            playDuration += 4;

            // Returning false lets the Handler's own handleMessage also run, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    /**
     * List shown by type 1 strip rows, set through setItems or setItemsAndNotify and separate from
     * the adapter's own data. While null, a type 1 row binds with no strip adapter.
     */
    private List<VideoListAllBean.ItemsBean> items;
    // 缓存列表item中的video url
    private SparseArray<String> videoUrls;
    /**
     * Resolved thumbnail URLs keyed by data position (adapter position minus header count). Since
     * keys are positions, an entry is only valid while its position holds the same item;
     * clearCaches empties it together with videoUrls.
     */
    private SparseArray<String> thumbUrls;
    /**
     * Player of the row that last reported onStart, stored there through setCurrentPlayer.
     */
    private AutoCompleteAfterFullscreen currentPlayer;


    /**
     * Registers layouts for item types 0 and 1; bindVideoItem handles type 1 as a strip row and
     * every other type as a player row.
     */
    public RecommendedHomeAdapter(List<VideoListAllBean.ItemsBean> data) {
        // The base class keeps this list as the adapter data; convert is called with its elements.
        super(data);

        addItemType(0, R.layout.item_video_recommended_recycler);
        addItemType(1, R.layout.item_video_home_recycler_cell);

        videoUrls = new SparseArray<>();
        thumbUrls = new SparseArray<>();

        // The font is read through KSJApp's application context, so that context must exist before
        // the adapter is built.
        dinTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    public AutoCompleteAfterFullscreen getCurrentPlayer() {
        return currentPlayer;
    }

    public void setCurrentPlayer(AutoCompleteAfterFullscreen player) {
        this.currentPlayer = player;
    }


    /**
     * Empties both URL caches, so the next bind of each player row requests its thumbnail and
     * video URL again. Both maps are created in the constructor.
     */
    public void clearCaches(){
        if (thumbUrls != null) thumbUrls.clear();
        if (videoUrls != null) videoUrls.clear();
    }

    /**
     * Binds one row. A type 1 row gets a fresh strip adapter over items and returns. Any other row
     * has its recycled player reset, gets text, view count, listeners and duration, and starts URL
     * resolution whose callbacks write into the caches and, while the tag still matches, into the
     * player.
     */
    protected void bindVideoItem(final BaseViewHolder holder, final VideoListAllBean.ItemsBean item) {

        // Strip row: the row's own item is not shown; the strip displays the adapter-level items
        // list.
        if(1 == item.getItemType()){
            final RecyclerView albumRecycler = holder.getView(R.id.hot_recycler);
            // Routes clicks on all_today to the adapter's child click listener, which the host
            // sets.
            holder.addOnClickListener(R.id.all_today);


            if (items != null) {

                ArrayList<VideoListAllBean.ItemsBean> videoListBeanList = new ArrayList<>();
                // A new strip adapter is built on every bind of this row, starting from an empty
                // list that setNewData below replaces.
                final VideoAlbumHotAdapter videoAlbumHotAdapter = new VideoAlbumHotAdapter(R.layout.item_today_hot_video,videoListBeanList);
                //设置 LIST 布局
                albumRecycler.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
                // bindToRecyclerView sets the strip adapter on the horizontal RecyclerView.
                videoAlbumHotAdapter.bindToRecyclerView(albumRecycler);
                //设置 Item 点击事件
                videoAlbumHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Reads the strip adapter's data, which is items after setNewData, so
                        // position indexes that list.
                        VideoListAllBean.ItemsBean videoListBean = videoAlbumHotAdapter.getData().get(position);
                        Bundle bundle = new Bundle();
                        ViewAttr viewAttr = new ViewAttr();
                        // An empty ViewAttr goes under attr; the details screen gets the clicked
                        // bean under VideoListBean and comment set to false.
                        bundle.putParcelable("attr", viewAttr);
                        bundle.putParcelable("VideoListBean",videoListBean);
                        bundle.putBoolean("comment",false);
                        // The cast requires the adapter's context to be an Activity.
                        VideoInfoActivity.start((Activity)mContext, bundle);
                    }
                });

                // Makes items the strip adapter's data, replacing the empty list given to its
                // constructor.
                videoAlbumHotAdapter.setNewData(items);
            }

            // Returning here keeps strip rows out of the player binding below, which looks up
            // R.id.videoplayer.
            return;
        }

        // Views are recycled, so each player field set below is reset first; otherwise the
        // previous item's data source, title, thumbnail or subtitle would stay until new results
        // arrive.
        final AutoCompleteAfterFullscreen player = holder.getView(R.id.videoplayer);
        final String name = item.getZh_name();
        // Subtitle labels derived from video_file; passed to setUp once the video URL is known.
        List subtitleLabels = VideoDownloader.getSubtitleLabels(item.getVideo_file());
        final List finalSubtitleLabels = subtitleLabels;
        // Clears the previous item's data source; the video URL callback installs the new one
        // through setUp.
        player.dataSourceObjects = null;
        player.titleTextView.setText("");
        // Tags the player with the item now bound. The async callbacks compare this tag with their
        // captured item and skip work once the row has been rebound to a different item.
        player.setTag(R.id.videoplayer, item);
        holder.setText(R.id.video_name, name);
        player.thumbImageView.setImageBitmap(null);
        player.setVideoList(false);
        player.setSubTitle("");
        // likeLayOut (the follow button) shows only while is_followed is not 1, and never for a
        // video without a topic, which has nothing to follow.
        boolean isAttention = item.getTopic() == null || item.getTopic().getIs_followed() == 1;
        holder.setGone(R.id.likeLayOut,!isAttention);

        //视频标签的播放量描述
        JZVideoPlayer.setVideoImageDisplayType(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE_ADJUST);
        // If view_count is null or not an integer, parsing throws and the catch skips setting
        // videoShowSize.
        try {
            String seeNum = item.getView_count();
            int view_count = Integer.parseInt(seeNum);
            // Counts up to 999 are shown as is: 999 gives 999次观看, while 1000 goes to the else
            // branch.
            if (view_count <= 999){
                seeNum = view_count + "次观看";
                SpannableString ss = new SpannableString(seeNum);
                int length = ss.length();
                Typeface dinTypeFace = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan t = new RelativeSizeSpan(0.85f);
                // The last three characters are the 次观看 suffix, drawn at 85% size; the DIN font
                // covers the number before them.
                ss.setSpan(t, length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CustomTypefaceSpan n = new CustomTypefaceSpan("",dinTypeFace);
                ss.setSpan(n, 0, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                player.videoShowSize.setText(ss);
            }else {
                // Larger counts are shown in thousands with at most one decimal: 1260 → 1.26 →
                // 1.3k次观看, and 12000 → 12 → 12k次观看.
                double seeNumD = view_count*1.0/1000;
                DecimalFormat decimalFormat = new DecimalFormat("#0.#");
                seeNum = decimalFormat.format(seeNumD) + "k次观看";
                SpannableString ss = new SpannableString(seeNum);
                int length = ss.length();
                Typeface dinTypeFace = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
                RelativeSizeSpan t = new RelativeSizeSpan(0.85f);
                // The suffix is still the last three characters, so the k stays inside the DIN
                // span with the number.
                ss.setSpan(t, length - 3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                CustomTypefaceSpan n = new CustomTypefaceSpan("",dinTypeFace);
                ss.setSpan(n, 0, length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                player.videoShowSize.setText(ss);
            }
        }catch (Exception e){

        }

        // One-element array so the icon callback, which runs later, can pass the thumbnail URL to
        // the share listeners created before it. It is filled only by that callback, not on a
        // thumbnail cache hit, and stays null until then.
        final String[] imageUrlHolder = new String[]{null};
        // Data position captured once at bind time; subtracting the header rows makes it match the
        // URL cache keys.
        final int position = holder.getAdapterPosition() - getHeaderLayoutCount();
        // Routes clicks on the uploader area and the follow button to the adapter's child click
        // listener.
        holder.addOnClickListener(R.id.uper_content);
        holder.addOnClickListener(R.id.likeLayOut);

        // Share from this listener opens the share dialog directly; when the thumbnail URL is
        // known, Glide first downloads it so the dialog receives a local file path.
        player.setOnBackPressClick(new JZVideoPlayer.OnBackPressClick() {
            @Override
            public void onShare(boolean flag) {
                // A new dialog per share, given the video type, sid and title before it is shown.
                final FreeShareCenterDialog dialog = FreeShareCenterDialog.newInstance();
                dialog.setType("Video");
                dialog.setId(item.getSid());
                dialog.setTitle(item.getZh_name());

                if (null != imageUrlHolder[0]) {
                    // downloadOnly fetches into Glide's cache and hands back a File, hence the
                    // cast in onResourceReady.
                    Glide.with(mContext).load(imageUrlHolder[0]).downloadOnly(new SimpleTarget() {
                        /**
                         * The method that will be called when the resource load has finished.
                         *
                         * @param resource          the loaded resource.
                         * @param glideAnimation
                         */
                        @Override
                        public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                            showShareDialog((File) resource, glideAnimation);
                        }

                        public void showShareDialog(File resource, GlideAnimation<? super File> glideAnimation) {
                            String absolutePath = resource.getAbsolutePath();
                            dialog.setAbsolutePath(absolutePath);
                            // Requires the context to be an AppCompatActivity; the tag names the
                            // dialog in its fragment manager.
                            dialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                        }
                    });
                } else {
                    // With no thumbnail URL the dialog opens without an image path.
                    dialog.show(((AppCompatActivity)mContext).getSupportFragmentManager(), "freeShareCenterDialog");
                }
            }

            @Override
            public void onBack() {

            }
        });

        // Forwards a tap on the player container with the adapter position read at click time,
        // which counts header rows, unlike the bind-time position.
        player.setOnVideoPlayerContainerClickListener(new JZVideoPlayerStandard.OnVideoPlayerContainerClickListener() {
            @Override
            public void videoPlayerContainerClick() {
                if (callback != null) {
                    callback.onContainerClick(holder.getAdapterPosition());
                }
            }
        });
        // On a start click this logs video_endplay for the previously clicked video unless a pause
        // already ended it, makes this item the last played, logs video_startplay and records play
        // history.
        player.setOnStartClickVideoPlay(new AutoCompleteAfterFullscreen.OnStartClickListener() {
            @Override
            public void onStartClick() {
                if (callback != null) {
                    callback.onVideoStart(item.getSid());
                }
                // Stores the bind-time data position on the player.
                player.positionInList = position;    //游标， 在列表中的位置


                /*记录视频结束播放*/
                if(null != lastPlayedItem && !isPaused){
                    // Stops the ticker so playDuration stays at the value reported for the
                    // previous video.
                    progressHandler.removeMessages(0);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("video_name", lastPlayedItem.getZh_name());
                        params.put("video_id", lastPlayedItem.getSid());
                        params.put("uper_name", lastPlayedItem.getUper_nickename());
                        params.put("uper_id", lastPlayedItem.getUper_sid());
                        params.put("video_category", lastPlayedItem.getZh_name());
                        params.put("video_play_duration", playDuration);     // 视频播放的时长（整数，单位：秒）
                        params.put("current_module_sort", lastPlayedPosition);        //当前话题在页面的位置
                        params.put("current_page", currentPage);            // 当前页面名称
                        params.put("scene_id", "homeRecommend");
                        params.put("exp_id", "sensors_rec");
                        params.put("video_classification_first", currentPage);   //一级分类名称
                        params.put("log_id", lastPlayedItem.getLog_id());
                        params.put("retrieve_id", lastPlayedItem.getRetrieve_id());
                        params.put("strategy_id", lastPlayedItem.getStrategy_id());
                        params.put("total_duration", VideoDownloader.getVideoInfo(lastPlayedItem.getVideo_file()).getDuration()); //视频总时长

                        // Inner try means a failure reading the previous player's progress skips
                        // only play_bar and video_recommendation, keeping the rest of the event.
                        try {
                            // Progress divided by 100: a progress of 37 is reported as 0.37.
                            params.put("play_bar",lastPlayedPlayer.progressBar.getProgress()*1.0/100);
                            // True only when log_id is exactly the empty string.
                            params.put("video_recommendation", "".equals(lastPlayedItem.getLog_id()));                         // 是否是推荐视频
                        }catch (Exception e){
                            e.printStackTrace();

                        }

                        // is_autoplay is true only when the previously played row's data index equals
                        // VideoListHomeFragment.autoPosition.
                        if (VideoListHomeFragment.autoPosition == lastPlayedPosition){
                            params.put("is_autoplay", true);
                        }else {
                            params.put("is_autoplay", false);
                        }

                        params.put("is_replay", false);
                        params.put("topic_id", lastPlayedItem.getTopic().getSid());
                        params.put("topic_name", lastPlayedItem.getTopic().getName());

                    } catch (Exception e) {
                        // Any exception in this block is caught, and the keys put before it are
                        // still sent by logEvent below.
                        e.printStackTrace();
                    }

                    EventTracker.logEvent("video_endplay", params);

                    // The reset value is counted again from zero once onStart restarts the ticker.
                    playDuration = 0;
                    lastPlayedItem = item;
                }else {
                    // First start click, or the previous video was already ended by onPause: no
                    // end event is logged.
                    lastPlayedItem = item;
                }
                // Position and player are stored for the end event of the next start click.
                lastPlayedPosition = position;
                lastPlayedPlayer = player;

                /*记录视频开始播放*/
                try {

                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("video_category", item.getZh_name());
                    params.put("current_page", currentPage);            // 当前页面名称
                    params.put("video_classification_first", currentPage);   //一级分类名称
                    params.put("current_module_sort", position);        //当前话题在页面的位置
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    // Compares the current row's bind-time position with the fragment's static
                    // autoPosition.
                    if (VideoListHomeFragment.autoPosition == position){
                        params.put("is_autoplay", true);
                    }else {
                        params.put("is_autoplay", false);
                    }
                    params.put("is_replay", false);
                    params.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()); //视频总时长
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    // Topic fields are put only when the item has a topic.
                    if (item.getTopic() != null) {
                        params.put("topic_id", item.getTopic().getSid());
                        params.put("topic_name", item.getTopic().getName());
                    }
                    // True only when log_id is exactly the empty string.
                    params.put("video_recommendation", "".equals(item.getLog_id()));

                    EventTracker.logEvent("video_startplay", params);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    // A failure while recording play history is printed and does not stop the
                    // start click handling.
                    PlayHistoryRecorder.record(item);  //记录播放历史
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        // Player-control analytics: onOpenWindow, onPlayStart, onPlayPause and onBack each log a
        // watchClick event whose buttonName names the control; onCloseWindow does nothing and
        // onShare forwards to the listener.
        player.setOnUserChangeMediaPlayer(new JZVideoPlayer.OnUserChangeMediaPlayer() {
            @Override
            public void onOpenWindow() {
                // Fullscreen opened: buttonName 全屏, with is_autoplay and is_replay fixed to false.
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()); //视频总时长
                    // The page name gets 列表 appended for watchClick events.
                    params.put("current_page", currentPage+"列表");            // 当前页面名称
                    params.put("adjust_type", "视频调节");            // 操作类型：播放调节、视频调节
                    params.put("buttonName", "全屏");     // 开始、全屏、暂停、返回
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("is_autoplay", false);
                    params.put("is_replay", false);
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());

                    EventTracker.logEvent("watchClick", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCloseWindow() {
            }

            // Play button pressed: buttonName 开始.
            @Override
            public void onPlayStart() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()); //视频总时长
                    params.put("current_page", currentPage+"列表");            // 当前页面名称
                    params.put("adjust_type", "视频调节");            // 操作类型：播放调节、视频调节
                    params.put("buttonName", "开始");     // 开始、全屏、暂停、返回
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());

                    EventTracker.logEvent("watchClick", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Pause pressed: buttonName 暂停.
            @Override
            public void onPlayPause() {
                try {
                    JSONObject params = new JSONObject();
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()); //视频总时长
                    params.put("current_page", currentPage+"列表");            // 当前页面名称
                    params.put("adjust_type", "视频调节");            // 操作类型：播放调节、视频调节
                    params.put("buttonName", "暂停");     // 开始、全屏、暂停、返回
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());

                    EventTracker.logEvent("watchClick", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Back pressed: buttonName 返回, and adjust_type is 播放调节 rather than the 视频调节 used by
            // the other controls.
            @Override
            public void onBack() {
                try {
                    JSONObject params = new JSONObject();

                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()); //视频总时长
                    params.put("current_page", currentPage+"列表");            // 当前页面名称
                    params.put("adjust_type", "播放调节");            // 操作类型：播放调节、视频调节
                    params.put("buttonName", "返回");     // 开始、全屏、暂停、返回
                    params.put("video_recommendation", "".equals(item.getLog_id()));
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());

                    EventTracker.logEvent("watchClick", params);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onShare(String title) {

                if (callback != null) {
                    // Passes the title, bind-time data position and thumbnail URL, which is null
                    // if the icon callback has not yet run.
                    callback.onVideoShare(title, position, imageUrlHolder[0]);
                }
            }
        });

        // Playback state callbacks: start and pause drive the shared session fields and ticker,
        // error and the no-source case re-resolve the URL, and end sets a flag.
        player.setOnMediaChangeListener(new JZVideoPlayer.OnMediaChangeListener() {

            @Override
            public void onStart() {
                // Only the first start after a pause, or the very first start, resets the counter;
                // later reports while playing are ignored.
                if (isPlaying) return;
                isPlaying = true;
                isPaused = false;
                playDuration = 0;
                // Removing first keeps a single ticker chain. sendEmptyMessage fires at once, so
                // playDuration is 4 immediately, 8 after 4 seconds and 12 after 8 seconds.
                progressHandler.removeMessages(0);
                progressHandler.sendEmptyMessage(0);
                //记录当前播放窗口
                setCurrentPlayer(player);
            }

            @Override
            public void onPause() {
                // A second pause report without a start in between logs nothing.
                if (isPaused){
                    return;
                }
                isPaused = true;
                isPlaying = false;
                // Stops the ticker before playDuration is read, so the reported value does not
                // change while the event is built.
                progressHandler.removeMessages(0);
                /*记录视频结束播放*/
                JSONObject params = new JSONObject();
                try {
                    params.put("video_name", item.getZh_name());
                    params.put("video_id", item.getSid());
                    params.put("uper_name", item.getUper_nickename());
                    params.put("uper_id", item.getUper_sid());
                    params.put("video_category", item.getZh_name());
                    params.put("video_play_duration", playDuration);     // 视频播放的时长（整数，单位：秒）
                    params.put("current_module_sort", position);        //当前话题在页面的位置
                    params.put("current_page", currentPage);            // 当前页面名称
                    params.put("video_classification_first", currentPage);   //一级分类名称
                    params.put("scene_id", "homeRecommend");
                    params.put("exp_id", "sensors_rec");
                    params.put("log_id", item.getLog_id());
                    params.put("retrieve_id", item.getRetrieve_id());
                    params.put("strategy_id", item.getStrategy_id());
                    params.put("total_duration", VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()); //视频总时长

                    try {
                        // Progress divided by 100: a progress of 37 is reported as 0.37.
                        params.put("play_bar",player.progressBar.getProgress()*1.0/100);
                        params.put("video_recommendation", "".equals(item.getLog_id()));                         // 是否是推荐视频
                    }catch (Exception e){
                        e.printStackTrace();

                    }
                    params.put("topic_id", item.getTopic().getSid());
                    params.put("topic_name", item.getTopic().getName());

                    if (VideoListHomeFragment.autoPosition == position){
                        params.put("is_autoplay", true);
                    }else {
                        params.put("is_autoplay", false);
                    }

                    params.put("is_replay", false);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Logged even when the try ended early, with whichever keys were put.
                EventTracker.logEvent("video_endplay", params);

                // Cleared so the next session counts from zero.
                playDuration = 0;
            }

            // After a player error the video URL is resolved again; the new URL is cached and
            // installed straight into JZMediaManager rather than through setUp.
            @Override
            public void onError() {
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        // Overwrites the cached URL for this position with the newly resolved one.
                        videoUrls.put(position, url);
                        LinkedHashMap map = new LinkedHashMap();
                        map.put(JZVideoPlayer.URL_KEY_DEFAULT, url);
                        // Data source is a one-entry array holding a map with the URL under
                        // URL_KEY_DEFAULT; index 0 below picks that entry.
                        Object[] dataSourceObjects = new Object[]{map};
                        player.dataSourceObjects = dataSourceObjects;
                        JZMediaManager.setDataSource(dataSourceObjects);
                        JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, 0));
                    }


                    @Override
                    public void onImageUrlReady(String url, String type) {
                    }
                });
                try {
                    // Both arguments come from video_file, read with the keys "key" and ""
                    // respectively.
                    videoDownloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    // Download errors reported through this listener show a no-network toast.
                    videoDownloader.setErrorListener(new VideoDownloader.ErrorListener() {
                        @Override
                        public void onError(String message) {
                            ToastUtils.showToast(mContext,"当前无网络，请检查网络设置");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onEnd() {
               // Sets a static flag on VideoHomeFragment when playback ends; nothing else happens
               // here.
               VideoHomeFragment.isClickShare = true;
            }

            // Resolves the video and subtitle URLs again. When the video URL arrives it calls
            // setUp and clicks the start button, so playback begins without another tap; unlike
            // the bind-time callback it does not check the player tag.
            @Override
            public void onClickNull() {
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {
                        switch (type) {
                            case "video":
                                videoUrls.put(position, url);
                                player.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_LIST, name, finalSubtitleLabels);
                                // Clicking start after setUp starts playback of the URL just set.
                                player.startButton.performClick();
                                break;
                            case "srt": {
                                // encode the path to get a valid filename
                                final String srtUrl = url;
                                // Base64 of the URL path makes a file name that is the same for
                                // the same subtitle path, so a subtitle always lands in the same
                                // cache file.
                                final String filename = Base64Utils.encode(Uri.parse(srtUrl).getPath());
                                File externalCacheDir = mContext.getExternalCacheDir();
                                // Falls back to the internal cache directory when external storage
                                // is unavailable and getExternalCacheDir returns null.
                                String absolutePath = externalCacheDir != null ?
                                    externalCacheDir.getAbsolutePath() : mContext.getCacheDir().getAbsolutePath();
                                // The OkGo tag labels the request with the file name, so it can be
                                // cancelled by that tag.
                                OkGo.get(srtUrl)
                                        .tag(filename)
                                        .execute(new FileCallback(absolutePath,
                                                filename + ".srt") {
                                            @Override
                                            public void onSuccess(File file, Call call, Response response) {
                                                applySubtitle(file, call, response);
                                            }

                                            public void applySubtitle(File file, Call call, Response response) {
                                                String path = file.getAbsolutePath();
                                                // Hands the local .srt path to the player.
                                                player.setSubTitle(path);
                                            }

                                            @Override
                                            public void onError(Call call, Response response, Exception e) {
                                                // Keeps the library's default error handling; the
                                                // subtitle is simply not set.
                                                super.onError(call, response, e);
                                            }

                                            @Override
                                            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                            }
                                        });
                            }
                            break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {
                    }
                });
                try {
                    videoDownloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
                    // The subtitle is requested with values read from video_file the same way as
                    // the video.
                    videoDownloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"), VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");
                    videoDownloader.setErrorListener(new VideoDownloader.ErrorListener() {
                        @Override
                        public void onError(String message) {
                            ToastUtils.showToast(mContext,"当前无网络，请检查网络设置");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Storage key of the thumbnail, paired below with the thumbnail bucket sid.
        String thumbUrl = item.getThumb_file_key();
        // One callback for all bind-time requests, dispatched on type: video and srt in
        // onUrlReady, icon and userIcon in onImageUrlReady.
        VideoDownloader.DownloadCallback downloadCallback = new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {
                switch (type) {
                    case "video":
                        // The URL is cached before the tag check, so a result that arrives after
                        // rebinding is still kept for its position.
                        videoUrls.put(position, url);
                        // Skips setUp when this player now shows another item, so a late result
                        // cannot replace the new item's video.
                        if (player.getTag(R.id.videoplayer) != item) break;
                        // Sets the player up in list-window mode with the title and the subtitle
                        // labels computed at bind time.
                        player.setUp(url, JZVideoPlayerStandard.SCREEN_WINDOW_LIST, name, finalSubtitleLabels);
                        break;
                    case "srt": {
                        // encode the path to get a valid filename
                        final String srtUrl = url;
                        final String filename = Base64Utils.encode(Uri.parse(srtUrl).getPath());
                        File externalCacheDir = mContext.getExternalCacheDir();
                        String absolutePath = externalCacheDir != null ?
                            externalCacheDir.getAbsolutePath() : mContext.getCacheDir().getAbsolutePath();
                        OkGo.get(srtUrl)
                                .tag(filename)
                                .execute(new FileCallback(absolutePath,
                                        filename + ".srt") {
                                    @Override
                                    public void onSuccess(File file, Call call, Response response) {
                                        applySubtitle(file, call, response);
                                    }

                                    public void applySubtitle(File file, Call call, Response response) {
                                        String path = file.getAbsolutePath();
                                        // Same tag check for subtitles: a late file for another
                                        // item is not attached.
                                        if (player.getTag(R.id.videoplayer) != item) return;
                                        player.setSubTitle(path);
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }

                                    @Override
                                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                                    }
                                });
                    }
                    break;
                    default:
                        break;
                }
            }

            @Override
            public void onImageUrlReady(String url, String type) {
                switch (type) {
                    case "icon":
                        // The URL is stored for sharing and cached before the tag check, so a
                        // later rebind of this position uses the cache.
                        imageUrlHolder[0] = url;
                        thumbUrls.put(position, url);
                        if (player.getTag(R.id.videoplayer) != item) break;
                        try {
                            // Loaded with the application context and disk cache strategy ALL; a
                            // failure only prints the stack trace.
                            Glide.with(KSJApp.getAppContext()).load(url)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                                    .into(player.thumbImageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "userIcon":
                        // Topic icon is applied only while the row still shows this item, falling
                        // back to the default user icon when loading fails.
                        if (player.getTag(R.id.videoplayer) != item) break;
                        ImageView userIcon = (ImageView) holder.getView(R.id.uper_icon);
                        Glide.with(KSJApp.getAppContext()).load(url).error(R.mipmap.default_user_icon).into(userIcon);
                    default:
                        break;
                }
            }
        };
        // A single downloader, sharing downloadCallback, serves all the requests of this bind.
        VideoDownloader downloader = new VideoDownloader(downloadCallback);
        item.getLike_count();
        item.getComment_count();
        item.getPublish_time();
        item.getIs_liked();

        // Topic name and intro, or empty text when the video has no topic.
        holder.setText(R.id.userp_nickName, item.getTopic() != null ? item.getTopic().getName() : "");
        holder.setText(R.id.topic_intro, item.getTopic() != null ? item.getTopic().getIntro() : "");

        // Null without a topic; it is only requested when a topic exists.
        String userIconUrl = item.getTopic() != null ? item.getTopic().getIcon_file_key() : null;

        // The thumbnail comes from the cache when present, otherwise it is requested. The user
        // icon (when the video has a topic) and subtitle are requested on every bind, and the
        // video URL only when it is not cached.
        try {
            // A cached thumbnail URL is loaded straight away, skipping the icon request.
            String cachedThumbUrl = thumbUrls.get(position);
            if (cachedThumbUrl != null) {
                Glide.with(mContext).load(cachedThumbUrl)
                        .dontAnimate()
                        .into(player.thumbImageView);
            } else {
                // The thumbnail bucket sid is passed with the key.
                downloader.download(thumbUrl, item.getThumb_bucket_sid(), "icon");
            }
            // 用户头像
            if (item.getTopic() != null)
            downloader.download(userIconUrl, item.getTopic().getIcon_bucket_sid()+"","userIcon");
            // 未缓存播放地址时才请求
            if (videoUrls.get(position) == null)
            downloader.download(VideoDownloader.getVideoFileValue(item.getVideo_file(), "key"), VideoDownloader.getVideoFileValue(item.getVideo_file(), ""), "video");
            // Unlike the video URL, the subtitle has no cache and is requested on every bind.
            downloader.download(VideoDownloader.getSubtitleValue(item.getVideo_file(), "key"), VideoDownloader.getSubtitleValue(item.getVideo_file(), ""), "srt");

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Any failure reading or formatting the duration only prints the stack trace and
            // leaves the label unchanged.
            String durationText = DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration());
            player.videoDuration.setTypeface(dinTypeface);
            player.videoDuration.setText(durationText);
        }catch (Exception e){

            e.printStackTrace();
        }
    }


    /**
     * Listener for container clicks, play starts and share requests; may be left unset.
     */
    public void setCallback(VideoActionListener callback) {
        this.callback = callback;
    }

    /**
     * Returns the cache itself, so changes made by the caller affect later binds.
     */
    public SparseArray<String> getVideoUrls() {
        return videoUrls;
    }

    /**
     * Returns the cache itself, so changes made by the caller affect later binds.
     */
    public SparseArray<String> getThumbUrls() {
        return thumbUrls;
    }

    /**
     * Name used in later analytics events; events already logged are not changed.
     */
    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Only replaces the list; strip rows show it the next time they bind.
     */
    public void setItems(List<VideoListAllBean.ItemsBean> items){
        this.items = items;
    }

    /**
     * Replaces the list and rebinds every row, so a visible strip row picks it up at once.
     */
    public void setItemsAndNotify(List<VideoListAllBean.ItemsBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Called by the base adapter for each row; all binding is done in bindVideoItem.
     */
    @Override
    protected void convert(BaseViewHolder holder, VideoListAllBean.ItemsBean item) {
        bindVideoItem(holder, item);
    }

    /**
     * Host callbacks for player rows, invoked from the listeners installed in bindVideoItem.
     */
    public interface VideoActionListener {
        /**
         * Adapter position read at click time, header rows included.
         */
        void onContainerClick(int adapterPosition);

        /**
         * Receives the sid of the item whose start button was clicked, before any analytics are
         * logged.
         */
        void onVideoStart(String sid);

        /**
         * cover is the thumbnail URL, or null when the icon callback has not run for this bind.
         */
        void onVideoShare(String itemId, int adapterPosition, String cover);
    }
}
