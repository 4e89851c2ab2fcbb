/*
 * Holds one page of a video list as decoded from JSON, and lets each video item be passed between
 * Android components as a Parcelable. The outer bean carries request-level ids, a total count and
 * the item list. Each item nests its own beans for area, course, topic, video files per resolution
 * and highlight text. Every Parcelable type writes its fields in a fixed order and reads them back
 * in that same order in a protected Parcel constructor. That constructor is reached through its
 * CREATOR.
 */
package com.cysavan.kanshijie.bean.channel;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level response holder. It is not Parcelable, so only the individual ItemsBean objects can
 * travel through a Parcel or Intent; the request-level ids here must be copied onto items if they
 * are needed after such a hop.
 */
public class VideoListAllBean {
    /**
     * These three ids have no initializer, so they are null whenever the JSON omits them, unlike
     * the same-named item fields, which start as empty strings.
     */
    private String strategy_id;
    private String retrieve_id;
    private String log_id;
    /**
     * Stored as an int independent of items; nothing here checks it against items.size(), so a
     * caller paging on it must not assume the two agree.
     */
    private int total_count;
    /**
     * May be null when the key is absent from the JSON; callers iterating it should guard for
     * that.
     */
    private List<ItemsBean> items;

    public String getLog_id() {
        return log_id;
    }

    public String getStrategy_id() {
        return strategy_id;
    }

    public void setStrategy_id(String strategy_id) {
        this.strategy_id = strategy_id;
    }

    public String getRetrieve_id() {
        return retrieve_id;
    }

    public void setRetrieve_id(String retrieve_id) {
        this.retrieve_id = retrieve_id;
    }

    public void setLog_id(String log_id) {
        this.log_id = log_id;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    /**
     * One list entry. It implements MultiItemEntity so a multi-type adapter can choose a row
     * layout from getItemType, and Parcelable so a whole item, including every nested bean, can be
     * put into a Bundle. All 28 instance fields are written to and read from the Parcel, so
     * nothing is lost in a round trip.
     */
    public static class ItemsBean implements Parcelable, MultiItemEntity {
        private String sid;
        private String zh_name;
        private String en_name;
        private String uper_sid;
        private int is_liked;//是否点赞
        /**
         * The four counters are kept as strings exactly as received, while the two times below are
         * longs; code that does arithmetic on a counter has to parse it first and handle a null or
         * non-numeric value.
         */
        private String view_count;
        private String comment_count;
        private String like_count;
        private String share_count;
        private long publish_time;
        private long online_time;
        private VideoFileBean video_file;
        private int is_uper_followed;//是否关注
        private String uper_avatar_bucket_sid;
        private String uper_avatar_file_key;
        private String uper_nickename;
        /**
         * Default to empty strings; because Gson can use the public no-argument constructor below,
         * keys missing from the JSON leave these as "" rather than null. A null written into a
         * Parcel still comes back as null, though.
         */
        private String log_id="";
        private String strategy_id="";
        private String retrieve_id="";
        /**
         * Kept apart from topic.is_followed; setting one does not update the other, so code that
         * toggles a topic follow has to keep both in step itself.
         */
        private int is_topic_followed;
        private TopicBean topic;
        private CourseBean course;
        private AreaBean area;
        /**
         * May be null; writeStringList and createStringArrayList carry a null list through the
         * Parcel as null rather than as an empty list.
         */
        private List<String> channel_sids;
        private String thumb_bucket_sid;
        private String thumb_file_key;
        // 高亮文字
        private Highlight highlight;
        /**
         * Starts at 0 and is what getItemType returns, so every item decoded without an explicit
         * value falls into the adapter's type-0 layout until setItem_type changes it.
         */
        private int item_type=0;

        /**
         * Gson, under its default behavior, calls this no-argument constructor, which lets the
         * field initializers above run; the protected Parcel constructor is used only when
         * unparcelling.
         */
        public ItemsBean() {
        }

        public long getOnline_time() {
            return online_time;
        }

        public void setOnline_time(long online_time) {
            this.online_time = online_time;
        }

        public String getStrategy_id() {
            return strategy_id;
        }

        public void setStrategy_id(String strategy_id) {
            this.strategy_id = strategy_id;
        }

        public String getRetrieve_id() {
            return retrieve_id;
        }

        public void setRetrieve_id(String retrieve_id) {
            this.retrieve_id = retrieve_id;
        }

        public CourseBean getCourse() {
            return course;
        }

        public void setCourse(CourseBean course) {
            this.course = course;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public Highlight getHighlight() {
            return highlight;
        }

        public void setHighlight(Highlight highlight) {
            this.highlight = highlight;
        }

        public int getItem_type() {
            return item_type;
        }

        /**
         * Changing this after the item is in an adapter's list only takes effect once the adapter
         * rebinds or re-queries the view type for that position.
         */
        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public String getLog_id() {
            return log_id;
        }

        public void setLog_id(String log_id) {
            this.log_id = log_id;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getZh_name() {
            return zh_name;
        }

        public void setZh_name(String zh_name) {
            this.zh_name = zh_name;
        }

        public String getEn_name() {
            return en_name;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public String getUper_sid() {
            return uper_sid;
        }

        public void setUper_sid(String uper_sid) {
            this.uper_sid = uper_sid;
        }

        public String getView_count() {
            return view_count;
        }

        public void setView_count(String view_count) {
            this.view_count = view_count;
        }

        public String getComment_count() {
            return comment_count;
        }

        public void setComment_count(String comment_count) {
            this.comment_count = comment_count;
        }

        public String getLike_count() {
            return like_count;
        }

        public void setLike_count(String like_count) {
            this.like_count = like_count;
        }

        public String getShare_count() {
            return share_count;
        }

        public void setShare_count(String share_count) {
            this.share_count = share_count;
        }

        public long getPublish_time() {
            return publish_time;
        }

        public void setPublish_time(long publish_time) {
            this.publish_time = publish_time;
        }

        public VideoFileBean getVideo_file() {
            return video_file;
        }

        public void setVideo_file(VideoFileBean video_file) {
            this.video_file = video_file;
        }

        public int getIs_uper_followed() {
            return is_uper_followed;
        }

        public void setIs_uper_followed(int is_uper_followed) {
            this.is_uper_followed = is_uper_followed;
        }

        public String getUper_avatar_bucket_sid() {
            return uper_avatar_bucket_sid;
        }

        public void setUper_avatar_bucket_sid(String uper_avatar_bucket_sid) {
            this.uper_avatar_bucket_sid = uper_avatar_bucket_sid;
        }

        public String getUper_avatar_file_key() {
            return uper_avatar_file_key;
        }

        public void setUper_avatar_file_key(String uper_avatar_file_key) {
            this.uper_avatar_file_key = uper_avatar_file_key;
        }

        public String getUper_nickename() {
            return uper_nickename;
        }

        public void setUper_nickename(String uper_nickename) {
            this.uper_nickename = uper_nickename;
        }

        public AreaBean getArea() {
            return area;
        }

        public void setArea(AreaBean area) {
            this.area = area;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public List<String> getChannel_sids() {
            return channel_sids;
        }

        public void setChannel_sids(List<String> channel_sids) {
            this.channel_sids = channel_sids;
        }

        public String getThumb_bucket_sid() {
            return thumb_bucket_sid;
        }

        public void setThumb_bucket_sid(String thumb_bucket_sid) {
            this.thumb_bucket_sid = thumb_bucket_sid;
        }

        public String getThumb_file_key() {
            return thumb_file_key;
        }

        public void setThumb_file_key(String thumb_file_key) {
            this.thumb_file_key = thumb_file_key;
        }

        public int getIs_topic_followed() {
            return is_topic_followed;
        }

        public void setIs_topic_followed(int is_topic_followed) {
            this.is_topic_followed = is_topic_followed;
        }

        /**
         * Implements MultiItemEntity by returning the same item_type field that getItem_type
         * exposes, so both getters always agree.
         */
        @Override
        public int getItemType() {
            return item_type;
        }

        /**
         * Reads fields in exactly the order writeToParcel writes them, which is not their
         * declaration order: log_id comes first although it is declared after most other fields.
         * Parcel stores no field names, so inserting, removing or reordering a read here without
         * the matching change in writeToParcel shifts every later read. For example, one extra
         * readString before publish_time would make the following readLong consume bytes meant for
         * another field.
         */
        protected ItemsBean(Parcel in) {
            log_id = in.readString();
            strategy_id = in.readString();
            retrieve_id = in.readString();
            sid = in.readString();
            zh_name = in.readString();
            en_name = in.readString();
            uper_sid = in.readString();
            view_count = in.readString();
            comment_count = in.readString();
            like_count = in.readString();
            share_count = in.readString();
            // Read as 64-bit values to match writeLong; reading them with readInt would leave the
            // stream misaligned for everything after.
            publish_time = in.readLong();
            online_time = in.readLong();
            // readParcelable first reads the class name that writeParcelable stored, then finds
            // that class's CREATOR through the given class loader; a null that was written comes
            // back as null, so any of these four nested beans may be absent.
            video_file = in.readParcelable(VideoFileBean.class.getClassLoader());
            topic = in.readParcelable(TopicBean.class.getClassLoader());
            course = in.readParcelable(CourseBean.class.getClassLoader());
            area = in.readParcelable(AreaBean.class.getClassLoader());
            // Matches writeStringList, which writes a length, or a null marker, followed by each
            // string.
            channel_sids = in.createStringArrayList();
            is_uper_followed = in.readInt();
            is_topic_followed = in.readInt();
            uper_avatar_bucket_sid = in.readString();
            uper_avatar_file_key = in.readString();
            uper_nickename = in.readString();
            is_liked = in.readInt();
            // Highlight is read after is_liked and before the thumbnail fields, mirroring the
            // write order.
            highlight = in.readParcelable(Highlight.class.getClassLoader());
            thumb_bucket_sid = in.readString();
            thumb_file_key = in.readString();
            // item_type is the last value in the stream, so the multi-type layout choice survives
            // a trip through an Intent or Bundle.
            item_type = in.readInt();
        }

        /**
         * Returns 0 because none of these fields holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(log_id);
            dest.writeString(strategy_id);
            dest.writeString(retrieve_id);
            dest.writeString(sid);
            dest.writeString(zh_name);
            dest.writeString(en_name);
            dest.writeString(uper_sid);
            dest.writeString(view_count);
            dest.writeString(comment_count);
            dest.writeString(like_count);
            dest.writeString(share_count);
            dest.writeLong(publish_time);
            dest.writeLong(online_time);
            // Passing flags through lets each nested bean's writeToParcel see the same flags as
            // this item.
            dest.writeParcelable(video_file, flags);
            dest.writeParcelable(topic, flags);
            dest.writeParcelable(course, flags);
            dest.writeParcelable(area, flags);
            dest.writeStringList(channel_sids);
            dest.writeInt(is_uper_followed);
            dest.writeInt(is_topic_followed);
            dest.writeString(uper_avatar_bucket_sid);
            dest.writeString(uper_avatar_file_key);
            dest.writeString(uper_nickename);
            dest.writeInt(is_liked);
            dest.writeParcelable(highlight, flags);
            dest.writeString(thumb_bucket_sid);
            dest.writeString(thumb_file_key);
            dest.writeInt(item_type);
        }

        /**
         * Android finds this field by name when unparcelling, so it must stay public, static,
         * final and named CREATOR; Gson skips static fields by default, so it is never filled from
         * JSON.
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
         * Nested area data, with a name and a badge stored as a bucket sid plus file key pair. It
         * has no public constructor, so instances come only from Gson or from its CREATOR.
         */
        public static class AreaBean implements Parcelable {
            private String sid;
            private String name;
            private String badge_bucket_sid;
            private String badge_file_key;

            /**
             * The four strings are read in the same order writeToParcel writes them; any of them
             * may be null.
             */
            protected AreaBean(Parcel in) {
                sid = in.readString();
                name = in.readString();
                badge_bucket_sid = in.readString();
                badge_file_key = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(sid);
                dest.writeString(name);
                dest.writeString(badge_bucket_sid);
                dest.writeString(badge_file_key);
            }

            /**
             * Required by readParcelable in the ItemsBean constructor to rebuild the area field.
             */
            public static final Creator<AreaBean> CREATOR = new Creator<AreaBean>() {
                @Override
                public AreaBean createFromParcel(Parcel in) {
                    return new AreaBean(in);
                }

                @Override
                public AreaBean[] newArray(int size) {
                    return new AreaBean[size];
                }
            };

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBadge_bucket_sid() {
                return badge_bucket_sid;
            }

            public void setBadge_bucket_sid(String badge_bucket_sid) {
                this.badge_bucket_sid = badge_bucket_sid;
            }

            public String getBadge_file_key() {
                return badge_file_key;
            }

            public void setBadge_file_key(String badge_file_key) {
                this.badge_file_key = badge_file_key;
            }
        }

        /**
         * Nested course data: a sid, an int online flag, a thumbnail as bucket sid plus file key,
         * and an int learn stage.
         */
        public static class CourseBean implements Parcelable {
            private String sid;
            private int is_online;
            private String thumb_bucket_sid;
            private String thumb_file_key;
            private int learn_stage;

            /**
             * Ints and strings alternate here (string, int, string, string, int), so this order
             * has to match writeToParcel exactly; swapping a read of is_online with a string read
             * would corrupt the remaining values.
             */
            protected CourseBean(Parcel in) {
                sid = in.readString();
                is_online = in.readInt();
                thumb_bucket_sid = in.readString();
                thumb_file_key = in.readString();
                learn_stage = in.readInt();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(sid);
                dest.writeInt(is_online);
                dest.writeString(thumb_bucket_sid);
                dest.writeString(thumb_file_key);
                dest.writeInt(learn_stage);
            }

            /**
             * Looked up by name when ItemsBean reads its course field.
             */
            public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
                @Override
                public CourseBean createFromParcel(Parcel in) {
                    return new CourseBean(in);
                }

                @Override
                public CourseBean[] newArray(int size) {
                    return new CourseBean[size];
                }
            };

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public int getIs_online() {
                return is_online;
            }

            public void setIs_online(int is_online) {
                this.is_online = is_online;
            }

            public String getThumb_bucket_sid() {
                return thumb_bucket_sid;
            }

            public void setThumb_bucket_sid(String thumb_bucket_sid) {
                this.thumb_bucket_sid = thumb_bucket_sid;
            }

            public String getThumb_file_key() {
                return thumb_file_key;
            }

            public void setThumb_file_key(String thumb_file_key) {
                this.thumb_file_key = thumb_file_key;
            }

            public int getLearn_stage() {
                return learn_stage;
            }

            public void setLearn_stage(int learn_stage) {
                this.learn_stage = learn_stage;
            }
        }

        /**
         * Nested topic data with its own follow flag. As with the other nested beans, Gson builds
         * it without a constructor, so fields absent from the JSON stay null or 0.
         */
        public static class TopicBean implements Parcelable {
            private String sid;
            private String name;
            private String intro;
            //话题封面
            private String icon_bucket_sid;
            private String icon_file_key;
            private int is_followed;//是否关注了话题

            /**
             * Five strings followed by one int, in the order writeToParcel writes them further
             * down.
             */
            protected TopicBean(Parcel in) {
                sid = in.readString();
                name = in.readString();
                intro = in.readString();
                icon_bucket_sid = in.readString();
                icon_file_key = in.readString();
                is_followed = in.readInt();
            }

            public String getSid() {
                return sid;
            }

            public void setSid(String sid) {
                this.sid = sid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getIcon_bucket_sid() {
                return icon_bucket_sid;
            }

            public void setIcon_bucket_sid(String icon_bucket_sid) {
                this.icon_bucket_sid = icon_bucket_sid;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getIcon_file_key() {
                return icon_file_key;
            }

            public void setIcon_file_key(String icon_file_key) {
                this.icon_file_key = icon_file_key;
            }

            public int getIs_followed() {
                return is_followed;
            }

            public void setIs_followed(int is_followed) {
                this.is_followed = is_followed;
            }

            /**
             * Placed after the getters but writes the same sequence the constructor reads: sid,
             * name, intro, the two icon fields, then is_followed.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(sid);
                dest.writeString(name);
                dest.writeString(intro);
                dest.writeString(icon_bucket_sid);
                dest.writeString(icon_file_key);
                dest.writeInt(is_followed);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Used by readParcelable for the topic field of ItemsBean.
             */
            public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
                @Override
                public TopicBean createFromParcel(Parcel in) {
                    return new TopicBean(in);
                }

                @Override
                public TopicBean[] newArray(int size) {
                    return new TopicBean[size];
                }
            };
        }

        /**
         * Groups up to four variants of the same video, one per resolution key plus edu, each as
         * its own VideoInfoBean; any variant the JSON omits stays null, and null survives
         * parcelling.
         */
        public static class VideoFileBean implements Parcelable {
            @SerializedName("360p")
            private VideoInfoBean _$360p;
            @SerializedName("480p")
            private VideoInfoBean _$480p;
            @SerializedName("720p")
            private VideoInfoBean _$720p;
            /**
             * No annotation, so this field binds to a JSON key of the same name under Gson's
             * default naming.
             */
            private VideoInfoBean edu;

            public VideoInfoBean get_$360p() {
                return _$360p;
            }

            public void set_$360p(VideoInfoBean _$360p) {
                this._$360p = _$360p;
            }

            public VideoInfoBean get_$480p() {
                return _$480p;
            }

            public void set_$480p(VideoInfoBean _$480p) {
                this._$480p = _$480p;
            }

            public VideoInfoBean get_$720p() {
                return _$720p;
            }

            public void set_$720p(VideoInfoBean _$720p) {
                this._$720p = _$720p;
            }

            public VideoInfoBean getEdu() {
                return edu;
            }

            public void setEdu(VideoInfoBean edu) {
                this.edu = edu;
            }

            /**
             * Reads the four variants in declaration order, each through VideoInfoBean.CREATOR
             * located by class name.
             */
            protected VideoFileBean(Parcel in) {
                _$360p = in.readParcelable(VideoInfoBean.class.getClassLoader());
                _$480p = in.readParcelable(VideoInfoBean.class.getClassLoader());
                _$720p = in.readParcelable(VideoInfoBean.class.getClassLoader());
                edu = in.readParcelable(VideoInfoBean.class.getClassLoader());
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Written in the same order the constructor reads: 360p, 480p, 720p, then edu.
                dest.writeParcelable(_$360p, flags);
                dest.writeParcelable(_$480p, flags);
                dest.writeParcelable(_$720p, flags);
                dest.writeParcelable(edu, flags);
            }

            /**
             * Looked up when ItemsBean reads video_file.
             */
            public static final Creator<VideoFileBean> CREATOR = new Creator<VideoFileBean>() {
                @Override
                public VideoFileBean createFromParcel(Parcel in) {
                    return new VideoFileBean(in);
                }

                @Override
                public VideoFileBean[] newArray(int size) {
                    return new VideoFileBean[size];
                }
            };

            /**
             * Describes one video variant: ids, step, size and duration as ints, a video bucket
             * sid plus file key, a subtitle bucket sid with three subtitle file keys, dimensions
             * and a string task status.
             */
            public static class VideoInfoBean implements Parcelable {
                private String video_sid;
                private String tag;
                private int step;
                private int size;
                private int duration;
                private String video_bucket_sid;
                private String video_file_key;
                private String subtitle_bucket_sid;
                private String zhsubtitle_file_key;
                private String ensubtitle_file_key;
                private String bisubtitle_file_key;
                private int width;
                private String task_status;
                private int height;

                /**
                 * Fourteen reads that must line up one to one with writeToParcel. Note the
                 * interleaving near the end: width is an int, task_status a string, then height an
                 * int, which differs from grouping by type.
                 */
                protected VideoInfoBean(Parcel in) {
                    video_sid = in.readString();
                    tag = in.readString();
                    step = in.readInt();
                    size = in.readInt();
                    duration = in.readInt();
                    video_bucket_sid = in.readString();
                    video_file_key = in.readString();
                    subtitle_bucket_sid = in.readString();
                    zhsubtitle_file_key = in.readString();
                    ensubtitle_file_key = in.readString();
                    bisubtitle_file_key = in.readString();
                    // Width and height are separated by task_status in both read and write; moving
                    // only one side would make height read from the status string's bytes.
                    width = in.readInt();
                    task_status = in.readString();
                    height = in.readInt();
                }

                public String getBisubtitle_file_key() {
                    return bisubtitle_file_key;
                }

                public void setBisubtitle_file_key(String bisubtitle_file_key) {
                    this.bisubtitle_file_key = bisubtitle_file_key;
                }

                public String getVideo_sid() {
                    return video_sid;
                }

                public void setVideo_sid(String video_sid) {
                    this.video_sid = video_sid;
                }

                public String getTag() {
                    return tag;
                }

                public void setTag(String tag) {
                    this.tag = tag;
                }

                public int getStep() {
                    return step;
                }

                public void setStep(int step) {
                    this.step = step;
                }

                public int getSize() {
                    return size;
                }

                public void setSize(int size) {
                    this.size = size;
                }

                public int getDuration() {
                    return duration;
                }

                public void setDuration(int duration) {
                    this.duration = duration;
                }

                public String getVideo_bucket_sid() {
                    return video_bucket_sid;
                }

                public void setVideo_bucket_sid(String video_bucket_sid) {
                    this.video_bucket_sid = video_bucket_sid;
                }

                public String getVideo_file_key() {
                    return video_file_key;
                }

                public void setVideo_file_key(String video_file_key) {
                    this.video_file_key = video_file_key;
                }

                public String getSubtitle_bucket_sid() {
                    return subtitle_bucket_sid;
                }

                public void setSubtitle_bucket_sid(String subtitle_bucket_sid) {
                    this.subtitle_bucket_sid = subtitle_bucket_sid;
                }

                public String getZhsubtitle_file_key() {
                    return zhsubtitle_file_key;
                }

                public void setZhsubtitle_file_key(String zhsubtitle_file_key) {
                    this.zhsubtitle_file_key = zhsubtitle_file_key;
                }

                public String getEnsubtitle_file_key() {
                    return ensubtitle_file_key;
                }

                public void setEnsubtitle_file_key(String ensubtitle_file_key) {
                    this.ensubtitle_file_key = ensubtitle_file_key;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public String getTask_status() {
                    return task_status;
                }

                public void setTask_status(String task_status) {
                    this.task_status = task_status;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                /**
                 * Mirrors the constructor field for field, so a new field must be added at the
                 * same position in both methods.
                 */
                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(video_sid);
                    dest.writeString(tag);
                    dest.writeInt(step);
                    dest.writeInt(size);
                    dest.writeInt(duration);
                    dest.writeString(video_bucket_sid);
                    dest.writeString(video_file_key);
                    dest.writeString(subtitle_bucket_sid);
                    dest.writeString(zhsubtitle_file_key);
                    dest.writeString(ensubtitle_file_key);
                    dest.writeString(bisubtitle_file_key);
                    dest.writeInt(width);
                    dest.writeString(task_status);
                    dest.writeInt(height);
                }

                /**
                 * Used four times per VideoFileBean, once for each resolution field.
                 */
                public static final Creator<VideoInfoBean> CREATOR = new Creator<VideoInfoBean>() {
                    @Override
                    public VideoInfoBean createFromParcel(Parcel in) {
                        return new VideoInfoBean(in);
                    }

                    @Override
                    public VideoInfoBean[] newArray(int size) {
                        return new VideoInfoBean[size];
                    }
                };
            }
        }

        /**
         * Holds one highlighted version of the item's Chinese name, parcelled as a single string.
         */
        public static class Highlight implements Parcelable {
            private String zh_name;

            /**
             * A single readString matching the single writeString below; a null name round-trips
             * as null.
             */
            protected Highlight(Parcel in) {
                zh_name = in.readString();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(zh_name);
            }

            /**
             * Used by ItemsBean when it reads its highlight field, which may come back null.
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

            public String getZh_name() {
                return zh_name;
            }

            public void setZh_name(String zh_name) {
                this.zh_name = zh_name;
            }
        }
    }
}
