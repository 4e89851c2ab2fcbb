/*
 * Followed accounts as read from the server; only isLike can change afterwards, so a list can show
 * an unfollow or a refollow in place without reloading.
 */
package com.cysavan.kanshijie.bean.me;

import java.util.List;

/**
 * 名称：MyLikeCenterBean
 * 作用：关注的UP主列表
 */

public class MyLikeCenterBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        /**
         * sid and user_sid are two separate identifiers; which one a request needs is decided by
         * its caller.
         */
        private String sid;
        private String user_sid;
        private String nickname;
        private String description;
        private String avatar_bucket_sid;
        /**
         * The avatar file key, used with avatar_bucket_sid.
         */
        private String avatar_file_key;
        // 1 when followed
        private int isLike;

        public String getSid() {
            return sid;
        }

        public String getUser_sid() {
            return user_sid;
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

        public int getIsLike() {
            return isLike;
        }

        /**
         * Any int is stored; only 1 counts as followed, so 0 and 2 read the same.
         */
        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }
    }
}
