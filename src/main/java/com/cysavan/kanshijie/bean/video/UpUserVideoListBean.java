/*
 * Holds one video from an uploader's list: publish time, owner user_id, Chinese and plain names,
 * description, string counters and file key with bucket sid pairs for thumbnail, video and
 * subtitle. It is a plain holder of getters and setters with no logic. Unlike VideoListBean it
 * does not override equals or hashCode, so two instances with the same unique_id stay distinct in
 * lists and sets.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：UpUserVideoListBean
 * 作用：up主视频信息
 */

public class UpUserVideoListBean {

    /**
     * Kept as a string exactly as set; no date parsing happens here.
     */
    private String publish_time;
    private String user_id;
    /**
     * Thumbnail, video and subtitle each need both a bucket sid and a file key; the two fields of
     * a pair should be set together.
     */
    private String subtitle_bucket_sid;
    private String thumb_bucket_sid;
    /**
     * video_name_zh and video_name are kept apart and neither fills in for the other when one is
     * null.
     */
    private String video_name_zh;
    private String video_file_key;
    private String video_bucket_sid;
    private String video_name;
    private String thumb_file_key;
    /**
     * Identifies the video but, with no equals override, has no part in comparing instances.
     */
    private String unique_id;
    private String subtitle_file_key;


    private String description;
    private String duration;
    /**
     * view_count, like_count and comment_totals are strings, as in VideoListBean, so they need
     * parsing before any counting.
     */
    private String view_count;
    private String like_count;
    private String comment_totals;

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getVideo_name_zh() {
        return video_name_zh;
    }

    public void setVideo_name_zh(String video_name_zh) {
        this.video_name_zh = video_name_zh;
    }

    public String getVideo_name() {
        return video_name;
    }

    public void setVideo_name(String video_name) {
        this.video_name = video_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_totals() {
        return comment_totals;
    }

    public void setComment_totals(String comment_totals) {
        this.comment_totals = comment_totals;
    }

    public String getThumb_bucket_sid() {
        return thumb_bucket_sid;
    }

    public void setThumb_bucket_sid(String thumb_bucket_sid) {
        this.thumb_bucket_sid = thumb_bucket_sid;
    }

    public String getThumb_file_key() {
        return thumb_file_key;
    }

    public void setThumb_file_key(String thumb_file_key) {
        this.thumb_file_key = thumb_file_key;
    }

    public String getVideo_file_key() {
        return video_file_key;
    }

    public void setVideo_file_key(String video_file_key) {
        this.video_file_key = video_file_key;
    }

    public String getVideo_bucket_sid() {
        return video_bucket_sid;
    }

    public void setVideo_bucket_sid(String video_bucket_sid) {
        this.video_bucket_sid = video_bucket_sid;
    }

    public String getSubtitle_bucket_sid() {
        return subtitle_bucket_sid;
    }

    public void setSubtitle_bucket_sid(String subtitle_bucket_sid) {
        this.subtitle_bucket_sid = subtitle_bucket_sid;
    }

    public String getSubtitle_file_key() {
        return subtitle_file_key;
    }

    public void setSubtitle_file_key(String subtitle_file_key) {
        this.subtitle_file_key = subtitle_file_key;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
