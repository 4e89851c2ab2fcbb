/*
 * Binds each follower or followed-user row: nickname, intro with a placeholder when empty, follow
 * state and an avatar fetched asynchronously through VideoDownloader and Glide. A fresh token
 * object stored in the avatar view's tag lets a late download callback tell whether the row has
 * since been rebound to another user.
 */
package com.cysavan.kanshijie.adapter.me;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.me.MyFansBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class MeFansOrAllowAdapter extends BaseQuickAdapter<MyFansBean.ItemsBean, BaseViewHolder> {

    /**
     * Package-visible and never changed by this class; the logo view is shown only when it is 0,
     * so the default -1 keeps the logo gone.
     */
    int displayMode = -1;


    @Override
    protected void convert(BaseViewHolder helper, MyFansBean.ItemsBean item) {
        bindItem(helper, item);
    }

    public MeFansOrAllowAdapter(int layoutResId, @Nullable List<MyFansBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    protected void bindItem(final BaseViewHolder helper, MyFansBean.ItemsBean item) {
        String imageKey = item.getAvatar_file_key();
        String nickname = item.getNickname();

        helper.addOnClickListener(R.id.likeLayOut);
        helper.addOnClickListener(R.id.imv_head);
        helper.addOnClickListener(R.id.ll_info);

        String desc = item.getIntro();

        ImageView imageView = helper.getView(R.id.imv_head);
        // Each bind replaces the token, so a recycled view's tag no longer matches the token
        // captured by an earlier bind's callback.
        final Object avatarRequest = new Object();
        imageView.setTag(R.id.imv_head, avatarRequest);
        helper.setText(R.id.tv_name, nickname);

        View likeLayOut = helper.getView(R.id.likeLayOut);

        // setGone takes a visible flag, so the add view shows only for users not yet followed,
        // while likeLayOut's selected state marks followed ones.
        helper.setGone(R.id.add, !item.isIs_followed());

        likeLayOut.setSelected(item.isIs_followed());

        helper.setGone(R.id.logo, (displayMode == 0));

        // Only an empty intro gets the placeholder; a null intro goes to setText unchanged.
        helper.setText(R.id.tv_desc, "".equals(desc) ? "这个人很懒，什么都没留下" : desc);

        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {

            }

            @Override
            public void onImageUrlReady(String url, String type) {
                if (imageView.getTag(R.id.imv_head) != avatarRequest) {
                    return;
                }
                Glide.with(KSJApp.getAppContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

            }
        });
        try {

            videoDownloader.download(imageKey, item.getAvatar_bucket_sid() + "", "userIcon");

        } catch (Exception e) {
            // If the download call throws, imageKey itself is given to Glide as the image source,
            // and any error from that is swallowed.
            try {
                Glide.with(KSJApp.getAppContext())
                        .load(imageKey)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);

            } catch (Exception ee) {

            }
        }

    }

}
