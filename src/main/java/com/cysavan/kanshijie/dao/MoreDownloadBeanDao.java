/*
 * Maps download-task beans to rows of one SQLite table through greenDAO. createTable fixes the
 * columns, the two bindValues overloads copy a bean's fields into a statement by bind index, and
 * the readEntity overloads build or refill a bean from a cursor row starting at a column offset.
 * readKey, getKey, hasKey and updateKeyAfterInsert let greenDAO find the primary key and write a
 * generated id back after an insert. All of these rely on one thirteen-column order, so adding or
 * moving a column means changing every one of them and the Properties ordinals together.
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
 * DAO for the MORE_DOWNLOAD_BEAN table (download tasks). The column order 0-12 is shared by
 * createTable, both bindValues overloads and both readEntity overloads, and matches the
 * MoreDownloadBean constructor. The listener, task and check mark are not stored.
 */
public class MoreDownloadBeanDao extends AbstractDao<MoreDownloadBean, Long> {

    /**
     * The same name is written out literally in the createTable and dropTable SQL, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "MORE_DOWNLOAD_BEAN";

    /**
     * Properties of entity MoreDownloadBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which is also its cursor offset in
         * readEntity and one less than its bind index; the true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CourseId = new Property(1, int.class, "courseId", false, "COURSE_ID");
        public final static Property UserId = new Property(2, int.class, "userId", false, "USER_ID");
        public final static Property VideoId = new Property(3, String.class, "videoId", false, "VIDEO_ID");
        public final static Property State = new Property(4, int.class, "state", false, "STATE");
        /**
         * A float stored in a REAL column and read back with getFloat, so only float precision
         * survives a round trip.
         */
        public final static Property Progress = new Property(5, float.class, "progress", false, "PROGRESS");
        /**
         * Kept as a long through bindLong and getLong, so sizes beyond the int range are not cut
         * off.
         */
        public final static Property TotalSize = new Property(6, long.class, "totalSize", false, "TOTAL_SIZE");
        public final static Property TargetFolder = new Property(7, String.class, "targetFolder", false, "TARGET_FOLDER");
        public final static Property MediaUrl = new Property(8, String.class, "mediaUrl", false, "MEDIA_URL");
        public final static Property VideoBucketSid = new Property(9, String.class, "videoBucketSid", false, "VIDEO_BUCKET_SID");
        public final static Property Extra = new Property(10, String.class, "extra", false, "EXTRA");
        public final static Property CourseType = new Property(11, int.class, "courseType", false, "COURSE_TYPE");
        public final static Property DownloadType = new Property(12, int.class, "downloadType", false, "DOWNLOAD_TYPE");
    }

    public MoreDownloadBeanDao(DaoConfig config) {
        super(config);
    }

    public MoreDownloadBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is left alone; with false SQLite raises an error
        // if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Primitive fields get NOT NULL columns and String fields get nullable TEXT, which matches
        // the fields bindValues may leave unbound and the ones readEntity checks with isNull.
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"MORE_DOWNLOAD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"COURSE_ID\" INTEGER NOT NULL ," + // 1: courseId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"VIDEO_ID\" TEXT," + // 3: videoId
                "\"STATE\" INTEGER NOT NULL ," + // 4: state
                "\"PROGRESS\" REAL NOT NULL ," + // 5: progress
                "\"TOTAL_SIZE\" INTEGER NOT NULL ," + // 6: totalSize
                "\"TARGET_FOLDER\" TEXT," + // 7: targetFolder
                "\"MEDIA_URL\" TEXT," + // 8: mediaUrl
                "\"VIDEO_BUCKET_SID\" TEXT," + // 9: videoBucketSid
                "\"EXTRA\" TEXT," + // 10: extra
                "\"COURSE_TYPE\" INTEGER NOT NULL ," + // 11: courseType
                "\"DOWNLOAD_TYPE\" INTEGER NOT NULL );"); // 12: downloadType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with all its rows; with ifExists false a missing table is an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MORE_DOWNLOAD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MoreDownloadBean entity) {
        // Bind indexes are the column positions plus one; null values are left unbound and
        // stored as NULL, so a null id lets SQLite assign a new one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, so an int field that was never set is stored
        // as 0, not NULL.
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(4, videoId);
        }
        stmt.bindLong(5, entity.getState());
        // bindDouble widens the float, so a progress of 0.1f is stored as 0.10000000149011612.
        stmt.bindDouble(6, entity.getProgress());
        stmt.bindLong(7, entity.getTotalSize());

        String targetFolder = entity.getTargetFolder();
        if (targetFolder != null) {
            stmt.bindString(8, targetFolder);
        }

        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(9, mediaUrl);
        }

        String videoBucketSid = entity.getVideoBucketSid();
        if (videoBucketSid != null) {
            stmt.bindString(10, videoBucketSid);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
        stmt.bindLong(12, entity.getCourseType());
        stmt.bindLong(13, entity.getDownloadType());
    }

    /**
     * Binds exactly like the DatabaseStatement overload. greenDAO picks an overload by the
     * statement type it holds, so the two must keep the same order and index numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MoreDownloadBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCourseId());
        stmt.bindLong(3, entity.getUserId());

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(4, videoId);
        }
        stmt.bindLong(5, entity.getState());
        stmt.bindDouble(6, entity.getProgress());
        stmt.bindLong(7, entity.getTotalSize());

        String targetFolder = entity.getTargetFolder();
        if (targetFolder != null) {
            stmt.bindString(8, targetFolder);
        }

        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(9, mediaUrl);
        }

        String videoBucketSid = entity.getVideoBucketSid();
        if (videoBucketSid != null) {
            stmt.bindString(10, videoBucketSid);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(11, extra);
        }
        stmt.bindLong(12, entity.getCourseType());
        stmt.bindLong(13, entity.getDownloadType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is this entity's first column in the cursor row; a NULL _id gives null rather
        // than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MoreDownloadBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's order over columns offset to offset+12. For example,
        // downloadType comes from column 12 when offset is 0 and from column 17 when offset is 5.
        MoreDownloadBean entity = new MoreDownloadBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // courseId
            cursor.getInt(offset + 2), // userId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // videoId
            cursor.getInt(offset + 4), // state
            cursor.getFloat(offset + 5), // progress
            cursor.getLong(offset + 6), // totalSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // targetFolder
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // mediaUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoBucketSid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // extra
            cursor.getInt(offset + 11), // courseType
            cursor.getInt(offset + 12) // downloadType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MoreDownloadBean entity, int offset) {
        // Refills an existing bean in place and overwrites every stored field; bean fields not set
        // here keep their current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCourseId(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getInt(offset + 2));
        entity.setVideoId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.getInt(offset + 4));
        entity.setProgress(cursor.getFloat(offset + 5));
        entity.setTotalSize(cursor.getLong(offset + 6));
        entity.setTargetFolder(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMediaUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoBucketSid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExtra(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCourseType(cursor.getInt(offset + 11));
        entity.setDownloadType(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(MoreDownloadBean entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY and therefore the SQLite rowid, so the rowid returned by
        // the insert is the stored id and is copied onto the bean.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MoreDownloadBean entity) {
        // A null entity gives null instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MoreDownloadBean entity) {
        // Unlike getKey, this dereferences the entity, so it must not be given null; false means
        // the bean has no id yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO call updateKeyAfterInsert, so inserted beans receive their
        // generated id.
        return true;
    }

}
