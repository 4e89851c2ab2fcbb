/*
 * Binds search results into list rows: the title, with the current keyword highlighted, the
 * description and a cover image. convert casts each item to SearchAlbumBean.ItemsBean and passes
 * it to bindItem. bindItem asks a VideoDownloader for the cover address and loads it with Glide
 * when the callback fires. setKeyword only changes what later binds highlight, so rows already on
 * screen keep their text until they are bound again.
 */
package com.cysavan.kanshijie.adapter.album;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.album.SearchAlbumBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;
import java.util.regex.Pattern;

public class SearchAlbumListAdapter extends BaseQuickAdapter {

    /**
     * Search term to highlight; while it is null, titles are shown plain.
     */
    private String keyword;

    public SearchAlbumListAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (SearchAlbumBean.ItemsBean)item);
    }

    // 设置数据
    protected void bindItem(BaseViewHolder holder, SearchAlbumBean.ItemsBean item) {

        ImageView newIcon = holder.getView(R.id.new_icon);
        // The new-item badge is hidden on every row of this list.
        newIcon.setVisibility(View.GONE);

        // replaceFirst matches the keyword as literal text and case-sensitively.
        // Only the first exact hit is wrapped, and with no hit the title is shown unchanged.
        if (this.keyword != null) {
            // 高亮第一个匹配的关键词
            holder.setText(R.id.video_title, Html.fromHtml(item.getName().replaceFirst(Pattern.quote(this.keyword),"<font color='#EB445A'>$0</font>")));

        } else {

            // With a keyword such as Cat, a name like Cat video becomes a red Cat followed by
            // plain video, because the whole string is passed through the HTML parser.
            holder.setText(R.id.video_title, item.getName());
        }

        holder.setText(R.id.album_des, item.getDescription());
        final ImageView imageView = (ImageView)holder.getView(R.id.album_image);
        // Each bind makes a fresh token and marks the ImageView with it. When a recycled view is
        // bound again it gets a new token, so the cover callback from its earlier bind finds a
        // different tag and returns instead of overwriting the new row.
        final Object bindToken = new Object();
        imageView.setTag(R.id.album_image, bindToken);

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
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
            e.printStackTrace();
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
