/*
 * Holds one search term with its creation and last-update times, as a plain bean with a full
 * constructor, an empty one, and getters and setters.
 */
package com.cysavan.kanshijie.dao;

/**
 * 搜索历史; one row of SEARCH_HISTORY_BEAN. Times are in milliseconds.
 */
public class SearchHistoryBean {

    /**
     * Boxed so it can be null, while the two primitive time fields start at 0.
     */
    private Long id;
    private String history;
    private long creatTime;
    private long updateTime;

    public SearchHistoryBean(Long id, String history, long creatTime, long updateTime) {
        this.id = id;
        this.history = history;
        this.creatTime = creatTime;
        this.updateTime = updateTime;
    }

    /**
     * Leaves id and history null and both times 0 until the setters fill them.
     */
    public SearchHistoryBean() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
