/*
 * Carries one video's new like state and like count to whoever listens; it is filled with setters
 * and read with getters, and holds no link to any screen.
 */
package com.cysavan.kanshijie.bean;

/**
 * 名称：EventFreshBean
 * 作用：通过EventBus通知各列表刷新某个视频的点赞状态和点赞数
 */

public class EventFreshBean {

    // video sid
    private String type;
    /**
     * A plain int with no range check; 0 until set.
     */
    private int likeState;
    /**
     * Kept as text so it can be shown as given; no arithmetic is done on it here.
     */
    private String likeCount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }
}
