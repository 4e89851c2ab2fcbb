/*
 * Banners that each pair an image, given as a storage-space sid plus file key, with a tap target
 * whose meaning redirect_type decides.
 */
package com.cysavan.kanshijie.bean.banner;

import java.util.List;

/**
 * 名称：BannerListBean
 * 作用：轮播图列表
 */

public class BannerListBean {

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
         * Sid and key work only as a pair.
         */
        private String image_bucket_sid;
        private String image_file_key;
        // what a tap opens; redirect_args is its argument (a video sid or a url)
        private String redirect_type;
        private String redirect_args;

        public String getSid() {
            return sid;
        }

        public String getName() {
            return name;
        }

        public String getImage_bucket_sid() {
            return image_bucket_sid;
        }

        public String getImage_file_key() {
            return image_file_key;
        }

        public String getRedirect_type() {
            return redirect_type;
        }

        /**
         * Meaningful only together with redirect_type; the same text can be a video sid under one
         * type and a url under another.
         */
        public String getRedirect_args() {
            return redirect_args;
        }
    }
}
