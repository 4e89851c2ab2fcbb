/*
 * Holds a page of comments on a video together with total_count, which is read separately and need
 * not equal items.size(). ItemsBean serves both top-level comments and replies, so replies nest
 * the same type, and only the like fields have setters, letting a like show at once without
 * reloading the list.
 */
package com.cysavan.kanshijie.bean.comment;

import java.io.Serializable;
import java.util.List;

/**
 * 名称：VideoCommentBean
 * 作用：视频评论列表
 */

public class VideoCommentBean {

    private List<ItemsBean> items;
    /**
     * The server's count, never recomputed from items.
     */
    private int total_count;

    public int getTotal_count() {
        return total_count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * A comment or a reply. Serializable, so it can be passed in a Bundle.
     */
    public static class ItemsBean implements Serializable {

        private String sid;
        private String comment_sid;
        private String video_sid;
        private String uper_sid;
        private String nickname;
        private String avatar_bucket_sid;
        private String avatar_file_key;
        private String content;
        // seconds
        private int create_time;
        /**
         * like_count and is_liked are changed by separate setters; update both so the count and
         * the state stay in step.
         */
        private int like_count;
        private boolean is_liked;
        /**
         * A separate number from replies.size(); nothing here ties the two together.
         */
        private int reply_count;
        /**
         * Same type as the outer item, so a reply can carry replies of its own; null when none
         * were sent.
         */
        private List<ItemsBean> replies;
        /**
         * to_reply_sid, to_user_sid and to_user_nickname name the item and user being answered;
         * null when not set.
         */
        private String to_reply_sid;
        private String to_user_sid;
        private String to_user_nickname;

        public String getSid() {
            return sid;
        }

        public String getComment_sid() {
            return comment_sid;
        }

        public String getVideo_sid() {
            return video_sid;
        }

        public String getUper_sid() {
            return uper_sid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar_bucket_sid() {
            return avatar_bucket_sid;
        }

        public String getAvatar_file_key() {
            return avatar_file_key;
        }

        public String getContent() {
            return content;
        }

        /**
         * To get milliseconds, multiply by 1000L, not 1000: 1,600,000,000 × 1000 does not fit in
         * an int and would wrap.
         */
        public int getCreate_time() {
            return create_time;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public boolean isIs_liked() {
            return is_liked;
        }

        public void setIs_liked(boolean is_liked) {
            this.is_liked = is_liked;
        }

        public int getReply_count() {
            return reply_count;
        }

        public List<ItemsBean> getReplies() {
            return replies;
        }

        public String getTo_reply_sid() {
            return to_reply_sid;
        }

        public String getTo_user_sid() {
            return to_user_sid;
        }

        public String getTo_user_nickname() {
            return to_user_nickname;
        }
    }
}
