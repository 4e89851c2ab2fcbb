/*
 * Binds each recommended topic in the first-run grid: its name, its description, a like_uper
 * button and an icon. The icon URL is resolved through VideoDownloader and loaded with Glide.
 * Resolved URLs are cached per adapter position, so rebinding the same position loads straight
 * from the cache. Follow taps are handled by the listeners FirstPushAdapter installs on this
 * adapter.
 */
package com.cysavan.kanshijie.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.topic.TopicAllListBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐关注的topic列表适配器
 */

public class FirstPushUperAdapter extends BaseQuickAdapter {

    public FirstPushUperAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    public  int selectedPosition = -1;

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object item) {
        convertItem(baseViewHolder, (TopicAllListBean.ItemsBean.TopicsBean) item);
    }

    protected void convertItem(BaseViewHolder baseViewHolder, TopicAllListBean.ItemsBean.TopicsBean topicsBean) {

        final BaseViewHolder ps = baseViewHolder;
        // Captured so the asynchronous callback can tell whether the holder still shows this item.
        final int boundPosition = baseViewHolder.getAdapterPosition();

        baseViewHolder.setText(R.id.uper_nick_name, topicsBean.getName());
        baseViewHolder.setText(R.id.uper_des, topicsBean.getDesc());
        final ImageView iconView = baseViewHolder.getView(R.id.uper_icon);
        // Clears a recycled image, so the previous topic's icon is not shown while the new one
        // loads.
        iconView.setImageBitmap(null);
        VideoDownloader iconDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String videoName) {

            }

            @Override
            public void onImageUrlReady(String url, String videoName) {
                // The cache is keyed by adapter position at bind time. It stays valid only
                // while the list order is unchanged.
                iconUrls.put(boundPosition, url);
                // Skips loading if the holder has since been rebound to another position. The URL
                // is cached either way.
                if (ps.getAdapterPosition() == boundPosition) {
                    Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().error(R.mipmap.default_user_icon).into(iconView);
                }
            }
        });
        try {
            //已取得的图标地址直接加载，否则先获取地址
            if (iconUrls.containsKey(ps.getAdapterPosition())) {
                String url = iconUrls.get(ps.getAdapterPosition());
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().error(R.mipmap.default_user_icon).into(iconView);
            } else {
                iconDownloader.download(topicsBean.getIcon_file_key(), topicsBean.getIcon_bucket_sid(), "userIcon");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // like_uper is visible only for topics that are not followed yet.
        baseViewHolder.setGone(R.id.like_uper, !topicsBean.isIs_followed());
        baseViewHolder.addOnClickListener(R.id.like_uper);
    }

    /**
     * Position-to-URL cache, filled by onImageUrlReady and read on later binds.
     */
    private HashMap<Integer ,String > iconUrls = new HashMap<>();

}
