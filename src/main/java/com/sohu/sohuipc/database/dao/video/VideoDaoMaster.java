/*
 * Sets up the greenDAO schema of the video database, whose only table is video_download. A
 * VideoDaoMaster wraps an open database, registers VideoDownloadModelDao so its config lands in
 * daoConfigMap, and builds VideoDaoSession objects from that map. SchemaOpenHelper creates the
 * table when the database file is first made and leaves upgrades to subclasses.
 */
package com.sohu.sohuipc.database.dao.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class VideoDaoMaster extends AbstractDaoMaster {
    /**
     * The schema version of the video database.
     */
    public static final int SCHEMA_VERSION = 3;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        VideoDownloadModelDao.createTable(db, ifNotExists);
    }

    /**
     * Open helper that creates all tables when the database is first created.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {

        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only on a fresh database, where the table cannot
            // exist yet.
            createAllTables(db, false);
        }
    }

    public VideoDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public VideoDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Must stay in the constructor, because VideoDaoSession looks up this class's entry in
        // daoConfigMap when it is built.
        registerDaoClass(VideoDownloadModelDao.class);
    }

    @Override
    public VideoDaoSession newSession() {
        return new VideoDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public VideoDaoSession newSession(IdentityScopeType type) {
        return new VideoDaoSession(db, type, daoConfigMap);
    }

}
