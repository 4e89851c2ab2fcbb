/*
 * Holds one download task as both a database row and a live object: the full constructor fills
 * only the stored columns, while the listener, the running DownloadTask and the check mark start
 * empty on every object and must be attached again after loading. Setters change only this object
 * and nothing here writes back, so a changed state or progress is kept only once the caller saves
 * it through the DAO.
 */
package com.cysavan.kanshijie.dao;

import com.cysavan.kanshijie.download.DownloadTask;
import com.cysavan.kanshijie.download.DownloadTaskListener;

/**
 * 下载任务; one row of MORE_DOWNLOAD_BEAN. States: 0 idle, 1 waiting, 2 downloading, 3 paused,
 * 4 finished, 5 failed. The listener, the running task and the check mark live only in memory.
 */
public class MoreDownloadBean {

    /**
     * A Long rather than a long so it can be null before the row has one.
     */
    private Long id;
    private int courseId;
    private int userId;
    private String videoId;
    /**
     * One of the values listed in the class comment; setState accepts any int without checking.
     */
    private int state;
    /**
     * A float, so partial progress keeps its fraction; its scale is not fixed in this class.
     */
    private float progress;
    private long totalSize;
    private String targetFolder;
    /** A single url, or a JSON array of urls. */
    private String mediaUrl;
    private String videoBucketSid;
    /** DownloadExtraBean JSON. */
    private String extra;
    private int courseType;
    private int downloadType;

    /**
     * One listener per task: setListener replaces the previous one rather than adding to it.
     */
    private DownloadTaskListener listener;
    private DownloadTask downloadListTask;
    private boolean isCheck;

    public MoreDownloadBean(Long id, int courseId, int userId, String videoId, int state,
            float progress, long totalSize, String targetFolder, String mediaUrl,
            String videoBucketSid, String extra, int courseType, int downloadType) {
        this.id = id;
        this.courseId = courseId;
        this.userId = userId;
        this.videoId = videoId;
        this.state = state;
        this.progress = progress;
        this.totalSize = totalSize;
        this.targetFolder = targetFolder;
        this.mediaUrl = mediaUrl;
        this.videoBucketSid = videoBucketSid;
        this.extra = extra;
        this.courseType = courseType;
        this.downloadType = downloadType;
    }

    public MoreDownloadBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public String getTargetFolder() {
        return targetFolder;
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public String getVideoBucketSid() {
        return videoBucketSid;
    }

    public void setVideoBucketSid(String videoBucketSid) {
        this.videoBucketSid = videoBucketSid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public DownloadTaskListener getListener() {
        return listener;
    }

    public void setListener(DownloadTaskListener listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener(null); call it when the listener's owner is done, so the owner is
     * no longer reachable through this bean.
     */
    public void removeListener() {
        listener = null;
    }

    public DownloadTask getDownloadListTask() {
        return downloadListTask;
    }

    /**
     * Only a reference is kept; setting it neither starts nor stops the task.
     */
    public void setDownloadListTask(DownloadTask downloadListTask) {
        this.downloadListTask = downloadListTask;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The field isCheck is read through isCheck() and set here; it is false on every newly built
     * bean.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }
}
