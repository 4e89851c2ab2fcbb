/*
 * Binds followed-topic rows: name, intro, follow state on the small_like button, and an avatar
 * whose URL is resolved asynchronously through VideoDownloader and then loaded with Glide. The
 * item is stored as a tag on the icon before the lookup starts. The callback loads the image only
 * if the tag still references that same item, so a recycled row never receives another item's
 * avatar. Taps on the follow button and the avatar go through the base adapter's child click
 * handling.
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
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class CustomTopicItemAdapter extends BaseQuickAdapter<TopicAllListBean.ItemsBean.TopicsBean, BaseViewHolder> {
    public CustomTopicItemAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicAllListBean.ItemsBean.TopicsBean item) {
        bindTopicItem(helper, item);
    }

    protected void bindTopicItem(BaseViewHolder holder, TopicAllListBean.ItemsBean.TopicsBean item) {
        // Both divider views are hidden on every bind; setGone with false means gone.
        holder.setGone(R.id.view1,false);
        holder.setGone(R.id.view2,false);
        ImageView icon = holder.getView(R.id.uper_icon);
        // The tag key is the view's own id, and the callback compares the stored item by
        // reference.
        icon.setTag(R.id.uper_icon, item);
        VideoDownloader downloader = new VideoDownloader(
            new VideoDownloader.DownloadCallback() {

                @Override
                public void onImageUrlReady(String imgUrl, String tag) {
                    // A different tag means the row was rebound to another item before this URL
                    // arrived, so the result is dropped.
                    if (icon.getTag(R.id.uper_icon) != item) {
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
                item.getIcon_bucket_sid(),"userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.setText(R.id.up_nick_name,item.getName());
        holder.setText(R.id.up_intro,item.getIntro());
        holder.addOnClickListener(R.id.small_like);
        holder.addOnClickListener(R.id.uper_icon);
        // The selected state is what the follow button's appearance reflects.
        boolean followed = item.isIs_followed();
        holder.getView(R.id.small_like).setSelected(followed);

    }

}
