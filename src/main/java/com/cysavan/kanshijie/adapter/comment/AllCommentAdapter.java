/*
 * Binds each comment into a row of the full comment list: reply and like are registered as click
 * targets, the like count and liked state, nickname and formatted time are shown, and the body is
 * rendered as HTML, with an escaped "@nickname" prefix when the comment replies to someone. The
 * avatar starts as a default image. It is replaced when VideoDownloader reports an image URL
 * through onImageUrlReady, which Glide then loads into the view.
 */
package com.cysavan.kanshijie.adapter.comment;

import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cysavan.kanshijie.KSJApp;
import com.cysavan.kanshijie.R;
import com.cysavan.kanshijie.bean.comment.VideoCommentBean;
import com.cysavan.kanshijie.util.DateFormatter;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.Date;
import java.util.List;

public class AllCommentAdapter extends BaseQuickAdapter<VideoCommentBean.ItemsBean, BaseViewHolder> {

    public AllCommentAdapter(int layoutResId, @Nullable List<VideoCommentBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentBean.ItemsBean item) {
        bindAllComment(helper, item);
    }

    /**
     * 查看全部评论
     */
    @SuppressWarnings("deprecation")
    protected void bindAllComment(BaseViewHolder helper, VideoCommentBean.ItemsBean itemBean) {
        // Registering these child ids lets the adapter's child-click listener tell a reply tap
        // from a like tap on this row.
        helper.addOnClickListener(R.id.replay);
        helper.addOnClickListener(R.id.like);
        itemBean.getTo_reply_sid();//@的sid
        final String to_user_nickname = itemBean.getTo_user_nickname();//所回复的昵称
        String nickname = itemBean.getNickname();//自身昵称
        itemBean.getTo_user_sid();//用户id
        String content = itemBean.getContent();//评论内容
        String avatar_bucket_sid = itemBean.getAvatar_bucket_sid();//头像图片桶
        String avatar_file_key = itemBean.getAvatar_file_key();//头像图片标识
        boolean is_liked = itemBean.isIs_liked();//是否点赞
        int like_count = itemBean.getLike_count();//点赞数量
        int create_time = itemBean.getCreate_time();//push time
        // create_time is in seconds, and multiplying by 1000L as a long keeps a value such as
        // 1,600,000,000 s becoming 1,600,000,000,000 ms from overflowing int.
        String time = DateFormatter.format(new Date(create_time * 1000L));
        TextView tv_like = helper.getView(R.id.like);
        // A zero count shows empty text instead of "0"; because rows are recycled, this branch
        // also clears a count left from an earlier bind.
        if (like_count > 0)
            tv_like.setText(like_count + "");
        else
            tv_like.setText("");
        // Set on every bind so a recycled row never keeps another comment's liked state.
        tv_like.setSelected(is_liked);
        helper.setText(R.id.user_name, nickname);
        helper.setText(R.id.push_time, time);
        StringBuilder stringBuilder = new StringBuilder();
        if (to_user_nickname != null && !"".equals(to_user_nickname)) {
            // The nickname is escaped before it is wrapped in the font tag, so a name like "a<b"
            // becomes "a&lt;b" and is shown literally rather than parsed as markup.
            stringBuilder.append("回复了<font color='#515560'>" + "@" + TextUtils.htmlEncode(to_user_nickname) + " " + "</font>");
        }
        // 用户输入的文本需转义后再作为 HTML 解析
        stringBuilder.append(content != null ? TextUtils.htmlEncode(content) : null);
        // Html.fromHtml turns the built string into styled text; the deprecation suppression
        // covers this single-argument overload.
        helper.setText(R.id.comment_content, Html.fromHtml(stringBuilder.toString()));
        //用户头像展示
        final ImageView userIcon = helper.getView(R.id.user_icon);
        // Reset to the default before the avatar URL arrives, so a recycled row does not briefly
        // show another user's avatar.
        userIcon.setImageResource(R.mipmap.default_user_icon);
        VideoDownloader r4 = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String title) {

            }

            @Override
            public void onImageUrlReady(String url, String fileName) {
                Glide.with(KSJApp.getAppContext())
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(userIcon);
            }
        });
        try {
            // Exceptions from the request are only printed, and the default icon stays in place.
            r4.download(avatar_file_key, avatar_bucket_sid, "userIcon");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
