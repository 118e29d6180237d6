/*
 * Opens the video database and migrates older files one schema version at a time. onUpgrade steps
 * from the stored version up to the new one, and each step adds the columns introduced in that
 * version with ALTER TABLE. A step that throws is logged and swallowed, so the later steps still
 * run.
 */
package com.sohu.sohuipc.database.dao.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class VideoOpenHelper extends VideoDaoMaster.SchemaOpenHelper {
    private final static String TAG = "VideoOpenHelper";
    private int oldVersion = 1;

    public VideoOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.i(TAG, "upgrading database from version " + oldVersion + " to " + newVersion + " -- " + this);
        // A call whose old version is not below the new one changes nothing.
        if (oldVersion < newVersion) {
            this.oldVersion = oldVersion;
            upgradeVersions(db, oldVersion, newVersion);
        }

    }

    /**
     * 顺序升级版本
     */
    private void upgradeVersions(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs each intermediate step in order; for example, going from 1 to 3 applies version 2's
        // columns and then version 3's.
        for (int ver = oldVersion + 1; ver <= newVersion; ++ver) {
            upgradeVersion(db, oldVersion, ver);
        }
    }

    /**
     * 升级指定的版本，比如升级到5版本
     */
    private void upgradeVersion(SQLiteDatabase db, int oldVersion, int newVerison) {
        switch (newVerison) {
            case 2:
                upgradeToVersion2(db);
                break;
            case 3:
                upgradeToVersion3(db);
                break;
            // Any target version without its own case, such as one above 3, runs onCreate instead.
            default:
                onCreate(db);
                break;

        }
    }

    /**
     * 增加字段
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        LogUtils.i(TAG, "upgradeToVerTwo");
        try {
            String tableName = VideoDownloadModelDao.TABLENAME;
            String columnName = "encrypt";
            // The columns are added without NOT NULL, unlike in createTable, so rows that existed
            // before the upgrade hold NULL in encrypt and packageArgs.
            String columnType = " INTEGER";
            db.execSQL(buildAddColumnSql(tableName, columnName, columnType));
            columnName = "packageArgs";
            columnType = " TEXT";
            db.execSQL(buildAddColumnSql(tableName, columnName, columnType));
        } catch (Exception e) {
            LogUtils.e(TAG, "onUpgrade.newVersion.2:" + e.getMessage(), e);
        }
    }

    /**
     * 增加字段
     */
    private void upgradeToVersion3(SQLiteDatabase db) {
        LogUtils.i(TAG, "upgradeToVerThree");
        try {
            String tableName = VideoDownloadModelDao.TABLENAME;
            String columnName = "result";
            String columnType = " TEXT";
            db.execSQL(buildAddColumnSql(tableName, columnName, columnType));
        } catch (Exception e) {
            LogUtils.e(TAG, "onUpgrade.newVersion.3:" + e.getMessage(), e);
        }
    }

    private String buildAddColumnSql(String tableName, String columnName, String columnType) {
        StringBuilder builder = new StringBuilder();
        // For example, video_download and result with " TEXT" give ALTER TABLE video_download  ADD
        // COLUMN  [result]  TEXT; the brackets quote the column name, and SQLite ignores the extra
        // spaces.
        builder.append("ALTER TABLE ").append(tableName).append("  ADD COLUMN  [").append(columnName).append("]").append(" ").append(columnType);
        return builder.toString();
    }
}
