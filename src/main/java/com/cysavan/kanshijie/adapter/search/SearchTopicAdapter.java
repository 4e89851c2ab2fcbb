/*
 * Binds topic search results, at most three rows, with the name highlighted for the current
 * keyword, a description with a default line, the follow state, and an icon fetched through
 * VideoDownloader and Glide. The keyword is adapter state set by setKeyword and read on every
 * bind. A per-bind token in the icon view's tag drops downloads that finish after the row has been
 * rebound.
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
import com.cysavan.kanshijie.bean.topic.TopicSearchBean;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 搜索首页的话题Adapter  界面上只显示3条数据
 */

public class SearchTopicAdapter extends BaseQuickAdapter<TopicSearchBean.ItemsBean, BaseViewHolder> {
    //用来搜索关键词高亮的变量
    private String keyword;

    public SearchTopicAdapter(int layoutResId, @Nullable List<TopicSearchBean.ItemsBean> data){
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicSearchBean.ItemsBean item) {
        final String avatar_file_key = item.getIcon_file_key();
        final int bucket_id = item.getIcon_bucket_sid();
        // With no keyword set, the name is shown as plain text.
        if (keyword!=null){
            // 关键词按字面匹配，避免正则特殊字符导致异常
            String name = item.getName().replaceFirst(Pattern.quote(keyword),
                    Matcher.quoteReplacement("<font color='#EB445A'>"+keyword+"</font>"));
            // Only the first occurrence is wrapped, and matching is case-sensitive: keyword "ab"
            // in name "xabyab" gives "x<font color='#EB445A'>ab</font>yab". quoteReplacement keeps
            // a $ or \ in the keyword from being read as a group reference.
            Spanned nickname_ok = Html.fromHtml(name);
            helper.setText(R.id.tv_name,nickname_ok);
        }else {
            helper.setText(R.id.tv_name,item.getName());
        }

        helper.setText(R.id.tv_desc,"".equals(item.getDesc())?"这个人很懒，什么都没留下":item.getDesc());
        helper.addOnClickListener(R.id.likeLayOut);
        helper.addOnClickListener(R.id.imv_head);
        helper.addOnClickListener(R.id.ll_info);
        item.getDesc();
        final ImageView avatarView = helper.getView(R.id.imv_head);
        final Object bindToken = new Object();
        avatarView.setTag(R.id.imv_head, bindToken);
        // The icon is reset to the default image so a recycled row does not show the previous
        // topic's icon while the download is pending.
        avatarView.setImageResource(R.mipmap.default_user_icon);
        View likeButton = helper.getView(R.id.likeLayOut);
        // A followed topic hides the add icon and selects the like button.
        helper.setGone(R.id.add, !item.isIs_followed());
        likeButton.setSelected(item.isIs_followed());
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
            // If download throws, the raw file key is handed to Glide directly, and any failure of
            // that is ignored, leaving the default icon.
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
        // The rows are capped at three; extra data is kept but never bound.
        if (super.getItemCount() > 3){
            return 3;
        }else {
            return super.getItemCount();
        }
    }

    /**
     * A new keyword takes effect only on the next bind, so rows already on screen keep their old
     * highlight until they are redrawn.
     */
    public void setKeyword(String keyword){
        this.keyword=keyword;
    }
}
