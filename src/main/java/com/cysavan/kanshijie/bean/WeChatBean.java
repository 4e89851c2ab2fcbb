/*
 * Read-only login result holding the access token and the user; Gson fills the fields from JSON,
 * matching keys to field names unless @SerializedName says otherwise.
 */
package com.cysavan.kanshijie.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 名称：WeChatBean
 * 作用：微信登录返回的令牌及用户信息
 */

public class WeChatBean {

    private TokenBean token;
    private UserBean user;

    public TokenBean getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class TokenBean {

        // JSON key access_token; the X suffix only keeps the Java name apart
        @SerializedName("access_token")
        private String access_tokenX;

        /**
         * Null if the JSON had no access_token key.
         */
        public String getAccess_tokenX() {
            return access_tokenX;
        }
    }

    public static class UserBean {

        private String sid;
        /**
         * True for a user created by this login; false both when the server says so and when the
         * key is missing.
         */
        private boolean is_new;

        public String getSid() {
            return sid;
        }

        public boolean isIs_new() {
            return is_new;
        }
    }
}
