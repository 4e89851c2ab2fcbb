/*
 * Binds topic-uploader cells: icon, name, intro and a small follow button whose selection shows
 * the follow state. The icon's key is resolved through VideoDownloader, with a token set on each
 * bind to drop late callbacks. Glide shows the login icon while loading and on error. Taps on the
 * follow button and the icon go to the adapter's child-click listener.
 */
package com.cysavan.kanshijie.adapter.videohome;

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

public class VideoTopAllLikeAdapter extends BaseQuickAdapter<TopicAllListBean.ItemsBean.TopicsBean, BaseViewHolder> {
    public VideoTopAllLikeAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicAllListBean.ItemsBean.TopicsBean item) {
        convertTopicItem(helper, item);
    }

    protected void convertTopicItem(final BaseViewHolder helper, TopicAllListBean.ItemsBean.TopicsBean item) {
        // With setGone, true shows a view and false hides it, so the first cell shows both view1
        // and view2 and every later cell shows only view2.
        if (helper.getAdapterPosition() == 0) {
            helper.setGone(R.id.view1, true);
            helper.setGone(R.id.view2, true);
        } else {
            helper.setGone(R.id.view1, false);
            helper.setGone(R.id.view2, true);
        }
        final ImageView uperIcon = helper.getView(R.id.uper_icon);
        final Object bindToken = new Object();
        uperIcon.setTag(R.id.uper_icon, bindToken);
        try {
            new VideoDownloader(new VideoDownloader.DownloadCallback() {
                @Override
                public void onUrlReady(String url, String type) {

                }

                @Override
                public void onImageUrlReady(String url, String type) {
                    // Skips the URL when the view has been rebound for another item since this
                    // lookup began.
                    if (uperIcon.getTag(R.id.uper_icon) != bindToken) {
                        return;
                    }
                    Glide.with(KSJApp.getAppContext())
                            .load(url)
                            .placeholder(R.mipmap.app_login_icon)
                            .error(R.mipmap.app_login_icon)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(uperIcon);// 图片加载
                }
            }).download(item.getIcon_file_key(), item.getIcon_bucket_sid(), "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }

        helper.setText(R.id.up_nick_name, item.getName());
        helper.setText(R.id.up_des, item.getIntro());

        helper.addOnClickListener(R.id.small_like);
        helper.addOnClickListener(R.id.uper_icon);
        boolean isLiked = item.isIs_followed();
        // Selected means already followed. The state comes only from the item, so a rebind shows a
        // follow only after the item's flag is updated.
        helper.getView(R.id.small_like).setSelected(isLiked);
    }


}
