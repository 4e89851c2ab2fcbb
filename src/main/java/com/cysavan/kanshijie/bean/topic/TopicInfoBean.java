/*
 * Holds one topic's data: its sid, name and description, icon storage keys as a bucket sid and
 * file key pair, video and follow counters, follow and recommendation flags and a creation time.
 * Fields are set and read only through plain getters and setters, with no checks or derived
 * values.
 */
package com.cysavan.kanshijie.bean.topic;

/**
 * 名称：TopicInfoBean
 * 作用：话题信息
 */

public class TopicInfoBean {
    private String sid;
    private String name;
    private String desc;
    /**
     * Icon location is split into a bucket sid and a file key, read as a pair; either may be null
     * until set.
     */
    private String icon_bucket_sid;
    private String icon_file_key;
    private int video_count;//视频数量统计
    private int follow_count;//关注数量统计

    private boolean is_followed;//是否关注
    /**
     * is_recommended and is_followed are independent flags; both stay false until their setters
     * are called.
     */
    private boolean is_recommended;//是否推荐

    /**
     * Kept as an int exactly as set; no conversion to a date happens here.
     */
    private int create_time;//创建时间

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon_bucket_sid() {
        return icon_bucket_sid;
    }

    public void setIcon_bucket_sid(String icon_bucket_sid) {
        this.icon_bucket_sid = icon_bucket_sid;
    }

    public String getIcon_file_key() {
        return icon_file_key;
    }

    public void setIcon_file_key(String icon_file_key) {
        this.icon_file_key = icon_file_key;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(int follow_count) {
        this.follow_count = follow_count;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public void setIs_followed(boolean is_followed) {
        this.is_followed = is_followed;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }
}
