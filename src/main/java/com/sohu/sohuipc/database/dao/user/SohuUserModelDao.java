/*
 * Maps user entities to rows of the user table and back for greenDAO. Each Properties entry's
 * ordinal is the column's position in createTable, so ordinal n is bound as statement parameter
 * n+1 and read from cursor column offset+n. The create, bind and read code must therefore change
 * together. The generic DAO base drives inserts through bindValues, loads through readEntity, and
 * key handling through the key methods at the end.
 */
package com.sohu.sohuipc.database.dao.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sohu.sohuipc.model.SohuUserModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SohuUserModelDao extends AbstractDao<SohuUserModel, Integer> {

    /**
     * Must match the table name that createTable writes out literally.
     */
    public static final String TABLENAME = "sohu_user";

    /**
     * Kept so attachEntity can hand the session to each entity this DAO attaches.
     */
    private SohuUserDaoSession daoSession;

    public static class Properties {
        /**
         * Only the id is the primary key, and its column name _id differs from its property name.
         */
        public final static Property Id = new Property(0, Integer.class, "id", true, "_id");
        public final static Property PassportId = new Property(1, long.class, "passportId", false, "passportId");
        public final static Property Passport = new Property(2, String.class, "passport", false, "passport");
        public final static Property Token = new Property(3, String.class, "token", false, "token");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "nickname");
        public final static Property HeadPic = new Property(5, String.class, "headPic", false, "headPic");
        public final static Property Telephone = new Property(6, String.class, "telephone", false, "telephone");
    }


    public SohuUserModelDao(DaoConfig config, SohuUserDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails with an SQL error;
        // the master's onCreate passes false because it runs only for a new database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes _id an alias for SQLite's rowid, so a row inserted with a NULL
        // id gets the next row id, for example 1 in an empty table.
        db.execSQL("CREATE TABLE " + constraint + "\"sohu_user\" (" + //
                "\"_id\" INTEGER PRIMARY KEY UNIQUE ," + // 0: id
                "\"passportId\" INTEGER NOT NULL ," + // 1: passportId
                "\"passport\" TEXT," + // 2: passport
                "\"token\" TEXT," + // 3: token
                "\"nickname\" TEXT," + // 4: nickname
                "\"headPic\" TEXT," + // 5: headPic
                "\"telephone\" TEXT);"); // 6: telephone
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SohuUserModel entity) {
        // Statements are reused, so bindings are cleared first; a parameter left unbound after
        // clearing is NULL, which is how null fields end up stored.
        stmt.clearBindings();

        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.intValue());
        }
        // passportId is a primitive and its column is NOT NULL, so it is bound with no null check.
        stmt.bindLong(2, entity.getPassportId());

        String passport = entity.getPassport();
        if (passport != null) {
            stmt.bindString(3, passport);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(6, headPic);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(7, telephone);
        }
    }

    /**
     * Binds the same values to a raw SQLiteStatement; both overloads must use the same parameter
     * indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SohuUserModel entity) {
        stmt.clearBindings();

        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.intValue());
        }
        stmt.bindLong(2, entity.getPassportId());

        String passport = entity.getPassport();
        if (passport != null) {
            stmt.bindString(3, passport);
        }

        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(4, token);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String headPic = entity.getHeadPic();
        if (headPic != null) {
            stmt.bindString(6, headPic);
        }

        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(7, telephone);
        }
    }

    @Override
    protected final void attachEntity(SohuUserModel entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, this gives the entity a reference to the
        // session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // The key is read from offset+0 because id has ordinal 0; offset is where this entity's
        // columns start, which is nonzero when the cursor carries other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SohuUserModel readEntity(Cursor cursor, int offset) {
        // The isNull guards keep missing values as null, since getInt returns a primitive int that
        // cannot hold NULL; passportId has no guard because its column is NOT NULL.
        SohuUserModel entity = new SohuUserModel( //
                cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // id
                cursor.getLong(offset + 1), // passportId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // passport
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // token
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // headPic
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // telephone
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SohuUserModel entity, int offset) {
        // Refills an existing entity in place, reading the columns in the same order as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setPassportId(cursor.getLong(offset + 1));
        entity.setPassport(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadPic(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTelephone(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Integer updateKeyAfterInsert(SohuUserModel entity, long rowId) {
        // The row id from the insert becomes the entity's key.
        entity.setId((int) rowId);
        // The narrowing cast keeps only the low 32 bits of the 64-bit row id, and the key returned
        // is the value just stored on the entity.
        return entity.getId();
    }

    @Override
    public Integer getKey(SohuUserModel entity) {
        // Accepts a null entity, unlike hasKey, which dereferences it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SohuUserModel entity) {
        // A null id means the entity carries no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO update rows and refresh entities in place.
        return true;
    }
    
}
