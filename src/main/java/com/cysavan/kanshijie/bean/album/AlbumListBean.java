/*
 * A list of albums read from the server; each item's thumbnail is given by a storage-space sid
 * plus a file key, which together point to the stored image.
 */
package com.cysavan.kanshijie.bean.album;

import java.util.List;

/**
 * 名称：AlbumListBean
 * 作用：专辑列表
 */

public class AlbumListBean {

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
        private String description;
        /**
         * The bucket sid and file key are only meaningful as a pair.
         */
        private String thumb_bucket_sid;
        private String thumb_file_key;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getThumb_bucket_sid() {
            return thumb_bucket_sid;
        }

        public String getThumb_file_key() {
            return thumb_file_key;
        }
    }
}
