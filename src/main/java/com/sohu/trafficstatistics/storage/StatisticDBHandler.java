/*
 * Owns the single SQLite database file holding the traffic table and wraps query, insert, update
 * and delete around it. getInstance lazily builds one shared handler, whose DatabaseHelper creates
 * the table on first open. Each wrapper locks on the helper while it gets the database and runs
 * the statement. It logs any exception instead of throwing and returns a neutral value (a null
 * cursor, -1 or 0), so callers must check results rather than catch errors.
 */
package com.sohu.trafficstatistics.storage;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.sohu.sdk.common.toolbox.LogUtils;

public class StatisticDBHandler {

	private static final String TAG = "StatisticDBHandler";

	/**
	 * The first Context passed to getInstance is the one the helper keeps; contexts passed on
	 * later calls are ignored.
	 */
	protected static StatisticDBHandler instance = null;

	/**
	 * Synchronized on the class so concurrent first calls cannot build two handlers.
	 */
	public synchronized static StatisticDBHandler getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticDBHandler(context);
		}
		return instance;
	}

	private DatabaseHelper dbHelper;

	private StatisticDBHandler(Context context) {
		dbHelper = new DatabaseHelper(context, "traffic_statistics.db");
	}

	/**
	 * The key is bound as a selection argument rather than spliced into the SQL; the returned
	 * cursor may be null and must be closed by the caller.
	 */
	public Cursor queryByKey(String key) {
		String sql = "select * from traffic where key = ?";
		Cursor cursor = this.rawQuery2(sql, new String[] { key });
		return cursor;
	}

	/**
	 * 将cursor查询到的结果返回调用者，由调用方关闭cursor 执行查询
	 */
	public Cursor rawQuery2(String sql, String[] selectionArgs) {
		Cursor c = null;
		if (dbHelper != null) {
			// The lock covers only opening and issuing the query; the caller reads rows later,
			// outside it.
			synchronized (this.dbHelper) {
				try {
					SQLiteDatabase db = this.dbHelper.getReadableDatabase();
					c = db.rawQuery(sql, selectionArgs);
				} catch (SQLiteException sqle) {
					LogUtils.e(TAG, "update() SQLiteException ", sqle);
				} catch (Exception e) {
					LogUtils.e(TAG, "insert() Exception ", e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return c;
	}

	public long insert2(String tableName, String nullColumnHack, ContentValues cv) {
		// -1 is the result for an empty ContentValues, a missing helper and any caught exception
		// alike.
		long lastInsertId = -1;
		if (cv.size() <= 0)
			return lastInsertId;
		LogUtils.d(TAG, "insert -> record time is : " + cv.get("record_time"));
		if (this.dbHelper != null) {
			try {
				synchronized (dbHelper) {
					SQLiteDatabase db = this.dbHelper.getWritableDatabase();
					// insertOrThrow raises on constraint or disk errors instead of quietly
					// returning -1, and the catch chain below logs each by type.
					lastInsertId = db.insertOrThrow(tableName, nullColumnHack, cv);
				}
			} catch (SQLiteConstraintException e) {
				LogUtils.e(TAG, "insert() SQLiteConstraintException ", e);
			} catch (SQLiteDatabaseCorruptException e) {
				LogUtils.e(TAG, "insert() SQLiteDatabaseCorruptException ", e);
			} catch (SQLiteDiskIOException e) {
				LogUtils.e(TAG, "insert() SQLiteDiskIOException ", e);
			} catch (SQLiteFullException e) {
				LogUtils.e(TAG, "insert() SQLiteFullException ", e);
			} catch (SQLiteException e) {
				LogUtils.e(TAG, "insert() SQLiteException ", e);
			} catch (Resources.NotFoundException e) {
				LogUtils.e(TAG, "insert() NotFoundException ", e);
			} catch (IllegalArgumentException e) {
				LogUtils.e(TAG, "insert() IllegalArgumentException ", e);
			} catch (Exception e) {
				LogUtils.e(TAG, "insert() Exception ", e);
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return lastInsertId;
	}

	public int update2(String tableName, ContentValues cv, String whereClause, String[] whereArgs) {
		// A result of 0 covers both a real no-match and every failure path.
		int updateSum = 0;
		if (cv.size() <= 0)
			return updateSum;

		if (dbHelper != null) {
			try {
				synchronized (this.dbHelper) {
					SQLiteDatabase db = this.dbHelper.getWritableDatabase();
					updateSum = db.update(tableName, cv, whereClause, whereArgs);
				}
			} catch (SQLiteConstraintException e) {
				LogUtils.e(TAG, "insert() SQLiteConstraintException ", e);
			} catch (SQLiteDatabaseCorruptException e) {
				LogUtils.e(TAG, "insert() SQLiteDatabaseCorruptException ", e);
			} catch (SQLiteDiskIOException e) {
				LogUtils.e(TAG, "update() SQLiteDiskIOException ", e);
			} catch (SQLiteFullException e) {
				LogUtils.e(TAG, "update() SQLiteFullException ", e);
			} catch (SQLiteException e) {
				LogUtils.e(TAG, "update() SQLiteException ", e);
			} catch (Resources.NotFoundException e) {
				LogUtils.e(TAG, "insert() NotFoundException ", e);
			} catch (IllegalArgumentException e) {
				LogUtils.e(TAG, "insert() IllegalArgumentException ", e);
			} catch (Exception e) {
				LogUtils.e(TAG, "insert() Exception ", e);
			}
		} else {
			LogUtils.e(TAG, "mDBnull,Database is not opened");
		}
		return updateSum;
	}

	public int delete2(String tableName, String whereClause, String[] whereArgs) {
		int deleteSum = 0;
		if (dbHelper != null) {
			synchronized (this.dbHelper) {
				try {
					SQLiteDatabase db = this.dbHelper.getWritableDatabase();
					// A null whereClause deletes every row in the table.
					deleteSum = db.delete(tableName, whereClause, whereArgs);
				} catch (SQLiteException sqle) {
					LogUtils.e(TAG, "update() SQLiteException ", sqle);
				} catch (Exception e) {
					LogUtils.e(TAG, "insert() Exception ", e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return deleteSum;
	}

	public static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context, String dbName) {
			super(context, dbName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is TEXT, not INTEGER, so it is not an alias for SQLite's rowid.
			db.execSQL("CREATE TABLE traffic (_id TEXT PRIMARY KEY,key TEXT,data_length INTEGER,data_type INTEGER,record_count INTEGER,record_time INTEGER);");
		}


		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			upgradeSteps(db, oldVersion, newVersion);
		}

		/**
		 * Walks one version at a time; e.g. oldVersion 1 and newVersion 3 calls upgradeToVersion
		 * with 2, then 3.
		 */
		private void upgradeSteps(SQLiteDatabase db, int oldVersion, int newVersion) {
			int index = oldVersion;
			while (index < newVersion) {
				index++;
				upgradeToVersion(db, index);
			}
		}

		/**
		 * Every version falls to the default branch, so an upgrade leaves the table unchanged.
		 */
		private void upgradeToVersion(SQLiteDatabase db, int version) {

			switch (version) {
			default:
				break;
			}
		}

	}
}
