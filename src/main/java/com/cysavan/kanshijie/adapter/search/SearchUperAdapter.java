/*
 * Binds uploader search results, at most three rows, showing the highlighted nickname, a
 * description with a default line, a follow state read from an integer, and an avatar fetched
 * asynchronously through VideoDownloader and Glide. A token stored in the avatar's tag on each
 * bind lets the download callback skip rows that have since been rebound.
 */
package com.cysavan.kanshijie.adapter.search;

import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.search.SearchUperBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;

/**
 * 搜索首页的用户Adapter  界面上只显示3条数据
 */

public class SearchUperAdapter extends BaseQuickAdapter<SearchUperBean.ItemsBean, BaseViewHolder> {

    public SearchUperAdapter(int layoutResId, @Nullable List<SearchUperBean.ItemsBean> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchUperBean.ItemsBean item) {
        final String avatar_file_key = item.getAvatar_file_key();
        final int bucket_id = item.getAvatar_bucket_sid();
        final int follow_state = item.getFollow_state();
        // Any exception while building the highlight, such as a null highlight or nickname, is
        // printed and the plain nickname is shown instead. em tags become red font tags, so
        // "<em>ab</em>c" shows "ab" in red.
        try{
            helper.setText(R.id.tv_name,Html.fromHtml( item.getHighlight().getNickname().replaceAll("<em>","<font color='#EB445A'>")
                    .replaceAll("</em>","</font>")));

        }catch (Exception e){
            e.printStackTrace();
            helper.setText(R.id.tv_name,item.getNickname());
        }
        helper.setText(R.id.tv_desc,"".equals(item.getDescription())?"这个人很懒，什么都没留下":item.getDescription());
        helper.addOnClickListener(R.id.likeLayOut);
        helper.addOnClickListener(R.id.imv_head);
        helper.addOnClickListener(R.id.ll_info);
        item.getDescription();
        final ImageView avatarView = helper.getView(R.id.imv_head);
        final Object bindToken = new Object();
        avatarView.setTag(R.id.imv_head, bindToken);
        // The default icon is set first so a reused row does not keep the previous avatar while
        // the download runs.
        avatarView.setImageResource(R.mipmap.default_user_icon);
        View likeButton = helper.getView(R.id.likeLayOut);
        // Only follow_state 1 counts as followed: it hides the add icon and selects the like
        // button. The logo is always shown here.
        helper.setGone(R.id.add, 1!=follow_state);
        likeButton.setSelected(1==follow_state);
        helper.setGone(R.id.logo, true);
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
            // The int sid is turned into decimal text for download, e.g. 7 becomes "7". If
            // download throws, Glide tries the raw file key, and a failure there is ignored.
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
        // At most three rows are reported, so only the first three results are ever bound.
        if (super.getItemCount() > 3){
            return 3;
        }else {
            return super.getItemCount();
        }
    }
}
