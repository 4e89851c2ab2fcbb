/*
 * Binds a row of followed-topic icons. The first and last positions show fixed drawables, and
 * every position between them shows the topic's avatar, resolved via VideoDownloader and loaded
 * with Glide. A fresh token object is tagged on the icon on every bind. The asynchronous callback
 * loads the avatar only if the icon still carries that token. Every position registers the icon
 * tap with the base adapter's child click handling.
 */
package com.cysavan.kanshijie.adapter.topic;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class HomeTopTopicAdapter extends BaseQuickAdapter<TopicFollowedBean.ItemsBean, BaseViewHolder> {
    public HomeTopTopicAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicFollowedBean.ItemsBean item) {
        bindTopTopicItem(helper, item);
    }

    protected void bindTopTopicItem(BaseViewHolder holder, TopicFollowedBean.ItemsBean item) {
        ImageView icon = holder.getView(R.id.uper_icon);
        // A new object per bind means that even rebinding the same item invalidates any lookup
        // still pending from an earlier bind.
        final Object bindToken = new Object();
        icon.setTag(R.id.uper_icon, bindToken);

        // Positions are compared with the data size directly, with no header offset; with a single
        // item, position 0 is both first and last and this first branch wins.
        if (holder.getAdapterPosition() == 0) {
            // Clears the previous avatar before the fixed drawable loads; caching is off because
            // the image comes from a resource.
            icon.setImageBitmap(null);
            Glide.with(KSJApp.getAppContext())
                .load(Integer.valueOf(R.mipmap.first_top_add_one))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(icon);
        } else if (holder.getAdapterPosition() == getData().size() - 1) {
            icon.setImageBitmap(null);
            Glide.with(KSJApp.getAppContext())
                .load(Integer.valueOf(R.mipmap.first_top_add_all))
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(icon);
        } else {
            // The placeholder is set immediately so a recycled icon does not keep another topic's
            // avatar while the URL resolves.
            icon.setImageResource(R.mipmap.app_login_icon);


            VideoDownloader downloader = new VideoDownloader(
                new VideoDownloader.DownloadCallback() {

                    @Override
                    public void onImageUrlReady(String imgUrl, String tag) {
                        // The icon has been rebound since this lookup began, so the stale URL is
                        // ignored.
                        if (icon.getTag(R.id.uper_icon) != bindToken) {
                            return;
                        }
                        Glide.with(KSJApp.getAppContext())
                                .load(imgUrl)
                                .placeholder(R.mipmap.app_login_icon)
                                .error(R.mipmap.app_login_icon)

                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(icon);

                    }

                    @Override
                    public void onUrlReady(String videoUrl, String tag) {

                    }
                });
            try {
                // 获取头像地址
                downloader.download(
                    // 图片
                    item.getIcon_file_key(),
                    // 查询头像地址所需 Bucket
                    item.getIcon_bucket_sid(),
                    // 此处标注为“userIcon”
                    "userIcon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
            // Registered for every position, including the two fixed first and last ones.
            holder.addOnClickListener(R.id.uper_icon);

    }
}
