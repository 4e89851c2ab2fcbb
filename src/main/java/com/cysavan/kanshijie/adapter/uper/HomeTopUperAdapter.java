/*
 * Binds one avatar cell per item in a row of uploaders. The first cell shows a fixed "add one"
 * image and the last a fixed "add all" image. Every cell in between resolves the item's avatar key
 * through VideoDownloader before Glide loads it. A fresh token stored on the image view for each
 * bind lets a late avatar callback from a recycled view be dropped. Icon clicks reach the
 * adapter's child-click listener.
 */
package com.cysavan.kanshijie.adapter.uper;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.me.MyLikeCenterBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class HomeTopUperAdapter extends BaseQuickAdapter<MyLikeCenterBean.ItemsBean, BaseViewHolder> {
    public HomeTopUperAdapter(int layoutResId, @Nullable List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyLikeCenterBean.ItemsBean item) {
        convertItem(helper,item);
    }

    protected void convertItem(BaseViewHolder helper, MyLikeCenterBean.ItemsBean item) {
        final ImageView uperIcon = helper.getView(R.id.uper_icon);
        // Marks this bind so a lookup started for an earlier bind of the same view is ignored.
        final Object bindToken = new Object();
        uperIcon.setTag(R.id.uper_icon, bindToken);
        // Clears the old picture first, so a recycled view does not show the previous item's
        // avatar while the lookup runs.
        uperIcon.setImageBitmap(null);
        // Position picks the branch. With five items, position 0 gets the fixed first image, 4 the
        // fixed last one, and 1 to 3 a looked-up avatar; a single item takes only the first
        // branch. The token is set for the fixed cells too, so a pending lookup from an earlier
        // bind is ignored.
        if (helper.getAdapterPosition() == 0) {
            Glide.with(KSJApp.getAppContext()).load(R.mipmap.first_top_add_one).into(uperIcon);
        } else if (helper.getAdapterPosition() == getData().size() - 1) {
            Glide.with(KSJApp.getAppContext()).load(R.mipmap.first_top_add_all).into(uperIcon);
        } else {
            try {
                new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String type) {

                    }

                    @Override
                    public void onImageUrlReady(String url, String type) {
                        // Identity check: a later bind replaced the tag with a new object, so this
                        // URL belongs to another item.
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
                }).download(item.getAvatar_file_key(), item.getAvatar_bucket_sid(), "userIcon");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        helper.addOnClickListener(R.id.uper_icon);
    }
}
