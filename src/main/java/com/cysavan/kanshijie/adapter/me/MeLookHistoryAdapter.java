/*
 * Binds watch-history rows from locally stored video records. Each row shows the formatted
 * duration in the DIN font, the title, and a thumbnail whose URL arrives later through a
 * VideoDownloader callback. A recycled row can be rebound before an earlier URL arrives. To handle
 * this, each bind tags the ImageView with a fresh token, and the callback loads the image only if
 * that tag is still in place.
 */
package com.cysavan.kanshijie.adapter.me;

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
import com.cysavan.kanshijie.util.VideoDownloader;
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.dao.VideoLocalDataBean;

import java.util.List;

public class MeLookHistoryAdapter extends BaseQuickAdapter {

    private final Typeface typeface;

    public MeLookHistoryAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
        typeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
           // The data list is raw, so each element is cast. Any other type throws
           // ClassCastException.
           VideoLocalDataBean item=(VideoLocalDataBean)o;
        bindHistory(baseViewHolder, item);
    }

    protected void bindHistory(BaseViewHolder holder, VideoLocalDataBean item) {
        // Passing false to setGone hides the play view on history rows.
        holder.setGone(R.id.video_play,false);
        // The duration is stored as a string. A non-numeric value throws NumberFormatException out
        // of the bind.
        holder.setText(R.id.video_duration, DurationFormatter.format(Integer.parseInt(item.getDuration())));
        ((TextView) holder.getView(R.id.video_duration)).setTypeface(typeface);
        holder.setText(R.id.video_name, item.getVideo_name_zh());
        final ImageView thumb = holder.getView(R.id.video_image);
        final Object bindToken = new Object();
        thumb.setTag(R.id.video_image, bindToken);

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String video) {

            }

            @Override
            public void onImageUrlReady(String url, String icon) {
                // A different token means the row was rebound since this request began, so this
                // stale URL must not overwrite the newer thumbnail.
                if (thumb.getTag(R.id.video_image) != bindToken) {
                    return;
                }
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(thumb);
            }
        });
        try {
            videoDownloader.download(item.getThumb_file_key(), item.getThumb_bucket_sid(), "icon");//下载图片
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



}
