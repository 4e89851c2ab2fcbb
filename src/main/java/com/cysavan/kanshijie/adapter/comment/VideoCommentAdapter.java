/*
 * Binds a top-level video comment row: avatar, nickname, body, like and reply counts, push time,
 * and a preview area that shows up to two replies. A "view all N replies" link appears when
 * reply_count is above two. Four child views are registered for click callbacks, so the host can
 * handle like, reply, next page and the preview area separately. The avatar takes the same path as
 * elsewhere: a default image first, then a VideoDownloader callback passes a URL to Glide, with
 * the default image as both placeholder and error image. All binding after the callback is created
 * runs in one try block, so an exception skips the remaining steps of that bind.
 */
package com.cysavan.kanshijie.adapter.comment;

import android.support.annotation.Nullable;
import android.view.View;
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
import com.zhy.autolayout.AutoLinearLayout;

import java.util.Date;
import java.util.List;

public class VideoCommentAdapter extends BaseQuickAdapter<VideoCommentBean.ItemsBean, BaseViewHolder> {
    public VideoCommentAdapter(int layoutResId, @Nullable List<VideoCommentBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentBean.ItemsBean item) {
        bindVideoComment(helper, item);
    }

    /**
     * 绑定视频评论条目
     */
    protected void bindVideoComment(BaseViewHolder helper, VideoCommentBean.ItemsBean item) {
        final ImageView avatar = helper.getView(R.id.adapter_comment_avatar);
        TextView nickname = helper.getView(R.id.adapter_comment_user_name);
        TextView replay1_name = helper.getView(R.id.replay1_name);
        TextView replay2_name = helper.getView(R.id.replay2_name);
        TextView replay1_content = helper.getView(R.id.replay1_content);
        TextView replay2_content = helper.getView(R.id.replay2_content);
        TextView push_time = helper.getView(R.id.adapter_comment_push_time);
        // The default avatar goes in first so a recycled row shows no stale avatar while the URL
        // is pending.
        avatar.setImageResource(R.mipmap.default_user_icon);
        final AutoLinearLayout parentContent = helper.getView(R.id.adapter_comment_parent_content_lay);
        TextView comment_content = helper.getView(R.id.adapter_comment_content);//评论内容
        TextView replay_next = helper.getView(R.id.replay_next);//点击进入下一页
        TextView comment_size = helper.getView(R.id.adapter_comment_talk_size);
        TextView like_size = helper.getView(R.id.adapter_comment_like_size);
        // Each registered id reaches the adapter's child-click listener as a separate view,
        // letting the host tell like, reply count, next page and preview-area taps apart.
        helper.addOnClickListener(R.id.adapter_comment_like_size);
        helper.addOnClickListener(R.id.adapter_comment_talk_size);
        helper.addOnClickListener(R.id.replay_next);
        helper.addOnClickListener(R.id.adapter_comment_parent_content_lay);
        like_size.setSelected(item.isIs_liked());//点赞状态
        // Counts are written on every bind, 0 included, so recycled rows always show current
        // values.
        like_size.setText(item.getLike_count() + "");
        comment_size.setText(item.getReply_count() + "");
        String bucketSid = item.getAvatar_bucket_sid();
        String avatarFileKey = item.getAvatar_file_key();
        VideoDownloader vd = new VideoDownloader(new VideoDownloader.DownloadCallback() {
            @Override
            public void onUrlReady(String url, String title) {
            }

            @Override
            public void onImageUrlReady(String url, String fileName) {
                // The default icon serves as both placeholder and error image, so a failed load
                // still leaves a valid avatar.
                Glide.with(KSJApp.getAppContext())
                        .load(url)
                        .dontAnimate()
                        .placeholder(R.mipmap.default_user_icon)//占位图
                        .error(R.mipmap.default_user_icon)//加载错误之后的错误图
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存源资源和转换后的资源
                        .into(avatar);
            }

        });
        try {
            nickname.setText(item.getNickname());
            comment_content.setText(item.getContent());
            List<VideoCommentBean.ItemsBean> replyList = item.getReplies();
            // A null or empty reply list skips to the else branch, which hides the whole preview
            // area.
            if (replyList != null && replyList.size() > 0) {
                parentContent.setVisibility(View.VISIBLE);
                // With two or more replies, only the first two are shown.
                if (replyList.size() > 1) {
                    String replayName = replyList.get(0).getNickname();
                    String replayContent = replyList.get(0).getContent();
                    replay1_name.setText(replayName);
                    replay1_content.setText(replayContent);
                    String replayName2 = replyList.get(1).getNickname();
                    String replayContent2 = replyList.get(1).getContent();
                    replay2_name.setText(replayName2);
                    replay2_content.setText(replayContent2);
                    replay1_name.setVisibility(View.VISIBLE);
                    replay1_content.setVisibility(View.VISIBLE);
                    replay2_name.setVisibility(View.VISIBLE);
                    replay2_content.setVisibility(View.VISIBLE);
                    // The link depends on the server's reply_count, not on the list size; for
                    // example, reply_count 5 with two embedded replies shows the link with 5 in
                    // it.
                    if (item.getReply_count() > 2) {
                        //查看更多评论;
                        replay_next.setVisibility(View.VISIBLE);
                        replay_next.setText(String.format("查看全部%d条回复", item.getReply_count()));
                    } else {
                        replay_next.setVisibility(View.GONE);
                    }
                } else {
                    // Only a list of exactly one reply reaches here, since its size is above 0 and
                    // not above 1; the link is hidden.
                    replay_next.setVisibility(View.GONE);
                    replay1_name.setVisibility(View.VISIBLE);
                    replay1_content.setVisibility(View.VISIBLE);
                    String replayName = replyList.get(0).getNickname();
                    String replayContent = replyList.get(0).getContent();
                    replay1_name.setText(replayName);
                    replay1_content.setText(replayContent);
                    switch (replyList.size()) {
                        case 1:
                            // The second slot is hidden so a recycled row does not keep showing an
                            // earlier comment's second reply.
                            replay2_name.setVisibility(View.GONE);
                            replay2_content.setVisibility(View.GONE);
                            break;
                        case 2:
                            String replayName2 = replyList.get(1).getNickname();
                            String replayContent2 = replyList.get(1).getContent();
                            replay2_name.setText(replayName2);
                            replay2_content.setText(replayContent2);
                            replay2_name.setVisibility(View.VISIBLE);
                            replay2_content.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                parentContent.setVisibility(View.GONE);
            }

            int create_time = item.getCreate_time();//时间戳(秒)
            // Seconds are converted to milliseconds in long arithmetic before formatting, avoiding
            // int overflow for current timestamps.
            push_time.setText(DateFormatter.format(new Date(create_time * 1000L)));
            //获取头像地址
            vd.download(avatarFileKey, bucketSid, "userIcon");
        } catch (Exception e) {
            // A failure is printed only, and the row keeps whatever was bound before the
            // exception.
            e.printStackTrace();
        }
    }
}
