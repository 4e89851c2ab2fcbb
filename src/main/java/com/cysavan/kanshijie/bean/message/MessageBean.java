/*
 * A page of messages plus total_count, with a tag the app sets itself so one type can carry both
 * the system and the feed list. Each item holds an action, a time, a read flag and a metadata
 * object whose fields are filled according to the action; the fields that action does not use stay
 * null.
 */
package com.cysavan.kanshijie.bean.message;

import java.util.List;

/**
 * 名称：MessageBean
 * 作用：消息列表及未读数
 */

public class MessageBean {

    private List<ItemsBean> items;
    /**
     * A separate number that is not recomputed from items.
     */
    private int total_count;
    // "system" or "feed"; set by the app after loading
    private String tag;

    public List<ItemsBean> getItems() {
        return items;
    }

    public int getTotal_count() {
        return total_count;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public static class ItemsBean {

        /**
         * Decides which metadata fields carry meaning for this item.
         */
        private String action;
        /**
         * Stored as a long, so a millisecond value fits too; the unit is not fixed here.
         */
        private long in_time;
        /**
         * No setter, so marking a message as read does not change this object.
         */
        private boolean is_read;
        /**
         * Null when the message has no metadata; check before reading from it.
         */
        private MetadataBean metadata;

        public String getAction() {
            return action;
        }

        public long getIn_time() {
            return in_time;
        }

        public boolean isIs_read() {
            return is_read;
        }

        public MetadataBean getMetadata() {
            return metadata;
        }

        public static class MetadataBean {

            private String title;
            private String desc;
            /**
             * redirect_url is a link target; video_sid and the video_thumb pair describe a video,
             * the user fields an account and its avatar, and comment_content a comment's text.
             */
            private String redirect_url;
            private String video_sid;
            /**
             * The thumbnail needs both its sid and its key.
             */
            private String video_thumb_bucket_sid;
            private String video_thumb_file_key;
            private String user_nickname;
            private String user_avatar_bucket_sid;
            private String user_avatar_file_key;
            private String comment_content;

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getRedirect_url() {
                return redirect_url;
            }

            public String getVideo_sid() {
                return video_sid;
            }

            public String getVideo_thumb_bucket_sid() {
                return video_thumb_bucket_sid;
            }

            public String getVideo_thumb_file_key() {
                return video_thumb_file_key;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public String getUser_avatar_bucket_sid() {
                return user_avatar_bucket_sid;
            }

            public String getUser_avatar_file_key() {
                return user_avatar_file_key;
            }

            public String getComment_content() {
                return comment_content;
            }
        }
    }
}
