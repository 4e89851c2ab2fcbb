/*
 * Binds the channel grid. Every row first gets a local placeholder drawable chosen by its adapter
 * position, plus the channel name. For ChannelListBean.ItemsBean rows, bindItem then replaces the
 * placeholder with the channel icon once VideoDownloader reports its address. convert accepts
 * either plain strings, which get only the placeholder and name, or these item beans.
 */
package com.cysavan.kanshijie.adapter.channel;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.channel.ChannelListBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class AllChannelAdapter extends BaseQuickAdapter {

    public AllChannelAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // AllChannelActivity gives the channel names alone: such a row keeps its placeholder and
        // shows the name, as there is no icon to download.
        if (item instanceof String) {
            // The drawable name comes from the position: position 3, for example, looks up mipmap
            // item_channel_3. getIdentifier returns 0 for a missing name and getDrawable then
            // throws, so each shown position needs such a resource.
            helper.setImageDrawable(R.id.imageView, mContext.getResources().getDrawable(mContext.getResources().getIdentifier("item_channel_" + helper.getAdapterPosition(), "mipmap", mContext.getPackageName())));
            helper.setText(R.id.title, (String) item);
            return;
        }
        // Anything that is neither a String nor a ChannelListBean.ItemsBean throws
        // ClassCastException here.
        bindItem(helper, (ChannelListBean.ItemsBean)item);
    }

    // 设置数据
    protected void bindItem(BaseViewHolder holder, ChannelListBean.ItemsBean item) {

        // 先按位置显示本地的频道占位图
        holder.setImageDrawable(R.id.imageView, mContext.getResources().getDrawable(mContext.getResources().getIdentifier("item_channel_" + holder.getAdapterPosition(), "mipmap", mContext.getPackageName())));
        holder.setText(R.id.title, item.getName());

        final ImageView imageView = (ImageView)holder.getView(R.id.imageView);

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            // Glide replaces the position-based placeholder set above once the icon URL arrives.
            @Override
            public void onImageUrlReady(String url, String type) {

                // 设置频道图标
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
        });

        try {

            // 获取频道图标
            videoDownloader.download(item.getIcon_file_key(), item.getIcon_bucket_sid(), "icon");

        } catch (Exception e) {
            // If the download cannot start, the error is logged and the row keeps its placeholder.
            e.printStackTrace();
        }
    }
}
