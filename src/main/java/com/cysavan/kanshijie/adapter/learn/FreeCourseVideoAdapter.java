/*
 * Binds video items with a thumbnail, a name, a play icon and a duration shown in a DIN typeface
 * that the constructor loads once. Each bind shows the play icon and duration, sets both texts,
 * and starts a thumbnail download whose callback loads the reported URL into video_image with
 * Glide.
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

public class FreeCourseVideoAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {


    private final Typeface typeface;

    public FreeCourseVideoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(final BaseViewHolder holder, final VideoListAllBean.ItemsBean itm) {
        // setGone(id, true) makes the play icon and duration visible on every bind.
        holder.setGone(R.id.video_play, true);
        holder.setGone(R.id.video_duration, true);

        // This runs before the try below, so an exception from reading the video info leaves the
        // bind before the name and thumbnail are set.
        holder.setText(R.id.video_duration, DurationFormatter.format(VideoDownloader.getVideoInfo(itm.getVideo_file()).getDuration()));

        ((TextView) holder.getView(R.id.video_duration)).setTypeface(typeface);

        holder.setText(R.id.video_name, itm.getZh_name());
        // Final so the download callback can load into it.
        final ImageView videoplayer = (ImageView) holder.getView(R.id.video_image);
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {
            }

            @Override
            public void onImageUrlReady(String url, String type) {
                // The type is ignored, so any URL this downloader reports goes into the thumbnail
                // view, with Glide caching both source and resized results on disk.
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(videoplayer);
            }
        });
        try {
            // Only this download is guarded: a failure is printed, and the duration and name set
            // above remain.
            downloader.download(itm.getThumb_file_key(), itm.getThumb_bucket_sid(), "icon");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

}
