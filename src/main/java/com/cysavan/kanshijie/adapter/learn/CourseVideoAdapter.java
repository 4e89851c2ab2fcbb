/*
 * Binds video list items that show a thumbnail, a topic icon, the topic name and intro, the video
 * name and the duration, with click targets on the follow layout and the uploader area. Each bind
 * creates a VideoDownloader whose callback routes the two image URLs by type to the two image
 * views. It then formats the video's duration in a DIN typeface that the constructor loads once.
 */
package com.cysavan.kanshijie.adapter.learn;

import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.VideoListAllBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;

import java.util.List;

public class CourseVideoAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {


    /**
     * Loaded once per adapter instance from assets and applied to each duration view.
     */
    private final Typeface typeface;

    public CourseVideoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        // createFromAsset throws if the font asset cannot be found, so construction fails before
        // any bind.
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        bindItem(helper,item);
    }


    protected void bindItem(final BaseViewHolder holder, final VideoListAllBean.ItemsBean itm) {
        // The whole bind sits in one try with an empty catch, so an exception at any step, such as
        // a null topic, skips the remaining steps with nothing logged and leaves the row partly
        // filled.
        try {

            // setGone(id, visible) shows the follow layout when is_followed is anything but 1 and
            // hides it when it is 1.
            holder.setGone(R.id.likeLayOut, 1 != itm.getTopic().getIs_followed());
            // Clicks on these child views go to the adapter's item-child click listener, which
            // tells them apart by view id.
            holder.addOnClickListener(R.id.likeLayOut);
            holder.addOnClickListener(R.id.uper_content);
            ImageView videoplayer = (ImageView) holder.getView(R.id.videoplayer);
            ImageView uper_icon = (ImageView) holder.getView(R.id.uper_icon);
            holder.setText(R.id.userp_nickName, itm.getTopic().getName());
            holder.setText(R.id.topic_intro, itm.getTopic().getIntro());
            holder.setText(R.id.video_name, itm.getZh_name());
            // Clears the recycled thumbnail so the previous row's image is not shown while the new
            // URL loads.
            videoplayer.setImageBitmap(null);
            VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String url, String type) {
                }

                @Override
                public void onImageUrlReady(String url, String type) {

                    // The type string passed to download picks the view: "icon" fills the
                    // thumbnail and "topicIcon" fills the uploader icon.
                    switch (type) {
                        case "icon":
                            Glide.with(KSJApp.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(videoplayer);
                            break;
                        case "topicIcon":
                            Glide.with(KSJApp.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(uper_icon);
                            break;
                    }
                }
            });

            downloader.download(itm.getThumb_file_key(), itm.getThumb_bucket_sid(), "icon");
            downloader.download(itm.getTopic().getIcon_file_key(), itm.getTopic().getIcon_bucket_sid(), "topicIcon");

            // The duration comes from VideoDownloader.getVideoInfo on the item's video file, and
            // DurationFormatter turns it into display text.
            holder.setText(R.id.video_duration, DurationFormatter.format(VideoDownloader.getVideoInfo(itm.getVideo_file()).getDuration()));

            ((TextView) holder.getView(R.id.video_duration)).setTypeface(typeface);
        }catch (Exception e) {

        }
    }
}
