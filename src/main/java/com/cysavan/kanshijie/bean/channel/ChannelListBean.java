/*
 * Video channels, each with a name and an icon given as a storage-space sid plus a file key.
 */
package com.cysavan.kanshijie.bean.channel;

import java.util.List;

/**
 * 名称：ChannelListBean
 * 作用：视频频道列表
 */

public class ChannelListBean {

    /**
     * Null when the answer had no items; check before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String sid;
        private String name;
        /**
         * Both icon fields are needed to locate the icon.
         */
        private String icon_bucket_sid;
        private String icon_file_key;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getIcon_bucket_sid() {
            return icon_bucket_sid;
        }

        public String getIcon_file_key() {
            return icon_file_key;
        }
    }
}
