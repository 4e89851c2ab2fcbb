/*
 * Holds one video's local like data as a plain bean: ids, name, counts, description, thumbnail,
 * video and subtitle bucket sids and file keys, is_like and timeSingle. VideoLikeDataDaoUtil
 * passes it to and from VideoLikeDataBeanDao and looks it up by unique_id. The full constructor
 * sets every field except isCheck. The empty constructor leaves objects null, numbers 0 and
 * isCheck false until the setters fill them.
 */
package com.cysavan.kanshijie.dao;

/**
 * 视频点赞本地数据
 */
public class VideoLikeDataBean {
    /**
     * Long rather than long so the value can be null.
     */
    private Long id;
    /**
     * VideoLikeDataDaoUtil matches this value through the Unique_id property; its single-row
     * lookup expects at most one bean per value.
     */
    private String unique_id;
    private String duration;
    private String video_name_zh;
    /**
     * The count fields are kept as strings exactly as given; nothing here parses or checks them.
     */
    private String comment_totals;
    private String like_count;
    private String view_count;
    private String description;
    private String thumb_bucket_sid;
    private String video_file_key;
    private String video_bucket_sid;
    private String subtitle_bucket_sid;
    /**
     * An int, not a boolean; this class assigns no meaning to its values.
     */
    private int is_like;
    private String subtitle_file_key;
    private String thumb_file_key;
    /**
     * A plain long with no unit or conversion applied here.
     */
    private long timeSingle;

    /**
     * Argument order must follow the field list; swapping two adjacent String parameters still
     * compiles and silently misplaces values.
     */
    public VideoLikeDataBean(Long id, String unique_id, String duration, String video_name_zh,
            String comment_totals, String like_count, String view_count, String description,
            String thumb_bucket_sid, String video_file_key, String video_bucket_sid, String subtitle_bucket_sid,
            int is_like, String subtitle_file_key, String thumb_file_key, long timeSingle){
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
        this.subtitle_bucket_sid = subtitle_bucket_sid;
        this.is_like = is_like;
        this.subtitle_file_key = subtitle_file_key;
        this.thumb_file_key = thumb_file_key;
        this.timeSingle = timeSingle;
    }

    /**
     * Leaves every field at its default so setters can fill it one by one.
     */
    public VideoLikeDataBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo_name_zh() {
        return video_name_zh;
    }

    public void setVideo_name_zh(String video_name_zh) {
        this.video_name_zh = video_name_zh;
    }

    public String getComment_totals() {
        return comment_totals;
    }

    public void setComment_totals(String comment_totals) {
        this.comment_totals = comment_totals;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getView_count() {
        return view_count;
    }

    public void setView_count(String view_count) {
        this.view_count = view_count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumb_bucket_sid() {
        return thumb_bucket_sid;
    }

    public void setThumb_bucket_sid(String thumb_bucket_sid) {
        this.thumb_bucket_sid = thumb_bucket_sid;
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

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public String getSubtitle_file_key() {
        return subtitle_file_key;
    }

    public void setSubtitle_file_key(String subtitle_file_key) {
        this.subtitle_file_key = subtitle_file_key;
    }

    public String getThumb_file_key() {
        return thumb_file_key;
    }

    public void setThumb_file_key(String thumb_file_key) {
        this.thumb_file_key = thumb_file_key;
    }

    public long getTimeSingle() {
        return timeSingle;
    }

    public void setTimeSingle(long timeSingle) {
        this.timeSingle = timeSingle;
    }

    /**
     * Declared apart from the data fields and not taken by the full constructor, so beans built
     * through it start unchecked; only setCheck changes it.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
