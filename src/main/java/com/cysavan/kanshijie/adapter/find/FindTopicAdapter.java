/*
 * Binds topic rows: name, intro, follow state on small_like, and an icon fetched through
 * VideoDownloader and loaded by Glide. Each bind tags the icon view with a fresh token, and the
 * callback compares it before loading. If a recycled row has been rebound to another topic, a late
 * URL for the old topic is dropped. The first row uses different visibility settings for view1
 * than later rows.
 */
package com.cysavan.kanshijie.adapter.find;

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

public class FindTopicAdapter extends BaseQuickAdapter<TopicAllListBean.ItemsBean.TopicsBean, BaseViewHolder> {
    public FindTopicAdapter(int layoutResId, @Nullable List<TopicAllListBean.ItemsBean.TopicsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicAllListBean.ItemsBean.TopicsBean item) {
        bindTopic(helper, item);
    }

    /**
     * 话题标签绑定
     */
    protected void bindTopic(BaseViewHolder helper, TopicAllListBean.ItemsBean.TopicsBean itemsBean) {
        // Position 0 passes true for both view1 and view2; every other row passes false for view1
        // and true for view2.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.view1, true);
            helper.setGone(R.id.view2, true);
        } else {
            helper.setGone(R.id.view1, false);
            helper.setGone(R.id.view2, true);
        }
        final ImageView uperIcon = helper.getView(R.id.uper_icon);
        // A new object per bind is compared by identity, so only the callback from the latest bind
        // of this view matches the stored tag.
        final Object bindToken = new Object();
        uperIcon.setTag(R.id.uper_icon, bindToken);
        VideoDownloader r4 = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String title) {

            }

            @Override
            public void onImageUrlReady(String url, String fileName) {
                // A different tag means this view was rebound after the request started, so this
                // URL belongs to another topic.
                if (uperIcon.getTag(R.id.uper_icon) != bindToken) {
                    return;
                }
                Glide.with(KSJApp.getAppContext())
                        .load(url)
                        .placeholder(R.mipmap.app_login_icon)//占位图
                        .error(R.mipmap.app_login_icon)//加载错误之后的错误图
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存源资源和转换后的资源
                        .into(uperIcon);
            }
        });
        try {
            // Exceptions are only printed, and the icon is left as it was.
            r4.download(itemsBean.getIcon_file_key(), itemsBean.getIcon_bucket_sid(), "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
        helper.setText(R.id.up_nick_name, itemsBean.getName());
        helper.setText(R.id.up_des, itemsBean.getIntro());
        // Both views are registered for child clicks.
        helper.addOnClickListener(R.id.small_like);
        helper.addOnClickListener(R.id.uper_icon);
        boolean selected = itemsBean.isIs_followed();//是否被关注过
        // Selected state on small_like mirrors is_followed and is set on every bind, so recycled
        // rows stay correct.
        helper.getView(R.id.small_like).setSelected(selected);
    }
}
