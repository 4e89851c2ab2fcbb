/*
 * Holds an UP master's profile page data: identity, nickname, description, avatar location,
 * published, viewed and liked totals, follower count and follow state, all read through getters
 * only.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：UpUserInfoBean
 * 作用：UP主信息
 */

public class UpUserInfoBean {

    /**
     * Identified by sid here, whereas FreeVideoInfoBean.UpMasterBean uses unique_id.
     */
    private String sid;
    private String nickname;
    private String description;
    private String avatar_bucket_sid;
    private String avatar_file_key;
    private int fans_count;
    /**
     * An int, not a boolean; its possible values are not set out in this class.
     */
    private int follow_state;
    private int video_published_count;
    private int video_viewed_count;
    private int video_liked_count;

    public String getSid() {
        return sid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getDescription() {
        return description;
    }

    public String getAvatar_bucket_sid() {
        return avatar_bucket_sid;
    }

    public String getAvatar_file_key() {
        return avatar_file_key;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public int getVideo_published_count() {
        return video_published_count;
    }

    public int getVideo_viewed_count() {
        return video_viewed_count;
    }

    public int getVideo_liked_count() {
        return video_liked_count;
    }
}
