/*
 * Builds the greenDAO entry point for the user database: it registers the one user-table DAO,
 * creates that table when a new database file is opened, and hands out sessions built from the
 * registered DAO configuration. A caller opens the database through UserSchemaOpenHelper or a
 * subclass, wraps the result in this master, then calls newDaoSession to reach the DAO.
 */
package com.sohu.sohuipc.database.dao.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class SohuUserDaoMaster extends AbstractDaoMaster {
    /**
     * The open helper and the base master both receive this value, and raising it makes SQLite
     * call the helper's onUpgrade on databases created at a lower version.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SohuUserModelDao.createTable(db, ifNotExists);
    }
    
    public static abstract class UserSchemaOpenHelper extends DatabaseOpenHelper {
        public UserSchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    public SohuUserDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public SohuUserDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration puts a DaoConfig for the user DAO into daoConfigMap, and each session
        // created below clones that config.
        registerDaoClass(SohuUserModelDao.class);
    }

    public SohuUserDaoSession newDaoSession() {
        // Session scope caches entities by key within one session, so loading the same row twice
        // in that session returns the same object.
        return new SohuUserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public SohuUserDaoSession newDaoSession(IdentityScopeType type) {
        return new SohuUserDaoSession(db, type, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession() {
        return newDaoSession();
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return newDaoSession(type);
    }

}
