package com.sohu.sohuvideo.sdk.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ToastUtils;
import com.sohu.sohuvideo.sdk.android.dao.DaoMaster;
import com.sohu.sohuvideo.sdk.android.dao.DaoSession;
import com.sohu.sohuvideo.sdk.android.dao.StatisticItemDao;
import com.sohu.sohuvideo.sdk.android.dao.StatisticOpenHelper;

/**
 * 统计Database Manager，独立于APP的Database
 */
public class OpenDbManager {

    private static final String TAG = "OpenDbManager";

    private static volatile OpenDbManager mInstance;

    /**
     * 统计数据库
     */
    private StatisticOpenHelper mStatHelper;
    private SQLiteDatabase mStatDb;
    private DaoMaster mStatDaoMaster;
    private DaoSession mStatDaoSession;

    /**
     * 获取DbManager实例
     *
     * @return DbManager单例
     */
    public static OpenDbManager getInstance(Context context) {
        // Double-checked creation. The context is used only by the call that creates the instance;
        // later calls return the existing instance whatever context they pass, unless its database
        // could not be opened, in which case it is created again.
        if (mInstance == null || mInstance.mStatDaoSession == null) {
            synchronized (OpenDbManager.class) {
                if (mInstance == null || mInstance.mStatDaoSession == null) {
                    mInstance = new OpenDbManager(context);
                }
            }
        }
        return mInstance;
    }

    public OpenDbManager(Context context) {
        try {
            initStatisticsDAO(context);
        } catch (SQLiteFullException e) {
            LogUtils.e(TAG, "DbManager: 初始化数据库出错，磁盘空间已满", e);
            ToastUtils.showToast(context, "磁盘空间已满,请清理磁盘空间以便示例应用正常使用");
        }
    }

    private void initStatisticsDAO(Context context) {
        // Uses its own file, "statistics.db", separate from the app's database.
        mStatHelper = new StatisticOpenHelper(context, "statistics.db", null);
        mStatDb = mStatHelper.getWritableDatabase();
        mStatDaoMaster = new DaoMaster(mStatDb);
        // Order matters: the database is opened before DaoMaster wraps it, and the session is
        // built from the master's registered configs.
        mStatDaoSession = mStatDaoMaster.newSession();
    }

    /**
     * 获取统计Dao
     */
    public StatisticItemDao getStatisticDao() {
        return mStatDaoSession.getStatisticItemDao();
    }

}
