/*
 * Holds one video's details for playback: its names, size and counters, the storage locations of
 * the video, subtitle and thumbnail files as bucket-sid and file-key pairs, and an UpMasterBean
 * with the uploader's profile. Nothing can change after loading, since there are only getters.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：FreeVideoInfoBean
 * 作用：视频详情及其UP主信息
 */

public class FreeVideoInfoBean {

    private String unique_id;
    private String video_name;
    private String video_name_zh;
    private String description;
    /**
     * duration and video_size are strings with no unit fixed here, so convert them explicitly
     * before any arithmetic or formatting.
     */
    private String duration;
    private String video_size;
    /**
     * Counters are strings too; a like toggled on screen has to be tracked outside this object,
     * because there are no setters.
     */
    private String view_count;
    private String like_count;
    private String comment_totals;
    /**
     * An int flag, unlike the booleans of the topic beans.
     */
    private int is_like;
    private String video_bucket_sid;
    private String video_file_key;
    private String subtitle_bucket_sid;
    private String subtitle_file_key;
    private String thumb_bucket_sid;
    private String thumb_file_key;
    /**
     * The only camel-case field in the class; it stays null until set, so check it before reading
     * the uploader.
     */
    private UpMasterBean upMaster;

    public String getUnique_id() {
        return unique_id;
    }

    public String getVideo_name() {
        return video_name;
    }

    public String getVideo_name_zh() {
        return video_name_zh;
    }

    public String getDescription() {
        return description;
    }

    public String getDuration() {
        return duration;
    }

    public String getVideo_size() {
        return video_size;
    }

    public String getView_count() {
        return view_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public String getComment_totals() {
        return comment_totals;
    }

    public int getIs_like() {
        return is_like;
    }

    public String getVideo_bucket_sid() {
        return video_bucket_sid;
    }

    public String getVideo_file_key() {
        return video_file_key;
    }

    public String getSubtitle_bucket_sid() {
        return subtitle_bucket_sid;
    }

    public String getSubtitle_file_key() {
        return subtitle_file_key;
    }

    public String getThumb_bucket_sid() {
        return thumb_bucket_sid;
    }

    public String getThumb_file_key() {
        return thumb_file_key;
    }

    public UpMasterBean getUpMaster() {
        return upMaster;
    }

    /**
     * The uploader's profile as embedded in the video details, with its own like flag and count,
     * again as an int and a string.
     */
    public static class UpMasterBean {

        private String unique_id;
        private String nickname;
        private String description;
        private String avatar_bucket_sid;
        private String avatar_file_key;
        private int is_like;
        private String like_count;

        public String getUnique_id() {
            return unique_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDescription() {
            return description;
        }

        public String getAvatar_bucket_sid() {
            return avatar_bucket_sid;
        }

        public String getAvatar_file_key() {
            return avatar_file_key;
        }

        public int getIs_like() {
            return is_like;
        }

        public String getLike_count() {
            return like_count;
        }
    }
}
