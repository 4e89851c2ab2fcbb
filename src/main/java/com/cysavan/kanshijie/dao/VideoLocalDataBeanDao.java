/*
 * Maps VideoLocalDataBean objects to rows of the VIDEO_LOCAL_DATA_BEAN SQLite table through
 * greenDAO's AbstractDao, with the Long _id column as primary key. createTable and dropTable build
 * DDL and run it either directly on the greenDAO Database or, when the handle is an Android
 * SQLiteDatabase, through the NBS instrumentation helper. The base class calls the bindValues pair
 * to write an entity into a prepared statement, and readKey or the readEntity pair to turn a
 * cursor row back into an object. All of them rely on one shared column order, 0 to 22, fixed by
 * Properties and the CREATE statement.
 */
package com.cysavan.kanshijie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "VIDEO_LOCAL_DATA_BEAN".
*/
@NBSInstrumented
public class VideoLocalDataBeanDao extends AbstractDao<VideoLocalDataBean, Long> {

    /**
     * Table name as created by createTable; the SQL strings below spell it out again in quotes
     * rather than reading this constant, so a rename has to change each of those places too.
     */
    public static final String TABLENAME = "VIDEO_LOCAL_DATA_BEAN";

    /**
     * Properties of entity VideoLocalDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name;
         * the ordinal is the cursor column read at offset plus ordinal in readEntity and is one
         * less than the bind index in bindValues. Id is the only property flagged as primary key
         * and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        public final static Property Duration = new Property(2, String.class, "duration", false, "DURATION");
        public final static Property Video_name_zh = new Property(3, String.class, "video_name_zh", false, "VIDEO_NAME_ZH");
        public final static Property Comment_totals = new Property(4, String.class, "comment_totals", false, "COMMENT_TOTALS");
        public final static Property Like_count = new Property(5, String.class, "like_count", false, "LIKE_COUNT");
        public final static Property View_count = new Property(6, String.class, "view_count", false, "VIEW_COUNT");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Thumb_bucket_sid = new Property(8, String.class, "thumb_bucket_sid", false, "THUMB_BUCKET_SID");
        public final static Property Video_file_key = new Property(9, String.class, "video_file_key", false, "VIDEO_FILE_KEY");
        public final static Property Video_bucket_sid = new Property(10, String.class, "video_bucket_sid", false, "VIDEO_BUCKET_SID");
        public final static Property ChannelSids = new Property(11, String.class, "channelSids", false, "CHANNEL_SIDS");
        /**
         * Typed int rather than Integer, so the column is NOT NULL and bindValues always binds a
         * value for it.
         */
        public final static Property Is_topic_followed = new Property(12, int.class, "is_topic_followed", false, "IS_TOPIC_FOLLOWED");
        public final static Property Topic_nick_name = new Property(13, String.class, "topic_nick_name", false, "TOPIC_NICK_NAME");
        public final static Property Topic_intro = new Property(14, String.class, "topic_intro", false, "TOPIC_INTRO");
        public final static Property Topic_image_key = new Property(15, String.class, "topic_image_key", false, "TOPIC_IMAGE_KEY");
        public final static Property Topic_image_sid = new Property(16, String.class, "topic_image_sid", false, "TOPIC_IMAGE_SID");
        public final static Property Topic_sid = new Property(17, String.class, "topic_sid", false, "TOPIC_SID");
        public final static Property Subtitle_bucket_sid = new Property(18, String.class, "subtitle_bucket_sid", false, "SUBTITLE_BUCKET_SID");
        /**
         * Primitive int like is_topic_followed, giving the second NOT NULL column; ordinal 19
         * means bind index 20.
         */
        public final static Property Is_like = new Property(19, int.class, "is_like", false, "IS_LIKE");
        public final static Property Subtitle_file_key = new Property(20, String.class, "subtitle_file_key", false, "SUBTITLE_FILE_KEY");
        public final static Property Thumb_file_key = new Property(21, String.class, "thumb_file_key", false, "THUMB_FILE_KEY");
        /**
         * Primitive long and the last ordinal, 22, so it is bound at index 23 and read at offset
         * plus 22.
         */
        public final static Property TimeSingle = new Property(22, long.class, "timeSingle", false, "TIME_SINGLE");
    }


    /**
     * Variant without a DaoSession; the base class receives only the table config.
     */
    public VideoLocalDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to the base class.
     */
    public VideoLocalDataBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, SQLite raises an error in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in Property ordinal order; AUTOINCREMENT on _id makes SQLite hand out
        // increasing ids that are not reused after deletes, and only the three primitive-backed
        // columns are NOT NULL.
        String sql = "CREATE TABLE " + constraint + "\"VIDEO_LOCAL_DATA_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UNIQUE_ID\" TEXT," + // 1: unique_id
                "\"DURATION\" TEXT," + // 2: duration
                "\"VIDEO_NAME_ZH\" TEXT," + // 3: video_name_zh
                "\"COMMENT_TOTALS\" TEXT," + // 4: comment_totals
                "\"LIKE_COUNT\" TEXT," + // 5: like_count
                "\"VIEW_COUNT\" TEXT," + // 6: view_count
                "\"DESCRIPTION\" TEXT," + // 7: description
                "\"THUMB_BUCKET_SID\" TEXT," + // 8: thumb_bucket_sid
                "\"VIDEO_FILE_KEY\" TEXT," + // 9: video_file_key
                "\"VIDEO_BUCKET_SID\" TEXT," + // 10: video_bucket_sid
                "\"CHANNEL_SIDS\" TEXT," + // 11: channelSids
                "\"IS_TOPIC_FOLLOWED\" INTEGER NOT NULL ," + // 12: is_topic_followed
                "\"TOPIC_NICK_NAME\" TEXT," + // 13: topic_nick_name
                "\"TOPIC_INTRO\" TEXT," + // 14: topic_intro
                "\"TOPIC_IMAGE_KEY\" TEXT," + // 15: topic_image_key
                "\"TOPIC_IMAGE_SID\" TEXT," + // 16: topic_image_sid
                "\"TOPIC_SID\" TEXT," + // 17: topic_sid
                "\"SUBTITLE_BUCKET_SID\" TEXT," + // 18: subtitle_bucket_sid
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 19: is_like
                "\"SUBTITLE_FILE_KEY\" TEXT," + // 20: subtitle_file_key
                "\"THUMB_FILE_KEY\" TEXT," + // 21: thumb_file_key
                "\"TIME_SINGLE\" INTEGER NOT NULL );"; // 22: timeSingle
        // The handle is cast to Object so an interface-typed greenDAO Database can be tested
        // against the Android SQLiteDatabase class; a match runs the SQL through
        // NBSSQLiteInstrumentation, any other handle executes it itself.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            // Same SQL as the other branch, sent through the instrumentation helper on the raw
            // Android database.
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping an absent table raises an SQLite error; true turns that
        // case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_LOCAL_DATA_BEAN\"";
        // Same dispatch as createTable: the instrumented path is taken only for an Android
        // SQLiteDatabase handle.
        if (!((Object) db instanceof SQLiteDatabase)) {
            db.execSQL(sql);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
        }
    }

    /**
     * Fills a greenDAO DatabaseStatement for an insert or update; each bind index is the Property
     * ordinal plus one, so id goes to 1 and timeSingle to 23. A null reference field is skipped
     * rather than bound, which leaves its parameter NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoLocalDataBean entity) {
        // Clearing first matters because null fields are not bound: without it a reused statement
        // would keep the previous entity's value in that slot, e.g. an earlier description would
        // be written for an entity whose description is null.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so an insert puts NULL into the INTEGER PRIMARY
        // KEY and SQLite assigns the next id itself.
        Long id = entity.getId();
        if (id != null) {
            // Unboxed explicitly here; the SQLiteStatement overload auto-unboxes to the same
            // value.
            stmt.bindLong(1, id.longValue());
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(3, duration);
        }
 
        String video_name_zh = entity.getVideo_name_zh();
        if (video_name_zh != null) {
            stmt.bindString(4, video_name_zh);
        }
 
        String comment_totals = entity.getComment_totals();
        if (comment_totals != null) {
            stmt.bindString(5, comment_totals);
        }
 
        String like_count = entity.getLike_count();
        if (like_count != null) {
            stmt.bindString(6, like_count);
        }
 
        String view_count = entity.getView_count();
        if (view_count != null) {
            stmt.bindString(7, view_count);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String thumb_bucket_sid = entity.getThumb_bucket_sid();
        if (thumb_bucket_sid != null) {
            stmt.bindString(9, thumb_bucket_sid);
        }
 
        String video_file_key = entity.getVideo_file_key();
        if (video_file_key != null) {
            stmt.bindString(10, video_file_key);
        }
 
        String video_bucket_sid = entity.getVideo_bucket_sid();
        if (video_bucket_sid != null) {
            stmt.bindString(11, video_bucket_sid);
        }
 
        String channelSids = entity.getChannelSids();
        if (channelSids != null) {
            stmt.bindString(12, channelSids);
        }
        // Bound with no null check because the getter returns a primitive int and the column is
        // NOT NULL; the int widens to long for bindLong.
        stmt.bindLong(13, entity.getIs_topic_followed());
 
        String topic_nick_name = entity.getTopic_nick_name();
        if (topic_nick_name != null) {
            stmt.bindString(14, topic_nick_name);
        }
 
        String topic_intro = entity.getTopic_intro();
        if (topic_intro != null) {
            stmt.bindString(15, topic_intro);
        }
 
        String topic_image_key = entity.getTopic_image_key();
        if (topic_image_key != null) {
            stmt.bindString(16, topic_image_key);
        }
 
        String topic_image_sid = entity.getTopic_image_sid();
        if (topic_image_sid != null) {
            stmt.bindString(17, topic_image_sid);
        }
 
        String topic_sid = entity.getTopic_sid();
        if (topic_sid != null) {
            stmt.bindString(18, topic_sid);
        }
 
        String subtitle_bucket_sid = entity.getSubtitle_bucket_sid();
        if (subtitle_bucket_sid != null) {
            stmt.bindString(19, subtitle_bucket_sid);
        }
        // Same as index 13: is_like is a primitive int, so a value is always bound.
        stmt.bindLong(20, entity.getIs_like());
 
        String subtitle_file_key = entity.getSubtitle_file_key();
        if (subtitle_file_key != null) {
            stmt.bindString(21, subtitle_file_key);
        }
 
        String thumb_file_key = entity.getThumb_file_key();
        if (thumb_file_key != null) {
            stmt.bindString(22, thumb_file_key);
        }
        // timeSingle fills the last parameter, 23, matching the 23rd column in createTable.
        stmt.bindLong(23, entity.getTimeSingle());
    }

    /**
     * Same binding as the DatabaseStatement overload but for a raw Android SQLiteStatement; the
     * two must keep identical index order, or rows written through one path would be read back
     * into the wrong fields.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoLocalDataBean entity) {
        // Cleared for the same reason as above: skipped null fields must end up NULL instead of
        // holding the last row's values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The Long auto-unboxes here; the null check just above keeps this from throwing.
            stmt.bindLong(1, id);
        }
 
        String unique_id = entity.getUnique_id();
        if (unique_id != null) {
            stmt.bindString(2, unique_id);
        }
 
        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(3, duration);
        }
 
        String video_name_zh = entity.getVideo_name_zh();
        if (video_name_zh != null) {
            stmt.bindString(4, video_name_zh);
        }
 
        String comment_totals = entity.getComment_totals();
        if (comment_totals != null) {
            stmt.bindString(5, comment_totals);
        }
 
        String like_count = entity.getLike_count();
        if (like_count != null) {
            stmt.bindString(6, like_count);
        }
 
        String view_count = entity.getView_count();
        if (view_count != null) {
            stmt.bindString(7, view_count);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(8, description);
        }
 
        String thumb_bucket_sid = entity.getThumb_bucket_sid();
        if (thumb_bucket_sid != null) {
            stmt.bindString(9, thumb_bucket_sid);
        }
 
        String video_file_key = entity.getVideo_file_key();
        if (video_file_key != null) {
            stmt.bindString(10, video_file_key);
        }
 
        String video_bucket_sid = entity.getVideo_bucket_sid();
        if (video_bucket_sid != null) {
            stmt.bindString(11, video_bucket_sid);
        }
 
        String channelSids = entity.getChannelSids();
        if (channelSids != null) {
            stmt.bindString(12, channelSids);
        }
        // Always bound, as in the other overload, because the column is NOT NULL.
        stmt.bindLong(13, entity.getIs_topic_followed());
 
        String topic_nick_name = entity.getTopic_nick_name();
        if (topic_nick_name != null) {
            stmt.bindString(14, topic_nick_name);
        }
 
        String topic_intro = entity.getTopic_intro();
        if (topic_intro != null) {
            stmt.bindString(15, topic_intro);
        }
 
        String topic_image_key = entity.getTopic_image_key();
        if (topic_image_key != null) {
            stmt.bindString(16, topic_image_key);
        }
 
        String topic_image_sid = entity.getTopic_image_sid();
        if (topic_image_sid != null) {
            stmt.bindString(17, topic_image_sid);
        }
 
        String topic_sid = entity.getTopic_sid();
        if (topic_sid != null) {
            stmt.bindString(18, topic_sid);
        }
 
        String subtitle_bucket_sid = entity.getSubtitle_bucket_sid();
        if (subtitle_bucket_sid != null) {
            stmt.bindString(19, subtitle_bucket_sid);
        }
        stmt.bindLong(20, entity.getIs_like());
 
        String subtitle_file_key = entity.getSubtitle_file_key();
        if (subtitle_file_key != null) {
            stmt.bindString(21, subtitle_file_key);
        }
 
        String thumb_file_key = entity.getThumb_file_key();
        if (thumb_file_key != null) {
            stmt.bindString(22, thumb_file_key);
        }
        // Final parameter, 23, kept in step with the DatabaseStatement overload.
        stmt.bindLong(23, entity.getTimeSingle());
    }

    /**
     * Reads only the primary key; offset is the cursor column where this table's columns begin, 0
     * when they come first in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL _id, so callers can tell an absent key from a real id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new entity from one row; constructor arguments follow column order, so with offset
     * 5, unique_id comes from cursor column 6 and timeSingle from column 27.
     */
    @Override
    public VideoLocalDataBean readEntity(Cursor cursor, int offset) {
        // The three NOT NULL columns are read with getInt or getLong and no isNull test, matching
        // their primitive fields; every other column turns SQL NULL into a Java null.
        VideoLocalDataBean entity = new VideoLocalDataBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // unique_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // duration
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // video_name_zh
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // comment_totals
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // like_count
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // view_count
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // description
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // thumb_bucket_sid
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // video_file_key
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // video_bucket_sid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // channelSids
            cursor.getInt(offset + 12), // is_topic_followed
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // topic_nick_name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // topic_intro
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // topic_image_key
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // topic_image_sid
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // topic_sid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // subtitle_bucket_sid
            cursor.getInt(offset + 19), // is_like
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // subtitle_file_key
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // thumb_file_key
            cursor.getLong(offset + 22) // timeSingle
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an entity the caller already holds, in the same column order as
     * the constructor-based readEntity, so no new object is allocated.
     */
    @Override
    public void readEntity(Cursor cursor, VideoLocalDataBean entity, int offset) {
        // The id is overwritten too, so reading a different row into the object changes which row
        // it refers to.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUnique_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDuration(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVideo_name_zh(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setComment_totals(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLike_count(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setView_count(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescription(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setThumb_bucket_sid(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideo_file_key(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVideo_bucket_sid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChannelSids(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // No isNull test: the column is NOT NULL and the setter takes a primitive int.
        entity.setIs_topic_followed(cursor.getInt(offset + 12));
        entity.setTopic_nick_name(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTopic_intro(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTopic_image_key(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTopic_image_sid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTopic_sid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSubtitle_bucket_sid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Primitive read, like is_topic_followed, for the NOT NULL is_like column.
        entity.setIs_like(cursor.getInt(offset + 19));
        entity.setSubtitle_file_key(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setThumb_file_key(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // Last column, offset plus 22, matching bind index 23.
        entity.setTimeSingle(cursor.getLong(offset + 22));
     }
    
    /**
     * After an insert the base class passes SQLite's rowid; because _id is an INTEGER PRIMARY KEY
     * the two are the same value, so e.g. rowId 42 sets id to 42 and 42 is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(VideoLocalDataBean entity, long rowId) {
        entity.setId(rowId);
        // The long is boxed into the Long key type that AbstractDao is declared with.
        return rowId;
    }
    
    /**
     * Null-safe: a null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(VideoLocalDataBean entity) {
        if(entity != null) {
            // Null until the caller sets it, an insert stores the new row id, or a cursor read
            // fills it.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A non-null id counts as having a key; nothing checks that a row with that id exists.
     */
    @Override    
    public boolean hasKey(VideoLocalDataBean entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that entities of this type can be changed after loading
     * rather than being read-only.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
