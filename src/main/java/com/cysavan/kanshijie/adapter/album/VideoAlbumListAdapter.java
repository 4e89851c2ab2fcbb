/*
 * Binds album list rows: the name, the description and a cover image fetched through
 * VideoDownloader and loaded with Glide. convert casts each item to AlbumListBean.ItemsBean and
 * delegates to bindItem. A per-bind token on the image view stops a slow cover callback from
 * landing in a row that has been recycled for another album.
 */
package com.cysavan.kanshijie.adapter.album;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.album.AlbumListBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class VideoAlbumListAdapter extends BaseQuickAdapter {

    public VideoAlbumListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Any item that is not an AlbumListBean.ItemsBean throws ClassCastException here.
        bindItem(helper, (AlbumListBean.ItemsBean)item);
    }

    // 设置数据
    protected void bindItem(BaseViewHolder holder, AlbumListBean.ItemsBean item) {

        holder.getView(R.id.album_image);

        TextView textView = (TextView)holder.getView(R.id.video_title);
        textView.setText(item.getName());

        holder.setText(R.id.album_des, item.getDescription());
        final ImageView imageView = (ImageView)holder.getView(R.id.album_image);
        final Object bindToken = new Object();
        // A recycled view gets a new token on each bind, so an older callback sees a different tag
        // and skips the load.
        imageView.setTag(R.id.album_image, bindToken);

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            // Only the image callback is used; video URL results are ignored.
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(String url, String type) {

                if (imageView.getTag(R.id.album_image) != bindToken) {
                    return;
                }
                // 设置封面图
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        });

        try {

            // 获取封面图
            videoDownloader.download(item.getThumb_file_key(), item.getThumb_bucket_sid(), "icon");

        } catch (Exception e) {
            // Failures while starting the download are only logged, and the image view keeps
            // whatever it last showed.
            e.printStackTrace();
        }
    }
}
