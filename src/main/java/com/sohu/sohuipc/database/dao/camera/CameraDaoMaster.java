/*
 * Sets up greenDAO for the camera schema, version 1, which holds the single firm_version table.
 * Registering FirmVersionModelDao puts its config in daoConfigMap. Every session created here gets
 * that map and the database. The nested open helper creates the tables when a new database file is
 * made and leaves onUpgrade to subclasses.
 */
package com.sohu.sohuipc.database.dao.camera;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class CameraDaoMaster extends AbstractDaoMaster {
    public CameraDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public CameraDaoMaster(Database db) {
        // This schema version must equal the version CameraDevOpenHelper passes to its superclass.
        super(db, 1);
        registerDaoClass(FirmVersionModelDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        return createSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return createSession(type);
    }

    /**
     * The no-argument form uses IdentityScopeType.Session, which caches entities by key within the
     * session.
     */
    public CameraDaoSession createSession() {
        return new CameraDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public CameraDaoSession createSession(IdentityScopeType type) {
        return new CameraDaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables of this schema.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FirmVersionModelDao.createTable(db, ifNotExists);
    }


    public static abstract class CameraDevOpenHelper extends DatabaseOpenHelper {

        public CameraDevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 1");
            // false omits IF NOT EXISTS, which suits onCreate since the database is new.
            createAllTables(db, false);
        }

    }

}
