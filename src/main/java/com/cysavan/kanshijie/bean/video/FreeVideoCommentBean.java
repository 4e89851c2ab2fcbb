/*
 * Carries one entry of a video's comment list as read from the server. It holds the author's
 * identity and avatar location, the text, the push time, the like count, two flags, and a nested
 * ReplyBean for the comment it answers. Only like_count and is_like have setters, so a like can be
 * applied to the row in place while everything else stays as received.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：FreeVideoCommentBean
 * 作用：视频评论
 */

public class FreeVideoCommentBean {

    private String unique_id;
    private String nickname;
    private String intro;
    private String avatar_bucket_sid;
    private String avatar_file_key;
    private String comment;
    // seconds
    private String push_time;
    /**
     * Kept as text, so a like count change means turning the new number back into a String. For
     * example, "0" becomes "1".
     */
    private String like_count;
    /**
     * Both are int flags, unlike the boolean is_followed in MyFansBean.
     */
    private int is_like;
    private int is_myself;
    private ReplyBean reply;

    public String getUnique_id() {
        return unique_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIntro() {
        return intro;
    }

    public String getAvatar_bucket_sid() {
        return avatar_bucket_sid;
    }

    public String getAvatar_file_key() {
        return avatar_file_key;
    }

    public String getComment() {
        return comment;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getLike_count() {
        return like_count;
    }

    /**
     * Used together with setIs_like, so a rebound row shows the updated count and like state
     * without refetching.
     */
    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_myself() {
        return is_myself;
    }

    public ReplyBean getReply() {
        return reply;
    }

    /**
     * The comment this one replies to.
     */
    public static class ReplyBean {

        /**
         * Only the id, author and text of the answered comment are kept, with no avatar or time.
         */
        private String unique_id;
        private String nickname;
        private String comment;

        public String getUnique_id() {
            return unique_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getComment() {
            return comment;
        }
    }
}
