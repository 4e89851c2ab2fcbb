/*
 * Binds activity messages (follows, comment replies and comment likes) to one shared row layout.
 * Each bind first hides the optional views and clears the text and images. The switch on the
 * action then fills and shows only the views that kind of message needs. Avatars and video
 * thumbnails arrive asynchronously: a VideoDownloader is given each file key and bucket sid, and
 * its onImageUrlReady callback hands the URL to Glide. A per-bind token stored in the view tags
 * stops a late callback from drawing into a row that has since been rebound.
 */
package com.cysavan.kanshijie.adapter.message;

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
import com.cysavan.kanshijie.bean.message.MessageBean;
import com.cysavan.kanshijie.util.DateFormatter;
import com.cysavan.kanshijie.util.VideoDownloader;

import java.util.Date;
import java.util.List;

/**
 * 动态消息适配器，与系统消息不同
 */

public class MessageCenterTalkAdapter extends BaseQuickAdapter<MessageBean.ItemsBean, BaseViewHolder> {

    public MessageCenterTalkAdapter(int layoutResId, @Nullable List<MessageBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ItemsBean item) {
        //隐藏，初始化
        helper.setGone(R.id.user_icon, false);
        // Everything this row may show is hidden first because the holder is reused across items.
        // Without this, a follow row recycled from a reply row would keep the thumbnail and
        // comment views.
        helper.setGone(R.id.user_icon1, false);
        helper.setGone(R.id.user_icon2, false);
        helper.setGone(R.id.talk_about, false);
        helper.setGone(R.id.comment, false);
        helper.setGone(R.id.video_image, false);
        helper.setGone(R.id.user_name, false);
        helper.setGone(R.id.user_comment, false);

        final ImageView userIcon = helper.getView(R.id.user_icon);
        final ImageView videoImage = helper.getView(R.id.video_image);

        final TextView talkAbout = helper.getView(R.id.talk_about);
        final TextView userName = helper.getView(R.id.user_name);
        final TextView userComment = helper.getView(R.id.user_comment);
        TextView pushTime = helper.getView(R.id.push_time);
        final TextView talkContent = helper.getView(R.id.talk_content);
        // talk_content is not hidden above, only emptied, so follow and like rows show it blank
        // instead of keeping text from a previously bound reply.
        talkContent.setText("");

        // Clearing both images stops the previous item's avatar or thumbnail from showing while
        // the new download runs. The thumbnail load below has no placeholder, so it stays empty
        // until then.
        videoImage.setImageBitmap(null);
        userIcon.setImageBitmap(null);
        // A fresh object is created on every bind and stored in both image views' tags under their
        // own ids. Each callback compares the view's current tag with the token it captured and
        // returns if they differ, which happens once the holder has been bound to another item.
        final Object bindToken = new Object();
        userIcon.setTag(R.id.user_icon, bindToken);
        videoImage.setTag(R.id.video_image, bindToken);

        long timestamp = item.getIn_time(); //消息推送时间 时间戳
        // Seconds times 1000 gives the milliseconds Date expects.
        Date date = new Date(timestamp*1000);
        pushTime.setText(DateFormatter.formatDate(date));
        // An action other than these three leaves only the push time and the emptied talk_content,
        // with every other view hidden. A switch on a String throws NullPointerException if
        // getAction() returns null.
        switch (item.getAction()) {
            case "fans.followed": //用户关注（粉丝）
                userName.setText(item.getMetadata().getUser_nickname());
                talkAbout.setText("关注了你");

                // Only the avatar is requested here, so this callback ignores the tag, and
                // onUrlReady does nothing.
                VideoDownloader videoDownloader = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String tag) {
                    }

                    @Override
                    public void onImageUrlReady(String url, String tag) {
                        if (userIcon.getTag(R.id.user_icon) != bindToken) {
                            return;
                        }
                        // Glide is started with the application context, so the request is not
                        // tied to an activity's lifecycle. The default user icon shows while
                        // loading and on failure, and dontAnimate turns off the transition.
                        Glide.with(KSJApp.getAppContext())
                                .load(url)
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.mipmap.default_user_icon)
                                .error(R.mipmap.default_user_icon)
                                .into(userIcon);
                    }
                });
                try {
                    // A thrown exception is only printed: the avatar stays empty while the name
                    // and action text are still shown below.
                    videoDownloader.download(item.getMetadata().getUser_avatar_file_key(), item.getMetadata().getUser_avatar_bucket_sid(), "userIcon");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userIcon.setVisibility(View.VISIBLE);
                talkAbout.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);

                break;

            case "comment.replied": //收到评论
                userComment.setText(item.getMetadata().getUser_nickname() + " 评论");
                talkContent.setText(item.getMetadata().getComment_content());
                VideoDownloader videoDownloader1 = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String tag) {
                    }

                    @Override
                    public void onImageUrlReady(String url, String tag) {
                        // The switch relies on the third argument passed to download coming back
                        // with the URL: "userIcon" goes to the avatar and "icon" goes to the video
                        // thumbnail. Any other tag is ignored.
                        switch (tag) {
                            case "userIcon":
                                if (userIcon.getTag(R.id.user_icon) != bindToken) {
                                    return;
                                }
                                Glide.with(KSJApp.getAppContext())
                                        .load(url)
                                        .placeholder(R.mipmap.default_user_icon)
                                        .error(R.mipmap.default_user_icon)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(userIcon);
                                break;
                            case "icon":
                                // Each view checks its own tag, so a stale thumbnail is dropped
                                // independently of the avatar.
                                if (videoImage.getTag(R.id.video_image) != bindToken) {
                                    return;
                                }
                                Glide.with(KSJApp.getAppContext())
                                        .load(url)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(videoImage);
                                break;
                        }
                    }
                });
                try {
                    // Both requests share one try, so if the avatar request throws, the thumbnail
                    // is never requested for this bind.
                    videoDownloader1.download(item.getMetadata().getUser_avatar_file_key(), item.getMetadata().getUser_avatar_bucket_sid(), "userIcon");
                    videoDownloader1.download(item.getMetadata().getVideo_thumb_file_key(), item.getMetadata().getVideo_thumb_bucket_sid(), "icon");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userIcon.setVisibility(View.VISIBLE);
                videoImage.setVisibility(View.VISIBLE);
                userComment.setVisibility(View.VISIBLE);
                // Reply rows show the comment area and hide user_name, because the nickname is
                // already part of user_comment, e.g. "nickname 评论".
                helper.setGone(R.id.comment, true);
                userName.setVisibility(View.GONE);
                break;

            case "comment.liked": //评论被点赞
                // Like rows combine the name and action text of a follow row with the thumbnail of
                // a reply row, using the same tag-routed callback as replies.
                userName.setText(item.getMetadata().getUser_nickname());
                talkAbout.setText("赞了你的评论");
                VideoDownloader videoDownloader2 = new VideoDownloader(new VideoDownloader.DownloadCallback() {
                    @Override
                    public void onUrlReady(String url, String tag) {
                    }

                    @Override
                    public void onImageUrlReady(String url, String tag) {
                        switch (tag) {
                            case "userIcon":
                                if (userIcon.getTag(R.id.user_icon) != bindToken) {
                                    return;
                                }
                                Glide.with(KSJApp.getAppContext())
                                        .load(url)
                                        .placeholder(R.mipmap.default_user_icon)
                                        .error(R.mipmap.default_user_icon)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(userIcon);
                                break;
                            case "icon":
                                if (videoImage.getTag(R.id.video_image) != bindToken) {
                                    return;
                                }
                                Glide.with(KSJApp.getAppContext())
                                        .load(url)
                                        .dontAnimate()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(videoImage);
                                break;
                        }
                    }
                });
                try {
                    videoDownloader2.download(item.getMetadata().getUser_avatar_file_key(), item.getMetadata().getUser_avatar_bucket_sid(), "userIcon");
                    // As with replies, a thrown avatar request also skips the thumbnail.
                    videoDownloader2.download(item.getMetadata().getVideo_thumb_file_key(), item.getMetadata().getVideo_thumb_bucket_sid(), "icon");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                userIcon.setVisibility(View.VISIBLE);
                talkAbout.setVisibility(View.VISIBLE);
                videoImage.setVisibility(View.VISIBLE);
                userName.setVisibility(View.VISIBLE);

                break;
        }
    }
}
