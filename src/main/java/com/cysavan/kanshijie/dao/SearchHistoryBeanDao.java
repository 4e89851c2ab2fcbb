/*
 * Maps SearchHistoryBean objects to rows of the SEARCH_HISTORY_BEAN table for greenDAO's
 * AbstractDao. AbstractDao calls bindValues on insert and update, and readKey or readEntity on
 * load. Properties, createTable, the binding positions 1 to 4 and the cursor offsets 0 to 3 all
 * share one column order, so they must change together. After an insert, updateKeyAfterInsert
 * copies the new row id into the entity.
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

@NBSInstrumented
public class SearchHistoryBeanDao extends AbstractDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY_BEAN";

    /**
     * Properties of entity SearchHistoryBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity adds to offset; Id is the sole
         * primary key, stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property History = new Property(1, String.class, "history", false, "HISTORY");
        public final static Property CreatTime = new Property(2, long.class, "creatTime", false, "CREAT_TIME");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
    }

    public SearchHistoryBeanDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public SearchHistoryBeanDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeat call leaves an existing table alone instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append(constraint);
        builder.append("\"SEARCH_HISTORY_BEAN\" (");//SEARCH_HISTORY_BEAN
        builder.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"); // 0: id
        builder.append("\"HISTORY\" TEXT,"); // 1: history
        builder.append("\"CREAT_TIME\" INTEGER NOT NULL ,");//2
        builder.append("\"UPDATE_TIME\" INTEGER NOT NULL );");//3
        String sql = builder.toString();
        // A db that is an android SQLiteDatabase goes to NBSSQLiteInstrumentation.execSQL; any
        // other Database runs the same SQL through its own execSQL.
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {

        StringBuilder builder = new StringBuilder("DROP TABLE ").append(ifExists ? "IF EXISTS " : "");
        builder.append("\"SEARCH_HISTORY_BEAN\"");
        String sql = builder.toString();
        if (!((Object) db instanceof SQLiteDatabase))
            db.execSQL(sql);
        else
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) (Object) db, sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // The statement is reused, so clearing it stops a null id or history from inheriting the
        // previous entity's value; it is written as NULL instead.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, so on insert AUTOINCREMENT picks the next key.
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(2, history);
        }
        // The two times are primitive longs feeding NOT NULL columns, so they are always bound.
        stmt.bindLong(3,entity.getCreatTime());
        stmt.bindLong(4,entity.getUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Same bindings for a raw SQLiteStatement; keep both versions in step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String history = entity.getHistory();
        if (history != null) {
            stmt.bindString(2, history);
        }
        stmt.bindLong(3, entity.getCreatTime());
        stmt.bindLong(4, entity.getUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // With offset 0 the values come from columns 0 to 3. With offset 4, as when this entity
        // follows another in a joined row, they come from columns 4 to 7. A NULL HISTORY becomes
        // null.
        SearchHistoryBean entity = new SearchHistoryBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) , // history
                cursor.getLong(offset + 2),
                cursor.getLong(offset + 3)
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        // Refills an existing bean with the same column mapping as the readEntity that builds a
        // new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHistory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreatTime(cursor.getLong(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // rowId is the id SQLite assigned, for example 1 for the first row of an empty table; it
        // becomes both the entity's id and the returned key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SearchHistoryBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SearchHistoryBean entity) {
        // Unlike getKey, this requires a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
