/*
 * Holds one suggested UP master to follow: identity, nickname, avatar location and an int like
 * flag, all read-only through getters.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：ManageRecommendBean
 * 作用：推荐关注的UP主
 */

public class ManageRecommendBean {

    private String unique_id;
    private String nickname;
    private String avatar_bucket_sid;
    private String avatar_file_key;
    /**
     * There is no setter, so a change made on screen has to be kept elsewhere.
     */
    private int is_like;

    public String getUnique_id() {
        return unique_id;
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

    public int getIs_like() {
        return is_like;
    }
}
