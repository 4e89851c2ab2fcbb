/*
 * Holds one video's local data as a plain bean. It has the same fields as VideoLikeDataBean plus
 * channelSids and the topic fields is_topic_followed, topic_nick_name, topic_intro,
 * topic_image_key, topic_image_sid and topic_sid. VideoLocalDataDaoUtil passes it to and from
 * VideoLocalDataBeanDao and looks it up by unique_id. The full constructor sets every field except
 * isCheck. The empty constructor leaves objects null, numbers 0 and isCheck false until setters
 * fill them.
 */
package com.cysavan.kanshijie.dao;

/**
 * 视频本地数据
 */
public class VideoLocalDataBean {

    /**
     * Not set by the full constructor, so beans built through it start false; only setCheck
     * changes it.
     */
    private boolean isCheck;

    /**
     * Long so the value can be null; greenDAO's update and delete locate a row by this key.
     */
    private Long id;
    /**
     * VideoLocalDataDaoUtil matches this value through the Unique_id property; its single-row
     * lookup expects at most one bean per value.
     */
    private String unique_id;
    private String duration;
    private String video_name_zh;
    /**
     * Counts are strings stored as given, with no parsing or range check.
     */
    private String comment_totals;
    private String like_count;
    private String view_count;
    private String description;
    private String thumb_bucket_sid;//封面
    private String video_file_key;//链接
    private String video_bucket_sid;
    /**
     * A single String; this class does not split or check it.
     */
    private String channelSids;
    /**
     * An int with no values defined here, like is_like below.
     */
    private int is_topic_followed;
    /**
     * The topic fields are independent strings; nothing ties them to topic_sid or checks that they
     * describe the same topic.
     */
    private String topic_nick_name;
    private String topic_intro;
    private String topic_image_key;
    private String topic_image_sid;
    private String topic_sid;
    private String subtitle_bucket_sid;//字幕
    private int is_like;
    private String subtitle_file_key;
    private String thumb_file_key;
    private long timeSingle;

    /**
     * Argument order follows the field list; with many adjacent String parameters, a swap compiles
     * and misplaces values without error.
     */
    public VideoLocalDataBean(Long id, String unique_id, String duration, String video_name_zh,
            String comment_totals, String like_count, String view_count, String description,
            String thumb_bucket_sid, String video_file_key, String video_bucket_sid,
            String channelSids, int is_topic_followed, String topic_nick_name, String topic_intro,
            String topic_image_key, String topic_image_sid, String topic_sid,
            String subtitle_bucket_sid, int is_like, String subtitle_file_key, String thumb_file_key,
            long timeSingle) {
        this.id = id;
        this.unique_id = unique_id;
        this.duration = duration;
        this.video_name_zh = video_name_zh;
        this.comment_totals = comment_totals;
        this.like_count = like_count;
        this.view_count = view_count;
        this.description = description;
        this.thumb_bucket_sid = thumb_bucket_sid;
        this.video_file_key = video_file_key;
        this.video_bucket_sid = video_bucket_sid;
        this.channelSids = channelSids;
        this.is_topic_followed = is_topic_followed;
        this.topic_nick_name = topic_nick_name;
        this.topic_intro = topic_intro;
        this.topic_image_key = topic_image_key;
        this.topic_image_sid = topic_image_sid;
        this.topic_sid = topic_sid;
        this.subtitle_bucket_sid = subtitle_bucket_sid;
        this.is_like = is_like;
        this.subtitle_file_key = subtitle_file_key;
        this.thumb_file_key = thumb_file_key;
        this.timeSingle = timeSingle;
    }

    /**
     * Leaves every field at its default so setters can fill it one by one.
     */
    public VideoLocalDataBean() {
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Returns the Long as stored, possibly null, so callers must check before unboxing.
     */
    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * This is the lookup key for VideoLocalDataDaoUtil; changing it on a stored bean leaves the
     * old value in the table until update runs.
     */
    public String getUnique_id() {
        return this.unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDuration() {
        return this.duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo_name_zh() {
        return this.video_name_zh;
    }

    public void setVideo_name_zh(String video_name_zh) {
        this.video_name_zh = video_name_zh;
    }

    public String getComment_totals() {
        return this.comment_totals;
    }

    public void setComment_totals(String comment_totals) {
        this.comment_totals = comment_totals;
    }

    public String getLike_count() {
        return this.like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getView_count() {
        return this.view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb_bucket_sid() {
        return this.thumb_bucket_sid;
    }

    public void setThumb_bucket_sid(String thumb_bucket_sid) {
        this.thumb_bucket_sid = thumb_bucket_sid;
    }

    public String getVideo_file_key() {
        return this.video_file_key;
    }

    public void setVideo_file_key(String video_file_key) {
        this.video_file_key = video_file_key;
    }

    public String getVideo_bucket_sid() {
        return this.video_bucket_sid;
    }

    public void setVideo_bucket_sid(String video_bucket_sid) {
        this.video_bucket_sid = video_bucket_sid;
    }

    public String getChannelSids() {
        return this.channelSids;
    }

    /**
     * Stores the string as given, including null or empty.
     */
    public void setChannelSids(String channelSids) {
        this.channelSids = channelSids;
    }

    /**
     * Returns the raw int; callers decide what each value means.
     */
    public int getIs_topic_followed() {
        return this.is_topic_followed;
    }

    public void setIs_topic_followed(int is_topic_followed) {
        this.is_topic_followed = is_topic_followed;
    }

    public String getTopic_nick_name() {
        return this.topic_nick_name;
    }

    public void setTopic_nick_name(String topic_nick_name) {
        this.topic_nick_name = topic_nick_name;
    }

    public String getTopic_intro() {
        return this.topic_intro;
    }

    public void setTopic_intro(String topic_intro) {
        this.topic_intro = topic_intro;
    }

    public String getTopic_image_key() {
        return this.topic_image_key;
    }

    public void setTopic_image_key(String topic_image_key) {
        this.topic_image_key = topic_image_key;
    }

    public String getTopic_image_sid() {
        return this.topic_image_sid;
    }

    public void setTopic_image_sid(String topic_image_sid) {
        this.topic_image_sid = topic_image_sid;
    }

    public String getTopic_sid() {
        return this.topic_sid;
    }

    public void setTopic_sid(String topic_sid) {
        this.topic_sid = topic_sid;
    }

    public String getSubtitle_bucket_sid() {
        return this.subtitle_bucket_sid;
    }

    public void setSubtitle_bucket_sid(String subtitle_bucket_sid) {
        this.subtitle_bucket_sid = subtitle_bucket_sid;
    }

    public int getIs_like() {
        return this.is_like;
    }

    /**
     * Any int is accepted; no range is enforced.
     */
    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getSubtitle_file_key() {
        return this.subtitle_file_key;
    }

    public void setSubtitle_file_key(String subtitle_file_key) {
        this.subtitle_file_key = subtitle_file_key;
    }

    public String getThumb_file_key() {
        return this.thumb_file_key;
    }

    public void setThumb_file_key(String thumb_file_key) {
        this.thumb_file_key = thumb_file_key;
    }

    /**
     * Returned unchanged; no unit is applied in this class.
     */
    public long getTimeSingle() {
        return this.timeSingle;
    }

    /**
     * Accepts any long, including 0 or negative values.
     */
    public void setTimeSingle(long timeSingle) {
        this.timeSingle = timeSingle;
    }
}
