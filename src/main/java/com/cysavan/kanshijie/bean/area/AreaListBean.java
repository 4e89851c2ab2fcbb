/*
 * A list of areas, each with a name and two images, an icon and an image, each given as a
 * storage-space sid plus a file key.
 */
package com.cysavan.kanshijie.bean.area;

import java.util.List;

/**
 * 名称：AreaListBean
 * 作用：看世界的地区列表
 */

public class AreaListBean {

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
         * icon_* and image_* are separate pairs; pairing the sid of one with the key of the other
         * points to a wrong or missing file.
         */
        private String icon_bucket_sid;
        private String icon_file_key;
        private String image_bucket_sid;
        private String image_file_key;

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

        public String getImage_bucket_sid() {
            return image_bucket_sid;
        }

        public String getImage_file_key() {
            return image_file_key;
        }
    }
}
