/*
 * Maps liked-video beans to rows of one SQLite table through greenDAO. createTable fixes sixteen
 * columns, and the bindValues overloads turn a bean into statement parameters in that order. The
 * readEntity overloads turn a cursor row, read from a given column offset, back into a new or
 * existing bean. readKey, getKey, hasKey and updateKeyAfterInsert handle the primary key,
 * including copying the generated id onto a bean after an insert. Any schema change must keep the
 * column order, bind indexes, cursor offsets, constructor arguments and Properties ordinals in
 * step.
 */
package com.cysavan.kanshijie.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the VIDEO_LIKE_DATA_BEAN table (liked videos kept on the device). The column order
 * 0-15 is shared by createTable, both bindValues overloads and both readEntity overloads, and
 * matches the VideoLikeDataBean constructor.
 */
public class VideoLikeDataBeanDao extends AbstractDao<VideoLikeDataBean, Long> {

    /**
     * The same name appears literally inside the createTable and dropTable SQL, so a rename needs
     * all three changed.
     */
    public static final String TABLENAME = "VIDEO_LIKE_DATA_BEAN";

    /**
     * Properties of entity VideoLikeDataBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column position and the cursor offset used in readEntity. Field names
         * keep their underscores to match the bean's accessors, such as getUnique_id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Unique_id = new Property(1, String.class, "unique_id", false, "UNIQUE_ID");
        /**
         * duration, comment_totals, like_count and view_count are all TEXT, so SQL ordering on
         * them compares strings, and "9" sorts after "10".
         */
        public final static Property Duration = new Property(2, String.class, "duration", false, "DURATION");
        public final static Property Video_name_zh = new Property(3, String.class, "video_name_zh", false, "VIDEO_NAME_ZH");
        public final static Property Comment_totals = new Property(4, String.class, "comment_totals", false, "COMMENT_TOTALS");
        public final static Property Like_count = new Property(5, String.class, "like_count", false, "LIKE_COUNT");
        public final static Property View_count = new Property(6, String.class, "view_count", false, "VIEW_COUNT");
        public final static Property Description = new Property(7, String.class, "description", false, "DESCRIPTION");
        public final static Property Thumb_bucket_sid = new Property(8, String.class, "thumb_bucket_sid", false, "THUMB_BUCKET_SID");
        public final static Property Video_file_key = new Property(9, String.class, "video_file_key", false, "VIDEO_FILE_KEY");
        public final static Property Video_bucket_sid = new Property(10, String.class, "video_bucket_sid", false, "VIDEO_BUCKET_SID");
        public final static Property Subtitle_bucket_sid = new Property(11, String.class, "subtitle_bucket_sid", false, "SUBTITLE_BUCKET_SID");
        public final static Property Is_like = new Property(12, int.class, "is_like", false, "IS_LIKE");
        public final static Property Subtitle_file_key = new Property(13, String.class, "subtitle_file_key", false, "SUBTITLE_FILE_KEY");
        public final static Property Thumb_file_key = new Property(14, String.class, "thumb_file_key", false, "THUMB_FILE_KEY");
        /**
         * A long in an INTEGER column, read back with getLong, so values beyond the int range
         * survive.
         */
        public final static Property TimeSingle = new Property(15, long.class, "timeSingle", false, "TIME_SINGLE");
    }

    public VideoLikeDataBeanDao(DaoConfig config) {
        super(config);
    }

    public VideoLikeDataBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left untouched; with false SQLite fails if
        // the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only IS_LIKE and TIME_SINGLE, the two primitive fields, are NOT NULL; every String field
        // gets nullable TEXT. AUTOINCREMENT keeps SQLite from handing out the id of a deleted row
        // again.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_LIKE_DATA_BEAN\" (" + //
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
                "\"SUBTITLE_BUCKET_SID\" TEXT," + // 11: subtitle_bucket_sid
                "\"IS_LIKE\" INTEGER NOT NULL ," + // 12: is_like
                "\"SUBTITLE_FILE_KEY\" TEXT," + // 13: subtitle_file_key
                "\"THUMB_FILE_KEY\" TEXT," + // 14: thumb_file_key
                "\"TIME_SINGLE\" INTEGER NOT NULL );"); // 15: timeSingle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and every row in it; with ifExists false a missing table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_LIKE_DATA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VideoLikeDataBean entity) {
        // Bind indexes are the column positions plus one; null values are left unbound and
        // stored as NULL, so a null id lets SQLite assign a new one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // UNIQUE_ID has no UNIQUE constraint in createTable, so two rows can hold the same value.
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

        String subtitle_bucket_sid = entity.getSubtitle_bucket_sid();
        if (subtitle_bucket_sid != null) {
            stmt.bindString(12, subtitle_bucket_sid);
        }
        // is_like is widened to a long for binding. It and timeSingle are always bound, so a bean
        // whose primitives were never set stores 0 in both.
        stmt.bindLong(13, entity.getIs_like());

        String subtitle_file_key = entity.getSubtitle_file_key();
        if (subtitle_file_key != null) {
            stmt.bindString(14, subtitle_file_key);
        }

        String thumb_file_key = entity.getThumb_file_key();
        if (thumb_file_key != null) {
            stmt.bindString(15, thumb_file_key);
        }
        // Sixteen is the last index, one parameter for each column including _id.
        stmt.bindLong(16, entity.getTimeSingle());
    }

    /**
     * Binds exactly like the DatabaseStatement overload. greenDAO chooses an overload by the
     * statement type it holds, so both must keep identical indexes and order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VideoLikeDataBean entity) {
        // A reused statement keeps its earlier bindings, and each null field depends on its index
        // being unbound, so the bindings are cleared first.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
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

        String subtitle_bucket_sid = entity.getSubtitle_bucket_sid();
        if (subtitle_bucket_sid != null) {
            stmt.bindString(12, subtitle_bucket_sid);
        }
        stmt.bindLong(13, entity.getIs_like());

        String subtitle_file_key = entity.getSubtitle_file_key();
        if (subtitle_file_key != null) {
            stmt.bindString(14, subtitle_file_key);
        }

        String thumb_file_key = entity.getThumb_file_key();
        if (thumb_file_key != null) {
            stmt.bindString(15, thumb_file_key);
        }
        stmt.bindLong(16, entity.getTimeSingle());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the entity's first column at offset; NULL gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoLikeDataBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor over columns offset to offset+15. timeSingle comes from
        // column 15 when offset is 0 and from column 19 when offset is 4; any NULL text column
        // becomes null.
        VideoLikeDataBean entity = new VideoLikeDataBean( //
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
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // subtitle_bucket_sid
            cursor.getInt(offset + 12), // is_like
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // subtitle_file_key
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // thumb_file_key
            cursor.getLong(offset + 15) // timeSingle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoLikeDataBean entity, int offset) {
        // Refills the given bean from the same columns, overwriting every stored field; bean
        // fields not set here keep their values.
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
        entity.setSubtitle_bucket_sid(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // IS_LIKE is NOT NULL, so it is read without an isNull check.
        entity.setIs_like(cursor.getInt(offset + 12));
        entity.setSubtitle_file_key(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setThumb_file_key(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTimeSingle(cursor.getLong(offset + 15));
    }

    @Override
    protected final Long updateKeyAfterInsert(VideoLikeDataBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and so equals the SQLite rowid; the rowid from the insert
        // is the stored id and is set on the bean.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoLikeDataBean entity) {
        // A null entity gives null rather than failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VideoLikeDataBean entity) {
        // Dereferences the entity, so unlike getKey it must not be given null; false means no id
        // has been assigned yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO call updateKeyAfterInsert, so inserted beans receive their
        // generated id.
        return true;
    }

}
