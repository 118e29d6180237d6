/*
 * Builds and opens the schema for one entity table through greenDAO. The static helpers create or
 * drop the StatisticItem table, and the open helpers run them when a database file is first
 * created or its version rises. A DaoMaster wraps an opened database and registers the
 * StatisticItem DAO, so newSession can hand the resulting config map to a DaoSession.
 * newDevSession chains these steps: it opens a writable database with DevOpenHelper, wraps it, and
 * returns a session with session-scoped identity caching.
 */
package com.sohu.sohuvideo.sdk.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to every open helper and to the base master; when it is higher than the version
     * stored in the database file, the helper runs onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        StatisticItemDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        StatisticItemDao.dropTable(db, ifExists);
    }

    /**
     * The helper and database are not kept anywhere, so the returned session is the only handle on
     * the opened database.
     */
    public static DaoSession newDevSession(final Context context, final String name) {
        final DevOpenHelper helper = new DevOpenHelper(context, name);
        final Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // IF NOT EXISTS is not used here because onCreate runs only for a database that has no
            // schema yet.
            createAllTables(db, false);
        }
    }

    /** Drops all tables on upgrade. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so the drop succeeds even if the table is missing; onCreate then
            // rebuilds it with the new schema, and every stored row is lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registering builds the DaoConfig entry that newSession passes on; DaoSession looks that
        // entry up by this class.
        registerDaoClass(StatisticItemDao.class);
    }

    @Override
    public DaoSession newSession() {
        // The default identity scope is Session, so entities loaded twice through one session come
        // back as the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
