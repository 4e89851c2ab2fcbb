/*
 * Holds one page of videos: a totals count and a list of VideoListBean entries. Each entry carries
 * display text, counters, storage keys for thumbnail, video and subtitle, and its uploader as a
 * nested UpMasterBean. VideoListBean overrides equals and hashCode on unique_id, so collection
 * lookups such as contains, indexOf, remove and hash sets treat two entries with the same id as
 * one video. UpMasterBean keeps plain identity equality.
 */
package com.cysavan.kanshijie.bean.video;

import java.util.List;

/**
 * 名称：HomeVideoItemBean
 * 作用：视频列表对象
 */

public class HomeVideoItemBean {

    /**
     * Set as given and not tied to the size of video_list; it may count more videos than this page
     * holds.
     */
    private int totals;
    private List<VideoListBean> video_list;

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public List<VideoListBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoListBean> video_list) {
        this.video_list = video_list;
    }

    public static class VideoListBean {

        private String video_name_zh;
        private String duration;
        /**
         * view_count, like_count and comment_totals are strings, so any arithmetic on them needs
         * parsing first.
         */
        private String view_count;
        private String description;
        /**
         * Kept as an int, unlike the string counters; this class puts no limit on its values.
         */
        private int is_like;
        private String like_count;
        private String comment_totals;
        /**
         * Each stored file is located by a file key together with a bucket sid: thumb, video and
         * subtitle each form one pair.
         */
        private String thumb_file_key;
        private String thumb_bucket_sid;
        private String video_file_key;
        private String video_bucket_sid;
        private String subtitle_file_key;
        private String subtitle_bucket_sid;
        /**
         * The only field that equals and hashCode look at.
         */
        private String unique_id;
        private UpMasterBean up_master;

        public int getIs_like() {
            return is_like;
        }

        public void setIs_like(int is_like) {
            this.is_like = is_like;
        }

        public String getUnique_id() {
            return unique_id;
        }

        public void setUnique_id(String unique_id) {
            this.unique_id = unique_id;
        }

        public String getThumb_file_key() {
            return thumb_file_key;
        }

        public void setThumb_file_key(String thumb_file_key) {
            this.thumb_file_key = thumb_file_key;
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

        public String getSubtitle_file_key() {
            return subtitle_file_key;
        }

        public void setSubtitle_file_key(String subtitle_file_key) {
            this.subtitle_file_key = subtitle_file_key;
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

        public UpMasterBean getUp_master() {
            return up_master;
        }

        public void setUp_master(UpMasterBean up_master) {
            this.up_master = up_master;
        }

        /**
         * 按 unique_id 判断是否为同一视频
         */
        @Override
        public  boolean equals(Object o) {
            VideoListBean bean = (VideoListBean) o;
            // A null argument, or one whose unique_id is null, gives false, so entries without an
            // id never match any entry.
            if (bean == null
                    || bean.getUnique_id() == null) {
                return false;
            }
            // Compares the other entry's id with this one's; two entries both holding id "v1" are
            // equal even if every other field differs, while "v1" against "v2" gives false.
            return bean.getUnique_id()
                    .equals(unique_id);
        }

        @Override
        public int hashCode() {
            // Built from the same unique_id as equals, so equal entries land in the same hash
            // bucket; a null id hashes to 0.
            return unique_id != null ? unique_id.hashCode() : 0;
        }

        /**
         * Uploader shown with a video; it has its own unique_id separate from the video's, and
         * since equals is not overridden two instances match only if they are the same object.
         */
        public static class UpMasterBean {

            private String nickname;
            private String avatar_bucket_sid;
            private String avatar_file_key;
            private String description;
            /**
             * Held as an int here, unlike the string like_count on the video entry.
             */
            private int like_count;
            private int is_like;
            private String unique_id;


            public String getUnique_id() {
                return unique_id;
            }

            public void setUnique_id(String unique_id) {
                this.unique_id = unique_id;
            }

            public String getAvatar_bucket_sid() {
                return avatar_bucket_sid;
            }

            public void setAvatar_bucket_sid(String avatar_bucket_sid) {
                this.avatar_bucket_sid = avatar_bucket_sid;
            }

            public String getAvatar_file_key() {
                return avatar_file_key;
            }

            public void setAvatar_file_key(String avatar_file_key) {
                this.avatar_file_key = avatar_file_key;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getLike_count() {
                return like_count;
            }

            public void setLike_count(int like_count) {
                this.like_count = like_count;
            }

            public int getIs_like() {
                return is_like;
            }

            public void setIs_like(int is_like) {
                this.is_like = is_like;
            }
        }
    }
}
