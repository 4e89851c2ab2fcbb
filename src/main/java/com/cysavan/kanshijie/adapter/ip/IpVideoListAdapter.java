/*
 * Binds each video entry to its row view: the name is set at once, the thumbnail loads through
 * Glide when VideoDownloader reports an image URL, and the duration comes from the video file's
 * info. A fresh token on the image view lets thumbnail callbacks that arrive after the view was
 * rebound be dropped.
 */
package com.cysavan.kanshijie.adapter.ip;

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
import com.cysavan.kanshijie.util.time.DurationFormatter;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class IpVideoListAdapter extends BaseQuickAdapter {

    /**
     * Loaded once per adapter instance and shared by every duration label, so binding never
     * re-reads the font asset.
     */
    private final Typeface dinTypeface = Typeface.createFromAsset(KSJApp.getAppContext().getAssets(), "font/OSP-DIN.ttf");

    public IpVideoListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        // Unchecked cast: the data list must hold only ItemsBean objects, or binding throws
        // ClassCastException.
        VideoListAllBean.ItemsBean itemsBean = (VideoListAllBean.ItemsBean) item;
        bindItem(baseViewHolder, itemsBean);
    }

    protected void bindItem(BaseViewHolder holder, VideoListAllBean.ItemsBean item) {
        // Items alternate between left and right column spacing
        int type = (holder.getLayoutPosition() - getHeaderLayoutCount()) % 2;
        // Header rows are subtracted so the first data item counts as even; e.g. position 3 with
        // one header gives 2 % 2 = 0, showing left and hiding right.
        holder.setGone(R.id.left, type != 0);
        holder.setGone(R.id.right, type != 1);

        final ImageView image = holder.getView(R.id.video_image);
        // A new token per bind lets the async callback check, by identity, that the image view
        // still belongs to this item after recycling.
        final Object bindToken = new Object();
        image.setTag(R.id.video_image, bindToken);
        final TextView name = holder.getView(R.id.video_name);
        final TextView duration = holder.getView(R.id.video_duration);
        duration.setTypeface(dinTypeface);

        name.setText(item.getZh_name());
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onImageUrlReady(String fileUrl, String objectKey) {
                if (image.getTag(R.id.video_image) != bindToken) {
                    return;
                }
                Glide.with(KSJApp.getAppContext())
                        .load(fileUrl)
                        .dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
            }

            @Override
            public void onUrlReady(String fileUrl, String objectKey) {
            }
        });
        // An exception from the download or from reading video info is printed and swallowed; the
        // duration text then keeps what the recycled view last showed.
        try {
            downloader.download(item.getThumb_file_key(), item.getThumb_bucket_sid(), "icon");
            holder.setText(R.id.video_duration, DurationFormatter.format(VideoDownloader.getVideoInfo(item.getVideo_file()).getDuration()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
