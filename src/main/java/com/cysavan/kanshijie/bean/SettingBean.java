/*
 * Mixes two sources in one type: the version fields come from the server and have only getters,
 * while wifi and autoVideo have setters because they are stored locally; both booleans are false
 * until set.
 */
package com.cysavan.kanshijie.bean;

/**
 * 名称：SettingBean
 * 作用：服务端的版本设置信息，以及本地保存的播放设置
 */

public class SettingBean {

    // "1" when the installed build must be upgraded
    private String $requireUpgrade;
    // comma separated video sids, e.g. "12,34"
    private String clockedVideoSids;
    /**
     * download_url, name and description describe the available build; each is null if the answer
     * leaves it out.
     */
    private String download_url;
    private String name;
    private String description;
    // local settings (KSJ_SETTING_LOCAL): wifi tip, auto play
    private boolean wifi;
    private boolean autoVideo;

    /**
     * A string, so compare it with "1".equals(...) rather than with ==.
     */
    public String get$requireUpgrade() {
        return $requireUpgrade;
    }

    /**
     * Not split here; callers split on commas and must handle null or an empty string.
     */
    public String getClockedVideoSids() {
        return clockedVideoSids;
    }

    public String getDownload_url() {
        return download_url;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    public boolean isAutoVideo() {
        return autoVideo;
    }

    public void setAutoVideo(boolean autoVideo) {
        this.autoVideo = autoVideo;
    }
}
