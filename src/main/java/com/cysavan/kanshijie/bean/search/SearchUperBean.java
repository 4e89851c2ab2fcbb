/*
 * Holds a page of user search results whose items can be parcelled. Each ItemsBean writes its
 * fields in a fixed order and reads them back in that same order, with the Highlight written last
 * as a nested Parcelable. Only follow_state can change after loading. The marked-up nickname comes
 * in two places, a flat field and the Highlight object, and either may be null.
 */
package com.cysavan.kanshijie.bean.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 名称：SearchUperBean
 * 作用：搜索到的UP主列表
 */

public class SearchUperBean {

    /**
     * Null when the answer had no items; check before iterating.
     */
    private List<ItemsBean> items;

    public List<ItemsBean> getItems() {
        return items;
    }

    /**
     * Parcelable, so search results can be passed in a Bundle.
     */
    public static class ItemsBean implements Parcelable {

        private String sid;
        private String nickname;
        private String description;
        private int avatar_bucket_sid;
        private String avatar_file_key;
        /**
         * An int state, changed in place by setFollow_state after a follow or an unfollow.
         */
        private int follow_state;
        private int fans_count;
        private int video_published_count;
        private int video_viewed_count;
        /**
         * nickname_highlight and highlight.nickname both hold marked-up text; they are separate
         * copies, filled independently.
         */
        private String nickname_highlight;
        private Highlight highlight;

        public ItemsBean() {
        }

        /**
         * Reads in the order writeToParcel writes: three strings, one int, one string, four ints,
         * one string, then the Highlight. Moving one line on only one side shifts every later
         * field, e.g. fans_count would receive follow_state's value.
         */
        protected ItemsBean(Parcel in) {
            sid = in.readString();
            nickname = in.readString();
            description = in.readString();
            avatar_bucket_sid = in.readInt();
            avatar_file_key = in.readString();
            follow_state = in.readInt();
            fans_count = in.readInt();
            video_published_count = in.readInt();
            video_viewed_count = in.readInt();
            nickname_highlight = in.readString();
            // Highlight's class loader lets the parcel find its CREATOR; a highlight written as
            // null comes back null.
            highlight = in.readParcelable(Highlight.class.getClassLoader());
        }

        public String getSid() {
            return sid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getDescription() {
            return description;
        }

        public int getAvatar_bucket_sid() {
            return avatar_bucket_sid;
        }

        public String getAvatar_file_key() {
            return avatar_file_key;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }

        public int getFans_count() {
            return fans_count;
        }

        public int getVideo_published_count() {
            return video_published_count;
        }

        public int getVideo_viewed_count() {
            return video_viewed_count;
        }

        public String getNickname_highlight() {
            return nickname_highlight;
        }

        public Highlight getHighlight() {
            return highlight;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(sid);
            dest.writeString(nickname);
            dest.writeString(description);
            dest.writeInt(avatar_bucket_sid);
            dest.writeString(avatar_file_key);
            dest.writeInt(follow_state);
            dest.writeInt(fans_count);
            dest.writeInt(video_published_count);
            dest.writeInt(video_viewed_count);
            dest.writeString(nickname_highlight);
            // flags is passed on so the nested object is written with the same flags.
            dest.writeParcelable(highlight, flags);
        }

        /**
         * Android finds this field by name when rebuilding items, so it must stay public, static
         * and named CREATOR.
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
         * Matched parts of the name are wrapped in <em> tags.
         */
        public static class Highlight implements Parcelable {

            /**
             * Text with <em> marks, e.g. "<em>ab</em>c" for a match on "ab"; render or strip the
             * tags before showing it as plain text.
             */
            private String nickname;

            public Highlight() {
            }

            /**
             * Reads only nickname, matching writeToParcel; a new field must be added to both, in
             * the same position.
             */
            protected Highlight(Parcel in) {
                nickname = in.readString();
            }

            public String getNickname() {
                return nickname;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The only field written.
                dest.writeString(nickname);
            }

            /**
             * Needed by readParcelable in ItemsBean to rebuild the nested object; it must stay
             * public, static and named CREATOR.
             */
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
        }
    }
}
