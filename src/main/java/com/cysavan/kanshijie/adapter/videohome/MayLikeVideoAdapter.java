/*
 * Binds "may like" video rows: title, view count, formatted duration and publish date. Each row
 * also gets a thumbnail whose file key is resolved through VideoDownloader before Glide loads it.
 * A fresh token on the thumbnail view makes a late callback from an earlier bind do nothing.
 */
package com.cysavan.kanshijie.adapter.videohome;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.video.UpUserVideoListBean;
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MayLikeVideoAdapter extends BaseQuickAdapter {
    public MayLikeVideoAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertVideo(helper, (UpUserVideoListBean) item);
    }

    protected void convertVideo(final BaseViewHolder holder, UpUserVideoListBean item) {
        String title_ch = item.getVideo_name_zh();
        String view_content = item.getView_count();
        String duration = item.getDuration();
        String in_time_lon = item.getPublish_time();
        // publish_time is in seconds, so it is multiplied by 1000 for Date and shown as
        // year-month-day.
        String in_time_normal = new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(in_time_lon) * 1000));
        // If the duration is null or not an integer, or formatting throws, the row shows "0"
        // instead of failing the bind.
        try {
            duration = DurationFormatter.format(Integer.parseInt(duration));
        } catch (Exception e) {
            duration = "0";
        }
        holder.setText(R.id.title_ch, title_ch);
        holder.setText(R.id.view_content, "播放量:" + view_content);
        holder.setText(R.id.duration, duration);
        holder.setText(R.id.in_time, in_time_normal);

        final String imgUrl = item.getThumb_file_key();
        final Object bindToken = new Object();
        // The tag is keyed by R.id.icon, so it does not clash with other tags on the same view.
        holder.getView(R.id.icon).setTag(R.id.icon, bindToken);
        try {
            new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String url, String type) {

                }

                @Override
                public void onImageUrlReady(String downUrl, String type) {
                    // The view is fetched again from the holder and checked against the token. If
                    // the holder was rebound for another item, its tag holds a newer token and
                    // this URL is skipped.
                    ImageView imageView = holder.getView(R.id.icon);
                    if (imageView.getTag(R.id.icon) != bindToken) {
                        return;
                    }
                    // Glide ties the load to the image view's context rather than the application.
                    final Context context = imageView.getContext();
                    Glide.with(context)
                            .load(downUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);// 图片加载
                }
            }).download(imgUrl, item.getThumb_bucket_sid(), "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
