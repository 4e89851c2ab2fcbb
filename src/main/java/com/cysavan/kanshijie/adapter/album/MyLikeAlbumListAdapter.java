/*
 * Binds each liked-album row: it fills in the album's name and description and asks
 * VideoDownloader for the thumbnail URL, which Glide loads into the row image. Rows are reused and
 * the URL arrives later, so each bind tags the image view with a fresh token. The callback loads
 * the image only if the tag is still that token.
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

public class MyLikeAlbumListAdapter extends BaseQuickAdapter{

    public MyLikeAlbumListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, Object item) {
        // Every element must be an AlbumListBean.ItemsBean, or the cast throws.
        bindAlbum(helper, (AlbumListBean.ItemsBean) item);
    }

    protected void bindAlbum(BaseViewHolder helper, AlbumListBean.ItemsBean item) {
        final ImageView albumImage = (ImageView) helper.getView(R.id.album_image);
        // A new object for each bind, compared by identity. If the view has since been bound to
        // another album, the tag differs and this late URL is dropped.
        final Object bindToken = new Object();
        albumImage.setTag(R.id.album_image, bindToken);
        final TextView albumTitle = (TextView) helper.getView(R.id.video_title);
        albumTitle.setText(item.getName());
        helper.setText(R.id.album_des, item.getDescription());
        VideoDownloader imageDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(final String url, String type) {
                if (albumImage.getTag(R.id.album_image) != bindToken) {
                    return;
                }
                Glide.with(KSJApp.getAppContext())
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(albumImage);
            }
        });
        try {
            // A failure to start the request is printed, and no new image is loaded.
            imageDownloader.download(item.getThumb_file_key(), item.getThumb_bucket_sid(), "icon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
