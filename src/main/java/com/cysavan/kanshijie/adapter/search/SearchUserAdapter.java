/*
 * Binds user search results, at most three rows, with a highlighted nickname, an intro with a
 * default line, a follow state from a boolean, and an avatar loaded asynchronously through
 * VideoDownloader and Glide. Every bind stores a fresh token in the avatar's tag. The download
 * callback compares it, so a row rebound to another user never receives the earlier user's avatar.
 */
package com.cysavan.kanshijie.adapter.search;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.search.SearchUserBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

/**
 * 搜索首页的用户Adapter  界面上只显示3条数据
 */

public class SearchUserAdapter extends BaseQuickAdapter<SearchUserBean.ItemsBean, BaseViewHolder> {

    public SearchUserAdapter(int layoutResId, @Nullable List<SearchUserBean.ItemsBean> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUserBean.ItemsBean item) {
        final String avatar_file_key = item.getAvatar_file_key();
        final String bucket_id = item.getAvatar_bucket_sid();
        // The trailing empty string guarantees that nickname is never null before the replaceAll
        // calls below.
        String nickname = item.getHighlight() != null && item.getHighlight().getNickname() != null
                ? item.getHighlight().getNickname() : item.getNickname() != null ? item.getNickname() : "";
        // A missing highlight nickname falls back to the plain nickname. The em tags become red
        // font tags, so "a<em>bc</em>" shows "bc" in red.
        Spanned nickname_ok =Html.fromHtml( nickname.replaceAll("<em>","<font color='#EB445A'>")
                .replaceAll("</em>","</font>"));

        // Taps on the follow button, avatar and info area are delivered to the adapter's
        // child-click listener.
        helper.addOnClickListener(R.id.likeLayOut);
        helper.addOnClickListener(R.id.imv_head);
        helper.addOnClickListener(R.id.ll_info);
        String description = item.getIntro();
        final ImageView avatarView = helper.getView(R.id.imv_head);
        final Object bindToken = new Object();
        avatarView.setTag(R.id.imv_head, bindToken);
        // Showing the default icon before the download keeps a recycled row from briefly
        // displaying the previous user's avatar.
        avatarView.setImageResource(R.mipmap.default_user_icon);
        helper.setText(R.id.tv_name, nickname_ok);
        View likeButton = helper.getView(R.id.likeLayOut);
        // A followed user hides the add icon and gets a selected like button. The logo stays
        // hidden in this adapter.
        helper.setGone(R.id.add, !item.isIs_followed());
        likeButton.setSelected(item.isIs_followed());
        helper.setGone(R.id.logo, false);
        // Only an exactly empty intro gets the default text; any other value is shown as is.
        helper.setText(R.id.tv_desc,"".equals(description)?"这个人很懒，什么都没留下":description);
        VideoDownloader downloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String tag) {

            }

            @Override
            public void onImageUrlReady(String url, String tag) {
                if (avatarView.getTag(R.id.imv_head) != bindToken) {
                    return;
                }
                Glide.with(KSJApp.getAppContext())
                        .load(url)
                        .error(R.mipmap.default_user_icon)
                        .placeholder(R.mipmap.default_user_icon)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatarView);
            }
        });

        try {
            // The sid is already a String here. If download throws, Glide is pointed at the raw
            // file key, and a failure there leaves the default icon in place.
            downloader.download(avatar_file_key, bucket_id + "", "userIcon");
        } catch (Exception e) {
            try {
                Glide.with(KSJApp.getAppContext())
                        .load(avatar_file_key)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatarView);
            } catch (Exception e1) {
            }
        }


    }

    @Override
    public int getItemCount() {
        // At most three rows are reported; the data list itself is not shortened.
        if (super.getItemCount() > 3){
            return 3;
        }else {
            return super.getItemCount();
        }
    }
}
