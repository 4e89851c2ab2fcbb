/*
 * Holds one album's data as a mutable holder: each private field has a getter and setter that read
 * or overwrite it directly with no checks. Callers fill it field by field and read it back; no
 * field depends on another and no call order is required.
 */
package com.cysavan.kanshijie.bean.album;

public class AlbumInfoBean {

    /**
     * 专辑信息bean
     */
    private String sid;
    private String name;
    /**
     * The thumbnail is identified by two separate strings, this one and thumb_file_key, which are
     * never combined here.
     */
    private String thumb_bucket_sid;
    private String thumb_file_key;
    private String description;
    /**
     * is_online is an int rather than a boolean and any value is accepted; like every int field
     * here it reads 0 until its setter runs.
     */
    private int is_online;
    /**
     * online_time and offline_time are independent, so nothing here keeps one before the other.
     */
    private int online_time;
    private int offline_time;
    private String user_sid;
    private int sorting;
    private int latest_video_online_time;
    private int collect_count;
    /**
     * video_count is stored as given and is not kept in step with any list of videos.
     */
    private int video_count;
    private int create_time;
    private int update_time;

    private int is_liked;//是否已赞过该专辑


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

    /**
     * Accessor names keep the fields' underscores, so bean-style tools see properties such as
     * thumb_bucket_sid rather than camel case.
     */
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIs_online() {
        return is_online;
    }

    public void setIs_online(int is_online) {
        this.is_online = is_online;
    }

    public int getOnline_time() {
        return online_time;
    }

    public void setOnline_time(int online_time) {
        this.online_time = online_time;
    }

    public int getOffline_time() {
        return offline_time;
    }

    public void setOffline_time(int offline_time) {
        this.offline_time = offline_time;
    }

    public String getUser_sid() {
        return user_sid;
    }

    public void setUser_sid(String user_sid) {
        this.user_sid = user_sid;
    }

    public int getSorting() {
        return sorting;
    }

    public void setSorting(int sorting) {
        this.sorting = sorting;
    }

    public int getLatest_video_online_time() {
        return latest_video_online_time;
    }

    public void setLatest_video_online_time(int latest_video_online_time) {
        this.latest_video_online_time = latest_video_online_time;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public int getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(int update_time) {
        this.update_time = update_time;
    }

    /**
     * Returns 0 unless setIs_liked has been called, because the field has no initializer.
     */
    public int getIs_liked() {
        return is_liked;
    }

    /**
     * Any int is stored as is; nothing here limits it to two values.
     */
    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }
}
