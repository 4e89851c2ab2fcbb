/*
 * Holds a download address, its access token and an expiry value, kept as plain fields with
 * getters and setters and no logic of its own.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：DownloadBucketTokenBean
 * 作用：下载地址及令牌信息
 */

public class DownloadBucketTokenBean {

    private String download_url;
    private String download_token;
    /**
     * Stored as given; nothing here compares it with the current time, so callers decide whether
     * the token is still usable.
     */
    private int expire_time;

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getDownload_token() {
        return download_token;
    }

    public void setDownload_token(String download_token) {
        this.download_token = download_token;
    }

    public int getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(int expire_time) {
        this.expire_time = expire_time;
    }
}
