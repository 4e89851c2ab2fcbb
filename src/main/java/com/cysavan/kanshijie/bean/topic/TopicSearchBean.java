/*
 * Holds topic search results as a flat list with the same fields as the followed-topics list;
 * again only is_followed can change after loading, through setIs_followed.
 */
package com.cysavan.kanshijie.bean.topic;

import java.util.List;

/**
 * 名称：TopicSearchBean
 * 作用：搜索到的话题列表
 */

public class TopicSearchBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String sid;
        private String name;
        private String desc;
        /**
         * Held as an int, unlike the string of the same name in TopicFollowedBean and
         * TopicAllListBean, so code written for those lists cannot take this value unchanged; it
         * reads 0 when never set.
         */
        private int icon_bucket_sid;
        private String icon_file_key;
        private int follow_count;
        private int video_count;
        private boolean is_recommended;
        private boolean is_followed;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public int getIcon_bucket_sid() {
            return icon_bucket_sid;
        }

        public String getIcon_file_key() {
            return icon_file_key;
        }

        public int getFollow_count() {
            return follow_count;
        }

        public int getVideo_count() {
            return video_count;
        }

        public boolean isIs_recommended() {
            return is_recommended;
        }

        public boolean isIs_followed() {
            return is_followed;
        }

        public void setIs_followed(boolean is_followed) {
            this.is_followed = is_followed;
        }
    }
}
