package com.sohu.sohuvideo.sdk.android.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper of the statistics database. Unlike DaoMaster.DevOpenHelper it keeps the stored logs
 * on a schema upgrade and only creates missing tables.
 */
public class StatisticOpenHelper extends DaoMaster.OpenHelper {

    public StatisticOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.createAllTables(db, true);
    }
}
