/*
 * Binds rows of a hot-album grid, each with a cover image, a region badge and a Chinese title
 * whose first line is indented to clear the badge. bindItem starts two downloads with one
 * VideoDownloader, marked icon and textIcon, and the callback routes each image by that type. The
 * indent depends on where the badge is laid out, so it is computed in posted runnables: once at
 * bind time and again after the badge image loads.
 */
package com.cysavan.kanshijie.adapter.album;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.LeadingMarginSpan;
import android.view.View;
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
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

public class VideoAlbumHotAdapter extends BaseQuickAdapter<VideoListAllBean.ItemsBean, BaseViewHolder> {

    public VideoAlbumHotAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoListAllBean.ItemsBean item) {
        bindItem(helper, item);
    }

    // 设置数据
    protected void bindItem(BaseViewHolder holder, final VideoListAllBean.ItemsBean item) {


        final TextView nameView = (TextView) holder.getView(R.id.album_video_name);
        final ImageView imageView = (ImageView) holder.getView(R.id.icon);
        final ImageView textIconView = (ImageView) holder.getView(R.id.text_icon);
        // The bound item is stored on the title view so that a late badge callback can tell
        // whether this row has since been rebound to another item.
        nameView.setTag(R.id.album_video_name, item);

        // Posting waits for the badge view to be laid out. Before that, getLeft and
        // getMeasuredWidth are still 0 and the indent would be only the margin.
        textIconView.post(new Runnable() {
            @Override
            public void run() {
                nameView.setText(buildIndentedTitle(item.getZh_name(), textIconView));
            }
        });

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(String url, String type) {

                // The switch expects type to match the third argument given to download below.
                switch (type) {

                    case "icon":

                        // 设置封面图
                        Glide.with(KSJApp.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);

                        break;

                    case "textIcon":

                        // 设置地区徽标
                        Glide.with(KSJApp.getAppContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(textIconView);

                        // textIcon设置之后再设置文字缩进
                        textIconView.post(new Runnable() {
                            @Override
                            public void run() {

                                // Drops the update when the recycled row now holds a different
                                // item, which would otherwise get this item's title.
                                if (nameView.getTag(R.id.album_video_name) != item) {
                                    return;
                                }
                                nameView.setText(buildIndentedTitle(item.getZh_name(), textIconView));
                            }
                        });

                        break;
                }
            }

        });

        // If getArea returns null, the exception is caught after the cover request was already
        // made, so only the badge is skipped.
        try {

            // 获取封面图
            videoDownloader.download(item.getThumb_file_key(), item.getThumb_bucket_sid(), "icon");

            // 获取地区徽标
            videoDownloader.download(item.getArea().getBadge_file_key(), item.getArea().getBadge_bucket_sid(), "textIcon");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 设置标题与icon间距
    private SpannableString buildIndentedTitle(String title, View view) {

        // title must be non-null, since trim is called on it.
        SpannableString spannableString = new SpannableString(title.trim());

        // The first-line indent is the badge's right edge plus its right margin. For example, left
        // 10, width 40 and rightMargin 8 give 58 px. The cast requires the badge to sit in an
        // AutoFrameLayout.
        int indent = view.getLeft() + view.getMeasuredWidth() + ((AutoFrameLayout.LayoutParams) view.getLayoutParams()).rightMargin;

        // LeadingMarginSpan.Standard(indent, 0) shifts only the first line, so wrapped lines start
        // at the left edge under the badge.
        spannableString.setSpan(new LeadingMarginSpan.Standard(indent, 0), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE) ;

        return spannableString;
    }
}
