/*
 * Holds a user's full profile: personal details, learning and social counters, a follow flag and a
 * VipBean with the membership end time and expiry flag. Only getters exist, so a changed counter
 * or follow state needs a fresh copy from its source.
 */
package com.cysavan.kanshijie.bean.video;

/**
 * 名称：UserInfoBean
 * 作用：用户信息
 */

public class UserInfoBean {

    /**
     * Two separate identifiers are kept; neither is derived from the other here.
     */
    private String user_sid;
    private String union_id;
    private String nickname;
    private String avatar_bucket_sid;
    private String avatar_file_key;
    /**
     * sex and birthday are free strings with no format fixed in this class.
     */
    private String sex;
    private String birthday;
    private String mobilephone;
    private String province;
    private String city;
    private String intro;
    /**
     * is_guidance_passed is an int while is_followed below is a boolean, so the two are tested
     * differently.
     */
    private int english_level;
    private int is_guidance_passed;
    /**
     * Counters are ints and read 0 when never set.
     */
    private int punch_day_count;
    private int fans_count;
    private int follow_user_count;
    private int follow_uper_count;
    private int follow_topic_count;
    private int like_video_count;
    private int comment_video_count;
    private boolean is_followed;
    /**
     * Null until set, so check it before reading the end time or expiry.
     */
    private VipBean vip;

    public String getUser_sid() {
        return user_sid;
    }

    public String getUnion_id() {
        return union_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar_bucket_sid() {
        return avatar_bucket_sid;
    }

    public String getAvatar_file_key() {
        return avatar_file_key;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getIntro() {
        return intro;
    }

    public int getEnglish_level() {
        return english_level;
    }

    public int getIs_guidance_passed() {
        return is_guidance_passed;
    }

    public int getPunch_day_count() {
        return punch_day_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getFollow_user_count() {
        return follow_user_count;
    }

    public int getFollow_uper_count() {
        return follow_uper_count;
    }

    public int getFollow_topic_count() {
        return follow_topic_count;
    }

    public int getLike_video_count() {
        return like_video_count;
    }

    public int getComment_video_count() {
        return comment_video_count;
    }

    public boolean isIs_followed() {
        return is_followed;
    }

    public VipBean getVip() {
        return vip;
    }

    /**
     * end_time is in seconds.
     */
    public static class VipBean {

        /**
         * Multiply by 1000 to get Java milliseconds, e.g. 1000 seconds becomes 1000000 ms; as a
         * long the product does not overflow the way an int would.
         */
        private long end_time;
        /**
         * An int flag kept beside end_time, so expiry can be read without comparing the time to
         * the clock.
         */
        private int is_expired;

        public long getEnd_time() {
            return end_time;
        }

        public int getIs_expired() {
            return is_expired;
        }
    }
}
