/*
 * Maps FirmVersionModel entities to rows of the firm_version table for greenDAO. The ordinals in
 * Properties set the column order of CREATE TABLE and the cursor offsets in readEntity, and each
 * bind index is the ordinal plus one. Adding or moving a column means changing all three together.
 * The integer _id column is the key: an entity saved without one takes the SQLite row id after
 * insert. attachEntity hands each attached entity this DAO's session.
 */
package com.sohu.sohuipc.database.dao.camera;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.sohuipc.model.FirmVersionModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class FirmVersionModelDao extends AbstractDao<FirmVersionModel, Integer> {

    public static final String TABLENAME = "firm_version";

    private CameraDaoSession daoSession;

    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name;
         * lastExitTime uses the same name for both, while the rest use underscored names.
         */
        public final static Property id = new Property(0, Integer.class, "id", true, "_id");
        public final static Property sn = new Property(1, String.class, "sn", false, "sn");
        public final static Property latestVersion = new Property(2, String.class, "latest_version", false, "latest_version");
        public final static Property showCount = new Property(3, int.class, "show_count", false, "show_count");
        public final static Property lastExitTime = new Property(4, long.class, "lastExitTime", false, "lastExitTime");
        public final static Property customStatus = new Property(5, int.class, "custom_status", false, "custom_status");
    }

    public FirmVersionModelDao(DaoConfig config, CameraDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of the statement failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three primitive fields map to NOT NULL columns, while id, sn and latest_version may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"firm_version\" (" +
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"sn\" TEXT," + // 1: sn
                "\"latest_version\" TEXT," + // 2: latestVersion
                "\"show_count\" INTEGER NOT NULL ," + // 3: showCount
                "\"lastExitTime\" INTEGER NOT NULL ," + // 4: lastExitTime
                "\"custom_status\" INTEGER NOT NULL );"); // 5: customStatus
    }

    @Override
    protected final void bindValues(DatabaseStatement wrapperStatement, FirmVersionModel entity) {
        // Bindings are cleared first because the statement is reused. A null id, sn or
        // latest_version is then left unbound, which SQLite treats as NULL, and a NULL id lets
        // SQLite assign the row id.
        wrapperStatement.clearBindings();

        Integer id = entity.getId();
        if (id != null) {
            wrapperStatement.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            wrapperStatement.bindString(2, sn);
        }

        String latestVersion = entity.getLatest_version();
        if (latestVersion != null) {
            wrapperStatement.bindString(3, latestVersion);
        }
        // Primitive fields are always bound, since their columns are NOT NULL.
        wrapperStatement.bindLong(4, entity.getShow_count());
        wrapperStatement.bindLong(5, entity.getLastExitTime());
        wrapperStatement.bindLong(6, entity.getCustom_status());
    }

    /**
     * Same binding as the DatabaseStatement overload but on a raw SQLiteStatement; the two must
     * stay identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FirmVersionModel entity) {
        stmt.clearBindings();

        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String sn = entity.getSn();
        if (sn != null) {
            stmt.bindString(2, sn);
        }

        String latestVersion = entity.getLatest_version();
        if (latestVersion != null) {
            stmt.bindString(3, latestVersion);
        }

        stmt.bindLong(4, entity.getShow_count());
        stmt.bindLong(5, entity.getLastExitTime());
        stmt.bindLong(6, entity.getCustom_status());
    }

    @Override
    protected final void attachEntity(FirmVersionModel entity) {
        super.attachEntity(entity);
        // After greenDAO attaches the entity, it also receives this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column; it is non-zero when its
        // columns follow another table's in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public FirmVersionModel readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, and the NOT NULL columns are read
        // directly into primitives.
        FirmVersionModel entity = new FirmVersionModel( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sn
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // latestVersion
                cursor.getInt(offset + 3), // showCount
                cursor.getLong(offset + 4), // lastExitTime
                cursor.getInt(offset + 5) // customStatus
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, FirmVersionModel entity, int offset) {
        // Refreshes an existing object in place rather than building a new one, with the same
        // offsets and null checks as the other readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setSn(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLatest_version(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShow_count(cursor.getInt(offset + 3));
        entity.setLastExitTime(cursor.getLong(offset + 4));
        entity.setCustom_status(cursor.getInt(offset + 5));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Integer updateKeyAfterInsert(FirmVersionModel entity, long rowId) {
        // The row id from the insert becomes the entity's key.
        entity.setId((int) rowId);
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public Integer getKey(FirmVersionModel entity) {
        // Returns null for a null entity instead of throwing, while hasKey reads the entity's id
        // without such a check.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(FirmVersionModel entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO run update and refresh on these entities.
        return true;
    }

}
