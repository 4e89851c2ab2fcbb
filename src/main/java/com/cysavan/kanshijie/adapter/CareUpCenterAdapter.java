/*
 * Binds rows of a follow list in one of two modes chosen by setType: mode 0 reads a
 * TopicFollowedBean item from each LikeBeanTypeBean, and mode 1 reads a MyLikeCenterBean item.
 * convert casts each list item and passes it to bindItem. bindItem fills the name, description and
 * follow state, registers click targets, and resolves the head image through a VideoDownloader
 * before Glide loads it. The type field is shared by every row, so setType must be called before
 * rows are bound; with the default -1 neither branch runs and bindItem changes nothing.
 */
package com.cysavan.kanshijie.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.LikeBeanTypeBean;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.bean.topic.TopicFollowedBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class CareUpCenterAdapter extends BaseQuickAdapter {


    /**
     * Chooses which bean bindItem reads, 0 or 1; -1 until setType is called, which matches neither
     * branch.
     */
    int type = -1;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every list item is a LikeBeanTypeBean; any other item type throws
        // ClassCastException here.
        LikeBeanTypeBean likeBeanTypeBean = (LikeBeanTypeBean) item;
        bindItem(helper, likeBeanTypeBean);
    }

    public CareUpCenterAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }


    protected void bindItem(BaseViewHolder holder, LikeBeanTypeBean dataBean) {
        if (type == 0) {
            TopicFollowedBean.ItemsBean itemsBean = dataBean.getItemsBean();
            final String url = itemsBean.getIcon_file_key();
            String name = itemsBean.getName();
            // Registering through the holder routes taps on these three views to the adapter's
            // child-click callback, where the caller decides what each tap does.
            holder.addOnClickListener(R.id.likeLayOut);
            holder.addOnClickListener(R.id.imv_head);
            holder.addOnClickListener(R.id.ll_info);

            String desc = itemsBean.getDesc();
            Log.e(TAG, desc + "123");
            ImageView imageView = holder.getView(R.id.imv_head);
            // A fresh token for each bind marks which bind owns the recycled ImageView, so a late
            // callback from an earlier bind sees a different tag and is dropped.
            final Object bindToken = new Object();
            imageView.setTag(R.id.imv_head, bindToken);


            holder.setText(R.id.tv_name, name);

            View checkbox = (holder.getView(R.id.likeLayOut));
            // The add view is hidden exactly when the like layout is selected, so the two always
            // show opposite follow states.
            holder.setGone(R.id.add, !itemsBean.isIs_followed());
            checkbox.setSelected(itemsBean.isIs_followed());
            // type is 0 inside this branch, so logo is always hidden here; the same call in the
            // type 1 branch always shows it.
            holder.setGone(R.id.logo, type == 0);
            // Null or empty descriptions get a fixed fallback text instead of a blank line.
            holder.setText(R.id.tv_desc, TextUtils.isEmpty(desc) ? "这个人很懒，什么都没留下" : desc);
            VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {


                @Override
                public void onImageUrlReady(String courseId, String url) {
                    if (imageView.getTag(R.id.imv_head) != bindToken) {
                        return;
                    }
                    // Glide loads the first callback argument, and the application context ties
                    // the request to the app's lifecycle rather than a screen's.
                    Glide.with(KSJApp.getAppContext())
                            .load(courseId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }

                @Override
                public void onUrlReady(String courseId, String url) {
                }
            });
            // If the downloader throws, the raw key is handed to Glide directly; a failure there
            // is swallowed and no image is loaded.
            try {
                downloader.download(url, "" + itemsBean.getIcon_bucket_sid(), "userIcon");
            }catch (Exception e){

                try {
                    Glide.with(KSJApp.getAppContext())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }catch (Exception e1){

                }
            }


        } else if (type == 1) {
            // Same flow as the mode 0 branch, but with avatar fields, nickname and description
            // from MyLikeCenterBean.
            MyLikeCenterBean.ItemsBean bean = dataBean.getBean();
            String url = bean.getAvatar_file_key();
            String nickname = bean.getNickname();

            holder.addOnClickListener(R.id.likeLayOut);
            holder.addOnClickListener(R.id.imv_head);
            holder.addOnClickListener(R.id.ll_info);

            String description = bean.getDescription();
            ImageView imageView = holder.getView(R.id.imv_head);
            final Object bindToken = new Object();
            imageView.setTag(R.id.imv_head, bindToken);


            holder.setText(R.id.tv_name, nickname);

            View checkbox = (holder.getView(R.id.likeLayOut));
            // Follow state comes from getIsLike: 1 hides add and selects the like layout, while
            // any other value, such as 0, shows add and clears the selection.
            holder.setGone(R.id.add, !(1 == bean.getIsLike()));
            checkbox.setSelected(1 == bean.getIsLike());
            holder.setGone(R.id.logo, type == 0);
            holder.setText(R.id.tv_desc, TextUtils.isEmpty(description) ? "这个人很懒，什么都没留下" : description);
            VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {


                @Override
                public void onImageUrlReady(String courseId, String url) {
                    if (imageView.getTag(R.id.imv_head) != bindToken) {
                        return;
                    }
                    Glide.with(KSJApp.getAppContext())
                            .load(courseId)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }

                @Override
                public void onUrlReady(String courseId, String url) {
                }
            });

            try {
                downloader.download(url, "" + bean.getAvatar_bucket_sid(), "userIcon");
            }catch (Exception e){

                try {
                    Glide.with(KSJApp.getAppContext())
                            .load(url)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }catch (Exception e1){

                }
            }

        }
    }

    /**
     * Only rows bound after this call use the new mode; nothing is refreshed here, so the caller
     * must rebind.
     */
    public void setType(int type) {
        this.type = type;
    }
}
