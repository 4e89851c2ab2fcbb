/*
 * Holds one page of user search results: total_count, page_count and a list of ItemsBean entries,
 * each describing one matched user. ItemsBean carries profile text, avatar storage keys, activity
 * counters and a follow flag. ItemsBean and its nested Highlight implement Android's Parcelable,
 * so a single entry can be flattened into a Parcel and rebuilt through its CREATOR. The outer
 * SearchUserBean is not Parcelable, so only individual entries can travel this way. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.cysavan.kanshijie.bean.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 名称：SearchUserBean
 * 作用：搜索用户信息
 */

public class SearchUserBean {

    /**
     * Set by the caller as given; nothing here checks total_count or page_count against the size
     * of items.
     */
    private int total_count;
    private int page_count;
    /**
     * Stays null until setItems is called; getItems hands back this same list reference.
     */
    private List<ItemsBean> items;

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getPage_count() {
        return page_count;
    }

    public void setPage_count(int page_count) {
        this.page_count = page_count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One matched user; Parcelable so a single result can be passed on without the enclosing page.
     */
    public static class ItemsBean implements Parcelable{

        private Highlight highlight;
        private String user_sid;
        private String nickname;
        private int create_time;
        private String avatar_bucket_sid;
        private String avatar_file_key;
        private String intro;
        private int sex;
        private int view_totals;
        private int follow_user_count;
        private int follow_uper_count;
        private int fans_count;
        private int like_video_count;
        private int comment_video_count;
        private boolean is_followed;

        /**
         * Reads in exactly the order writeToParcel writes: strings and ints first, then highlight
         * after like_video_count, then comment_video_count and the follow byte. Adding or moving a
         * field in only one of the two methods shifts every later read onto the wrong value.
         */
        protected ItemsBean(Parcel in) {
            user_sid = in.readString();
            nickname = in.readString();
            create_time = in.readInt();
            avatar_bucket_sid = in.readString();
            avatar_file_key = in.readString();
            intro = in.readString();
            sex = in.readInt();
            view_totals = in.readInt();
            follow_user_count = in.readInt();
            follow_uper_count = in.readInt();
            fans_count = in.readInt();
            like_video_count = in.readInt();
            // Uses Highlight's class loader to rebuild the nested object; a null highlight written
            // by writeParcelable comes back as null.
            highlight = in.readParcelable(Highlight.class.getClassLoader());
            comment_video_count = in.readInt();
            // The flag travels as a byte: any non-zero byte reads as true, matching the 1 or 0
            // written in writeToParcel.
            is_followed = in.readByte() != 0;
        }

        /**
         * Android looks up this static CREATOR field by name to rebuild entries from a Parcel,
         * including inside lists and arrays.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };

        /**
         * Zero means the parcelled content holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(user_sid);
            dest.writeString(nickname);
            dest.writeInt(create_time);
            dest.writeString(avatar_bucket_sid);
            dest.writeString(avatar_file_key);
            dest.writeString(intro);
            dest.writeInt(sex);
            dest.writeInt(view_totals);
            dest.writeInt(follow_user_count);
            dest.writeInt(follow_uper_count);
            dest.writeInt(fans_count);
            dest.writeInt(like_video_count);
            // Passes the caller's flags through so the nested Highlight is written under the same
            // flags.
            dest.writeParcelable(highlight,flags);
            dest.writeInt(comment_video_count);
            // Booleans are written as byte 1 for true and byte 0 for false.
            dest.writeByte((byte) (is_followed ? 1 : 0));
        }


        /**
         * Carries only a nickname, parcelled as one string; its constructor and writeToParcel must
         * stay in step the same way as ItemsBean's.
         */
        public static class Highlight implements Parcelable{

            private String nickname;

            protected Highlight(Parcel in) {
                nickname = in.readString();
            }

            public static final Creator<Highlight> CREATOR = new Creator<Highlight>() {
                @Override
                public Highlight createFromParcel(Parcel in) {
                    return new Highlight(in);
                }

                @Override
                public Highlight[] newArray(int size) {
                    return new Highlight[size];
                }
            };

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(nickname);
            }
        }

        /**
         * May be null after unparcelling if no highlight was written.
         */
        public Highlight getHighlight() {
            return highlight;
        }

        public void setHighlight(Highlight highlight) {
            this.highlight = highlight;
        }

        public String getUser_sid() {
            return user_sid;
        }

        public void setUser_sid(String user_sid) {
            this.user_sid = user_sid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }

        public String getAvatar_bucket_sid() {
            return avatar_bucket_sid;
        }

        public void setAvatar_bucket_sid(String avatar_bucket_sid) {
            this.avatar_bucket_sid = avatar_bucket_sid;
        }

        public String getAvatar_file_key() {
            return avatar_file_key;
        }

        public void setAvatar_file_key(String avatar_file_key) {
            this.avatar_file_key = avatar_file_key;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getView_totals() {
            return view_totals;
        }

        public void setView_totals(int view_totals) {
            this.view_totals = view_totals;
        }

        public int getFollow_user_count() {
            return follow_user_count;
        }

        public void setFollow_user_count(int follow_user_count) {
            this.follow_user_count = follow_user_count;
        }

        public int getFollow_uper_count() {
            return follow_uper_count;
        }

        public void setFollow_uper_count(int follow_uper_count) {
            this.follow_uper_count = follow_uper_count;
        }

        public int getFans_count() {
            return fans_count;
        }

        public void setFans_count(int fans_count) {
            this.fans_count = fans_count;
        }

        public int getLike_video_count() {
            return like_video_count;
        }

        public void setLike_video_count(int like_video_count) {
            this.like_video_count = like_video_count;
        }

        public int getComment_video_count() {
            return comment_video_count;
        }

        public void setComment_video_count(int comment_video_count) {
            this.comment_video_count = comment_video_count;
        }

        public boolean isIs_followed() {
            return is_followed;
        }

        public void setIs_followed(boolean is_followed) {
            this.is_followed = is_followed;
        }
    }

}
