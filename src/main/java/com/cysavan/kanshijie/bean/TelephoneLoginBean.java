/*
 * Read-only result of a phone-number login, holding the access token and the user sid in separate
 * nested objects, either of which may be null.
 */
package com.cysavan.kanshijie.bean;

/**
 * 名称：TelephoneLoginBean
 * 作用：手机号登录返回的令牌及用户信息
 */

public class TelephoneLoginBean {

    private TokenBean token;
    private UserBean user;

    public TokenBean getToken() {
        return token;
    }

    public UserBean getUser() {
        return user;
    }

    public static class TokenBean {

        private String access_token;

        /**
         * Reached as getToken().getAccess_token(), so getToken must be non-null first.
         */
        public String getAccess_token() {
            return access_token;
        }
    }

    public static class UserBean {

        private String sid;

        /**
         * The logged-in user's sid.
         */
        public String getSid() {
            return sid;
        }
    }
}
