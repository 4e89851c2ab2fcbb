/*
 * Binds recommended users to rows that show a nickname, a follow button and an avatar loaded
 * asynchronously. The follow button's selected state and text both follow is_like, and its taps go
 * to BaseQuickAdapter's child click listener. VideoDownloader turns the avatar key into a URL,
 * which Glide then loads.
 */
package com.cysavan.kanshijie.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.video.ManageRecommendBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

public class SelectUpCenterAdapter extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        bindUserItem(baseViewHolder, (ManageRecommendBean) o);
    }

    public SelectUpCenterAdapter(int layoutResId, @Nullable List list) {
        super(layoutResId, list);
    }

    protected void bindUserItem(BaseViewHolder holder, final ManageRecommendBean bean) {

        final ImageView icon = holder.getView(R.id.icon);
        // The bean stored under the R.id.icon tag marks which item currently owns this recycled
        // ImageView.
        icon.setTag(R.id.icon, bean);
        TextView userName = holder.getView(R.id.user_name);
        TextView like = holder.getView(R.id.like);
        userName.setText(bean.getNickname());
        holder.addOnClickListener(R.id.like);
        like.setSelected(bean.getIs_like() != 0);
        if (bean.getIs_like() != 0) {
            like.setText("已关注");
        } else {
            like.setText("+ 关注");
        }
        VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String type) {}

            @Override
            public void onImageUrlReady(String url, String type) {
                // This identity check drops a URL that arrives after the view has been rebound to
                // another user, so a late avatar never overwrites the current one.
                if (icon.getTag(R.id.icon) != bean) {
                    return;
                }
                // The application context is used, so the load is not tied to an activity
                // lifecycle; the default icon shows while loading and on error.
                Glide.with(KSJApp.getAppContext()).load(url).dontAnimate().placeholder(R.mipmap.default_user_icon).error(R.mipmap.default_user_icon).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);
            }
        });
        try {
            videoDownloader.download(bean.getAvatar_file_key(), bean.getAvatar_bucket_sid(), "userIcon");
        } catch (Exception e) {

            e.printStackTrace();
        }

    }
}
