/*
 * Mutable record of one downloaded video that the app fills through setters and keeps as JSON;
 * every field can be read back except finish, and any field not set stays null, 0 or false.
 */
package com.cysavan.kanshijie.bean;

/**
 * 名称：DownloadExtraBean
 * 作用：下载任务附带的视频信息，以JSON保存在下载记录的extra中
 */

public class DownloadExtraBean {

    private String videoId;
    private String name;
    /**
     * The raw length; durationFormat holds the same length as display text, and the two are set
     * separately, so nothing here keeps them in step.
     */
    private int duration;
    private String durationFormat;
    /**
     * imgUrl and imgSid describe the cover image in two ways and are set independently; either may
     * be null.
     */
    private String imgUrl;
    private String imgSid;
    private boolean finish;
    /**
     * Null when no album was set; check it before calling getName on it.
     */
    private AlbumBean album;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getDurationFormat() {
        return durationFormat;
    }

    public void setDurationFormat(String durationFormat) {
        this.durationFormat = durationFormat;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgSid() {
        return imgSid;
    }

    public void setImgSid(String imgSid) {
        this.imgSid = imgSid;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    public AlbumBean getAlbum() {
        return album;
    }

    public void setAlbum(AlbumBean album) {
        this.album = album;
    }

    /**
     * Only the album's name is kept.
     */
    public static class AlbumBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
