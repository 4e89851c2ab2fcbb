/*
 * Holds the all-topics response as a two-level list: each category in items carries its own list
 * of topics, so a screen walks items first, then each category's topics. Every value is read-only
 * through getters except a topic's follow flag, which setIs_followed lets the UI flip in place
 * after a follow or unfollow without reloading the list.
 */
package com.cysavan.kanshijie.bean.topic;

import java.util.List;

/**
 * 名称：TopicAllListBean
 * 作用：按分类的全部话题
 */

public class TopicAllListBean {

    /**
     * Stays null until filled from outside, so check it before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * One category of topics.
     */
    public static class ItemsBean {

        private String sid;
        private String name;
        private String desc;
        /**
         * Read through isIs_chosen(), whose doubled prefix comes from the boolean field's own
         * name.
         */
        private boolean is_chosen;
        private List<TopicsBean> topics;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isIs_chosen() {
            return is_chosen;
        }

        public List<TopicsBean> getTopics() {
            return topics;
        }

        public static class TopicsBean {

            private String sid;
            private String name;
            private String desc;
            private String intro;
            private String icon_bucket_sid;
            private String icon_file_key;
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

            public String getIntro() {
                return intro;
            }

            public String getIcon_bucket_sid() {
                return icon_bucket_sid;
            }

            public String getIcon_file_key() {
                return icon_file_key;
            }

            public boolean isIs_followed() {
                return is_followed;
            }

            /**
             * The only setter in the file; it changes just this object, so the same topic held in
             * another list is not updated.
             */
            public void setIs_followed(boolean is_followed) {
                this.is_followed = is_followed;
            }
        }
    }
}
