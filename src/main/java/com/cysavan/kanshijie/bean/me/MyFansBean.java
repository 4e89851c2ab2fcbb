/*
 * Holds one page of the fans list as read from the server: a list of ItemsBean rows, each with a
 * fan's sid, nickname, intro, avatar location and follow flag. is_followed is the only field with
 * a setter, so the follow state can change in place while the rest stays as received.
 */
package com.cysavan.kanshijie.bean.me;

import java.util.List;

/**
 * 名称：MyFansBean
 * 作用：粉丝列表
 */

public class MyFansBean {

    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String user_sid;
        private String nickname;
        private String intro;
        private String avatar_bucket_sid;
        private String avatar_file_key;
        /**
         * True when the signed-in user already follows this fan. The follow-back button reads it.
         */
        private boolean is_followed;

        public String getUser_sid() {
            return user_sid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getIntro() {
            return intro;
        }

        public String getAvatar_bucket_sid() {
            return avatar_bucket_sid;
        }

        public String getAvatar_file_key() {
            return avatar_file_key;
        }

        public boolean isIs_followed() {
            return is_followed;
        }

        /**
         * Lets a row keep a follow or unfollow result across rebinding without a new request.
         */
        public void setIs_followed(boolean is_followed) {
            this.is_followed = is_followed;
        }
    }
}
