/*
 * Maps StatisticItem objects to rows of the statistic table for greenDAO. Properties fixes the
 * column order, createTable and dropTable issue the DDL, bindValues writes an entity into a
 * prepared statement, and the readEntity methods rebuild entities from a cursor in that same
 * order. The text id is the primary key and comes from the entity rather than from SQLite.
 * Entities passed through attachEntity are given this DAO's session.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.sohuvideo.sdk.android.models.StatisticItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * 运营统计数据表.
*/
public class StatisticItemDao extends AbstractDao<StatisticItem, String> {

    public static final String TABLENAME = "statistic";

    /**
     * Properties of entity StatisticItem.<br/>
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must match the column order in createTable,
         * the cursor offsets in readEntity, and the bind index minus one in bindValues; Id is the
         * only primary-key property and is stored in _id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "_id");
        public final static Property Logable = new Property(1, String.class, "logable", false, "logable");  //存储内容
        public final static Property CreateTime = new Property(2, String.class, "createTime", false, "create_time");  //创建时间
        public final static Property SendStatus = new Property(3, int.class, "sendStatus", false, "send_status");  //发送状态
        public final static Property FailTimes = new Property(4, int.class, "failTimes", false, "fail_times");  //已失败次数
    };

    private DaoSession daoSession;


    public StatisticItemDao(DaoConfig config) {
        super(config);
    }
    
    public StatisticItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "statistic" (; with false, creation fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"statistic\" (" +
                "\"_id\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"logable\" TEXT," + // 1: logable
                "\"create_time\" TEXT," + // 2: createTime
                "\"send_status\" INTEGER NOT NULL ," + // 3: sendStatus
                "\"fail_times\" INTEGER NOT NULL );"); // 4: failTimes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"statistic\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StatisticItem entity) {
        // Clearing is needed because statements are reused: a null field skips its bind, and after
        // clearing that column is written as SQL NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String logable = entity.getLogable();
        if (logable != null) {
            stmt.bindString(2, logable);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
        // The two int fields are bound unconditionally, which satisfies their NOT NULL columns.
        stmt.bindLong(4, entity.getSendStatus());
        stmt.bindLong(5, entity.getFailTimes());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StatisticItem entity) {
        // Same binding as the DatabaseStatement variant above, for the platform statement type;
        // both must stay in step with the column order.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String logable = entity.getLogable();
        if (logable != null) {
            stmt.bindString(2, logable);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(3, createTime);
        }
        stmt.bindLong(4, entity.getSendStatus());
        stmt.bindLong(5, entity.getFailTimes());
    }

    @Override
    protected final void attachEntity(StatisticItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, for example 0 for a plain
        // query on this table.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StatisticItem readEntity(Cursor cursor, int offset) {
        // NULL text columns become null fields; sendStatus and failTimes are read with getInt
        // directly because their columns are NOT NULL.
        StatisticItem entity = new StatisticItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // logable
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // createTime
            cursor.getInt(offset + 3), // sendStatus
            cursor.getInt(offset + 4) // failTimes
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StatisticItem entity, int offset) {
        // Refills an existing object in place, with the same column order as the constructing
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLogable(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreateTime(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSendStatus(cursor.getInt(offset + 3));
        entity.setFailTimes(cursor.getInt(offset + 4));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StatisticItem entity, long rowId) {
        // The rowId is ignored because the key is the entity's own text id, which does not change
        // on insert.
        return entity.getId();
    }
    
    @Override
    public String getKey(StatisticItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StatisticItem entity) {
        // Throws NullPointerException for a null entity, whereas getKey returns null for one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
