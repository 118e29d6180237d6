/*
 * Routes SQLite reads and writes by table name. Each call first asks getSQLiteOpenHelper which
 * helper owns the table, then locks that helper and runs an insert, update, delete, replace, query
 * or raw SQL against its writable or readable database. The Async variants do their work as tasks
 * on a single-thread executor, which runs them one at a time in submission order, and post
 * onSuccess or onError through a main-looper Handler. Batch methods wrap their loops in
 * beginTransaction, setTransactionSuccessful and endTransaction, and leave early without marking
 * success so that endTransaction rolls the batch back. Most failures are logged and become
 * sentinel results such as -1, 0, false or a null cursor instead of exceptions.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBCommonExecuteResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBDeleteResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBInsertResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBQueryResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBReplaceResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBUpdateOrInsertResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBUpdateResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类 AbstractDBHandler 定义SQLite数据库实例及提供数据库基本操作接口
 */
public class AbstractDBHandler {
	private static final String TAG = "SQLiteDBHandler";

	/**
	 * DEFAULT_TASK_ID 无效的默认任务id
	 */
	public final static int DEFAULT_TASK_ID = -1;
	
	/**
	 * DEFAULT_UPDATE_COUNT 无效的默认更新数目
	 */
	public final static int DEFAULT_UPDATE_COUNT = 0;
	
	/**
	 * DEFAULT_DELETE_COUNT 无效的默认删除数目
	 */
	public final static int DEFAULT_DELETE_COUNT = 0;
	
	/**
	 * mHandler 主线程取异步线程结果用的handler
	 */
	protected Handler mHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * mDBExecutor 用于进行异步操作的线程池
	 */
	protected ExecutorService mDBExecutor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());

	/**
	 * mDB 数据库实例
	 */
	protected SQLiteDatabase mDB;
	
	/**
	 * 数据库版本
	 */
	public static final int DATABASE_VERSION = 29;

	/**
	 * 下载模块的db
	 */
	protected SQLiteOpenHelper mDownloadDatabaseHelper;

	/**
	 * 其他非下载模块的db
	 */
	protected SQLiteOpenHelper mOtherDatabaseHelper;

	/**
	 * minisdk的db
	 */
	protected SQLiteOpenHelper mMiniSdkDatabaseHelper;

	/**
	 * 第二个minisdk的db
	 */
	protected SQLiteOpenHelper mMiniSdkSecondDatabaseHelper;

	/**
	 * 第三个minisdk的db
	 */
	protected SQLiteOpenHelper mMiniSdkThirdDatabaseHelper;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param databaseName 数据库名
	 * @param databaseVersion 数据库版本
	 */
	public AbstractDBHandler(Context context, String databaseName, int databaseVersion) {
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AbstractDBHandler(Context context) {
	}

	/**
	 * Tables that DBUtils.isBelongToDownloadDB accepts go to mDownloadDatabaseHelper, and every
	 * other table goes to mOtherDatabaseHelper. This body never returns the mini-sdk helpers. A
	 * null result means the chosen database is not open, and every caller treats that as "log and
	 * return the default value". A download table whose helper is null gets null even when
	 * mOtherDatabaseHelper is set. The method is synchronized on this object, while callers lock
	 * the returned helper for the operation itself.
	 */
	protected synchronized SQLiteOpenHelper getSQLiteOpenHelper(String tableName) {
		SQLiteOpenHelper helper = null;
		if (DBUtils.isBelongToDownloadDB(tableName)) {
			if (null != mDownloadDatabaseHelper) {
				helper = mDownloadDatabaseHelper;
			} else {
				LogUtils.e(TAG, "Database is not opened");
			}
		} else if (null != mOtherDatabaseHelper) {
			helper = mOtherDatabaseHelper;
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return helper;
	}
	
    /**
     * 操作数据库的insert(),添加一条记录到数据库
     *
     * @param tableName 表名
     * @param nullColumnHack 
     * @param values ContentValues对象
     * @return 添加的行的id，失败为-1
     */
	public long insert(String tableName, String nullColumnHack, ContentValues values) {
		// -1 is both the start value and the failure value, equal to DEFAULT_TASK_ID. An empty
		// ContentValues therefore returns -1 without touching the database.
		long affectedRows = -1;
		if (values.size() > 0) {
			SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
			if (null != helper) {
				// Locking the helper serializes this write with every other method that locks the
				// same helper. Java monitors are reentrant, so calling insert from a batch that
				// already holds this lock (insertList, deleteAndInsertListAsync) does not block.
				synchronized (helper) {
					try {
						// insertOrThrow reports constraint and other SQL errors as SQLException
						// instead of returning -1. The catch turns them back into the -1 result
						// the callers test for.
						affectedRows = helper.getWritableDatabase().insertOrThrow(tableName, nullColumnHack, values);
					} catch(SQLException e) {
						LogUtils.printStackTrace(e);
					}
				}
			} else {
				LogUtils.e(TAG, "Database is not opened");
			}
		}
		return affectedRows;
	}
	
	/**
	 * 异步添加一条记录到数据库
	 * 
	 * @param tableName 表名
	 * @param nullColumnHack 
	 * @param values ContentValues对象
	 * @param callback 回调接口，参数为添加的行的id，添加失败时回调onError
	 */
	public void insertAsync(final String tableName, final String nullColumnHack, final ContentValues values, final IDBInsertResult callback) {
		// Empty values submit no task, so neither onSuccess nor onError ever fires for such a
		// call.
		if (values.size() > 0) {
			mDBExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor thread. Only the exact value DEFAULT_TASK_ID (-1) is
                    // reported as an error; any other returned row id goes to onSuccess.
                    long affectedRows = insert(tableName, nullColumnHack, values);
                    if (affectedRows == AbstractDBHandler.DEFAULT_TASK_ID) {
                        // Results are posted to the main looper, so the callback runs on the main
                        // thread after this task hands it over, never on the executor thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(affectedRows);
                                }
                            }
                        });
                    }
                }
            });
		}
	}

	/**
	 * 删除符合条件的记录后，将 valueList 中的 ContentValues 依次添加到数据库
	 *
	 * @param tableName 表名
	 * @param whereClause 条件 格式为:column1=value1 and column2=value2
	 * @param whereArgs 条件中通配符"?"的值
	 * @param valueList ContentValues 的集合
	 * @param callback 回调接口
	 */
	public void deleteAndInsertListAsync(final String tableName, final String whereClause, final String[] whereArgs, final ArrayList<ContentValues> valueList, final IDBCommonExecuteResult callback) {
		// The delete and all inserts share one transaction on the table's database. An insert
		// failure posts onError and returns before success is marked, so endTransaction in the
		// finally block undoes the delete together with the earlier inserts. An empty valueList
		// only deletes and then reports onSuccess.
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
                // When the table's database is not open there is no helper to lock, so the
                // executor object is locked. The calls below then log and return defaults: with a
                // non-empty list the first insert returns -1 and onError is posted.
                synchronized (null != helper ? helper : mDBExecutor) {
                    beginTransaction(tableName);
                    try {
                        delete(tableName, whereClause, whereArgs);
                        for (int i = 0; i < valueList.size(); i++) {
                            long affectedRows = insert(tableName, null, valueList.get(i));
                            if (affectedRows == AbstractDBHandler.DEFAULT_TASK_ID) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onError();
                                        }
                                    }
                                });
                                // Returning here skips setTransactionSuccessful, but the finally
                                // block still runs endTransaction, which rolls the transaction
                                // back.
                                return;
                            }
                        }
                        setTransactionSuccessful(tableName);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    } finally {
                        endTransaction(tableName);
                    }
                }
            }
        });
	}

	/**
	 * 批量删除表tableName中的whereClause[i]记录
	 * 
	 * @param tableName 表名
	 * @param whereClause 条件 数组，格式为 {"column1=value1 and column2=value2", "column1=value1 and column2=value2"}
	 * @param whereArgs 条件中通配符"?"的值列表 数组，格式为 {{"arg1", "arg2"}, {"arg1", "arg2"}}
	 * @return true,false
	 */
	public boolean deleteList(String tableName, String[] whereClause, String[][] whereArgs) {
		// Returns false when the two arrays differ in length or the database is not open. Two
		// empty arrays give an empty committed transaction and true.
		boolean result = false;
		if (whereClause.length == whereArgs.length) {
			SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
			if (null != helper) {
				synchronized (helper) {
					// Each delete below locks the same helper again and joins this transaction on
					// the same thread. delete swallows its own exceptions and returns 0, so a
					// failing clause neither stops the loop nor turns the result into false.
					beginTransaction(tableName);
					try {
						for (int i = 0; i < whereClause.length; i++) {
							delete(tableName, whereClause[i], whereArgs[i]);
						}
						setTransactionSuccessful(tableName);
						result = true;
					} finally {
						endTransaction(tableName);
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * 删除表tableName中的whereClause[i]记录
	 * 
	 * @param tableName 表名
	 * @param whereClause 条件 数组，格式为 {"column1=value1 and column2=value2", "column1=value1 and column2=value2"}
	 * @param whereArgs 条件中通配符"?"的值列表 数组，格式为 {{"arg1", "arg2"}, {"arg1", "arg2"}}
	 * @param callback 回调接口，正确码为成功删除的行数
	 */
	public void deleteListAsync(final String tableName, final String[] whereClause, final String[][] whereArgs, final IDBDeleteResult callback) {
		// This length check runs on the caller's thread, and onError is called directly there
		// instead of being posted through mHandler, unlike the other callbacks in this method.
		if (whereClause.length != whereArgs.length) {
			callback.onError();
		} else {
			mDBExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Example: clauses matching 2, 0 and 3 rows give onSuccess(5). Unlike
                    // deleteAsync, a total of 0 still goes to onSuccess.
                    int affectedRows = 0;
                    SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
                    synchronized (null != helper ? helper : mDBExecutor) {
                        beginTransaction(tableName);
                        try {
                            for (int i = 0; i < whereClause.length; i++) {
                                int affetedRowsOnce = delete(tableName, whereClause[i], whereArgs[i]);
                                affectedRows += affetedRowsOnce;
                            }
                            setTransactionSuccessful(tableName);
                            // A final copy is needed because the posted Runnable can only capture
                            // effectively final locals, and affectedRows is reassigned in the
                            // loop.
                            final int count = affectedRows;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(count);
                                    }
                                }
                            });
                        } finally {
                            endTransaction(tableName);
                        }
                    }
                }
            });
		}
	}

	/**
	 * 批量向表 tableName 中添加一组记录
	 *
	 * @param tableName 表名
	 * @param valueList ContentValues 的列表
	 * @return 成功添加的数目
	 */
	public long insertList(String tableName, ArrayList<ContentValues> valueList) {
		// The count is returned only when every insert succeeds. An empty list returns 0 before
		// any transaction is opened.
		long affectedRows = 0;
		if (CollectionUtils.isEmpty(valueList)) {
			return affectedRows;
		}
		
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		// The same lock choice as in deleteAndInsertListAsync. The inserts below re-enter this
		// helper's monitor reentrantly and join the open transaction.
		synchronized (null != helper ? helper : mDBExecutor) {
			beginTransaction(tableName);
			try {
				for (int i = 0; i < valueList.size(); i++) {
					// A failed insert returns before success is marked, so the finally block rolls
					// back every row inserted so far. It then returns 0, since no row is kept.
					if (insert(tableName, null, valueList.get(i)) == -1) {
						return 0;
					} else {
						affectedRows++;
					}
				}
				setTransactionSuccessful(tableName);
			} finally {
				endTransaction(tableName);
			}
		}
		
		return affectedRows;
	}
	
	
	/**
	 * 异步批量向表 tableName 中添加一组记录
	 * 
	 * @param tableName 表名
	 * @param valueList ContentValues 的列表
	 * @param callback 回调接口，有一条添加失败时回调onError
	 */
	public void insertListAsync(final String tableName, final ArrayList<ContentValues> valueList, final IDBCommonExecuteResult callback) {
		// There is no empty-list check here, so an empty valueList commits an empty transaction
		// and posts onSuccess.
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The helper lock is held for the whole transaction, as in deleteList, so a
                // synchronous write on another thread waits for the lock, not the connection.
                SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
                synchronized (null != helper ? helper : mDBExecutor) {
                    beginTransaction(tableName);
                    try {
                        for (int i = 0; i < valueList.size(); i++) {
                            if (insert(tableName, null, valueList.get(i)) == -1) {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (callback != null) {
                                            callback.onError();
                                        }
                                    }
                                });
                                // Returning skips setTransactionSuccessful, so the finally block's
                                // endTransaction rolls back every row inserted by this task.
                                return;
                            }
                        }
                        setTransactionSuccessful(tableName);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            }
                        });
                    } finally {
                        endTransaction(tableName);
                    }
                }
            }
        });
	}

	/**
	 * 如果表 tableName 中存在values中的相同的键，就更新这条记录，否则添加这条记录
	 * 
	 * @param tableName
	 * @param nullColumnHack
	 * @param values ContentValues 对象
	 * @return 替换掉的行的id
	 */
	public long replace(String tableName, String nullColumnHack, ContentValues values) {
		// The -1 default is what replaceAsync reads as failure. Unlike insert, empty values are
		// not rejected before reaching the database.
		long affectedRows = -1;

		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					// SQLiteDatabase.replace itself returns -1 on SQL errors. The catch handles
					// the remaining failures, such as an exception from getWritableDatabase.
					affectedRows = helper.getWritableDatabase().replace(tableName, nullColumnHack, values);
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return affectedRows;
	}

	/**
	 * 如果表 tableName 中存在values中的相同的键，就更新这条记录，否则添加这条记录
	 * 
	 * @param tableName
	 * @param nullColumnHack
	 * @param values ContentValues 对象
	 * @param callback 回调接口，正确码为替换的记录id，失败时回调onError
	 */
	public void replaceAsync(final String tableName, final String nullColumnHack, final ContentValues values, final IDBReplaceResult callback) {
		// A task is submitted on every call, with no check on values, so a callback always fires.
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final long affectedRows = replace(tableName, nullColumnHack, values);
                if (affectedRows == AbstractDBHandler.DEFAULT_TASK_ID) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(affectedRows);
                            }
                        }
                    });
                }
            }
        });
	}

	/**
	 * 操作数据库的update()
	 * 
	 * @param tableName
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return int 更新记录的条数
	 */
	public int update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		// Zero comes back for empty values, a closed database, a caught SQLite error, or a clause
		// matching no rows. Callers such as updateOrInsert and updateAsync see all of these as the
		// same case.
		int affectedRows = 0;
		if (values.size() > 0) {
			SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
			if (null != helper) {
				try {
					// The lock sits inside the try, so the monitor is already released when a
					// handler below logs the exception.
					synchronized (helper) {
						affectedRows = helper.getWritableDatabase().update(tableName, values, whereClause, whereArgs);
					}
				} catch(SQLiteDiskIOException e) {
					LogUtils.e(TAG, "", e);
				} catch(SQLiteException e) {
					LogUtils.e(TAG, "", e);
				}
			} else {
				LogUtils.e(TAG, "mDBnull,Database is not opened");
			}
		}
		return affectedRows;
	}

	/**
	 * 批量更新表tableName中的whereClause[i]记录
	 * 
	 * @param tableName 表名
	 * @param values ContentValues 对象
	 * @param whereClause 条件 数组，格式为 {"column1=value1 and column2=value2", "column1=value1 and column2=value2"}
	 * @param whereArgs 条件中通配符"?"的值列表 数组，格式为 {{"arg1", "arg2"}, {"arg1", "arg2"}}
	 * @return 执行成功的更新次数
	 */
	public int updateList(String tableName, ContentValues values, String[] whereClause, String[][] whereArgs) {
		// affectedRows counts update calls, not matched rows. For example, three clauses matching
		// 4, 0 and 1 rows give 3. whereArgs is indexed with the same i, so it needs at least as
		// many entries as whereClause.
		int affectedRows = 0;
		if (values.size() > 0) {
			SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
			if (null != helper) {
				synchronized (helper) {
					// Exceptions from update are not caught in this method. If one is thrown,
					// finally ends the transaction without success, which rolls back, and the
					// exception reaches the caller.
					beginTransaction(tableName);
					try {
						for (int i = 0; i < whereClause.length; i++) {
							if (helper.getWritableDatabase().update(tableName, values, whereClause[i], whereArgs[i]) == -1) {
								return affectedRows;
							} else {
								affectedRows++;
							}
						}
						setTransactionSuccessful(tableName);
					} finally {
						endTransaction(tableName);
					}
				}
			} else {
				LogUtils.e(TAG, "mDBnull,Database is not opened");
			}
		}
		return affectedRows;
	}

	/**
	 * 异步更新符合条件的记录
	 * 
	 * @param tableName
	 *            表名
	 * @param values
	 *            ContentValues对象
	 * @param whereClause
	 *            条件 格式为：column1=value1 and column2=value2
	 * @param whereArgs
	 *            条件中通配符"?"的值
	 */
	public void updateAsync(final String tableName, final ContentValues values, final String whereClause, final String[] whereArgs, final IDBUpdateResult callback) {
		// Empty values submit no task, so no callback fires.
		if (values.size() > 0) {
			mDBExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final int affectedRows = update(tableName, values, whereClause, whereArgs);
                    // A zero count is reported as onError, so to the callback an update whose
                    // clause matches no rows looks the same as a failed one.
                    if (affectedRows == AbstractDBHandler.DEFAULT_UPDATE_COUNT) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onError();
                                }
                            }
                        });
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(affectedRows);
                                }
                            }
                        });
                    }
                }
            });
		}
	}

	/**
	 * 如果 tableName 中存在这条记录就更新这条记录，否则添加这条记录
	 * 
	 * @param tableName
	 * @param values ContentValues 对象
	 * @param whereClause 条件 格式为：column1=value1 and column2=value2
	 * @param whereArgs 条件中通配符"?"的值列表
	 * @return true,false
	 */
	public boolean updateOrInsert(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
		// The helper lock is held across both steps, so no other thread that locks this helper can
		// write between the update and the fallback insert. update and insert then take the same
		// monitor again reentrantly.
		boolean result = false;
		if (values.size() > 0) {
			SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
			if (null != helper) {
				synchronized (helper) {
					int r = update(tableName, values, whereClause, whereArgs);
					// Example: a clause matching no rows gives r = 0, so values is inserted as a
					// new row, and true is returned only if insert gives a row id other than -1.
					// update also returns 0 after a caught SQLite error, and that case also leads
					// to an insert attempt.
					if (r == AbstractDBHandler.DEFAULT_UPDATE_COUNT) {
						long u = insert(tableName, null, values);
						if (u != -1) {
							result = true;
						}
					} else {
						result = true;
					}
				}
			}
		}
		return result;
	}

	/**
	 * 如果 tableName 中存在这条记录就更新这条记录，否则添加这条记录
	 * 
	 * 
	 * @param tableName
	 * @param values 
	 * @param whereClause 
	 * @param whereArgs 
	 * @param callback 回调接口，更新成功时errorCode为0msg为更新的行数，更新失败后添加成功时errorCode为1返回插入的行id，更新失败添加失败时回调onError
	 */
	public void updateOrInsertAsync(final String tableName, final ContentValues values, final String whereClause, final String[] whereArgs, final IDBUpdateOrInsertResult callback) {
		// No lock spans the update and the insert here. The single-thread executor orders this
		// task only against other tasks on the same executor, not against synchronous calls from
		// other threads.
		if (values.size() > 0) {
			mDBExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    final int affectedRows = update(tableName, values, whereClause, whereArgs);
                    if (affectedRows == AbstractDBHandler.DEFAULT_UPDATE_COUNT) {
                        final long u = insert(tableName, null, values);
                        if (u == -1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // The first argument tells the two outcomes apart: 1 with
                                        // the new row id after an insert, or 0 with the updated
                                        // row count after an update.
                                        callback.onSuccess(1, u);
                                    }
                                }
                            });
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(0, affectedRows);
                                }
                            }
                        });
                    }
                }
            });
		}
	}	
	
	/**
	 * 如果 tableName 中存在这条记录就更新这条记录，否则先删除表中所有记录,再插入本条记录
	 * 
	 * 
	 * @param tableName
	 * @param values 
	 * @param whereClause 
	 * @param whereArgs 
	 * @param callback 回调接口，更新成功时errorCode为0msg为更新的行数，更新失败后添加成功时errorCode为1返回插入的行id，更新失败添加失败时回调onError
	 */
	public void updateOrDeleteInsertAsync(final String tableName, final ContentValues values, final String whereClause, final String[] whereArgs, final IDBUpdateOrInsertResult callback) {
		if (values.size() > 0) {
			mDBExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The same update-then-fallback flow as updateOrInsertAsync, except for the
                    // step taken when no row is updated.
                    final int affectedRows = update(tableName, values, whereClause, whereArgs);
                    if (affectedRows == AbstractDBHandler.DEFAULT_UPDATE_COUNT) {
                		// A null whereClause deletes every row in the table, so after a miss the
                		// table holds only the newly inserted row. The delete and the insert are
                		// not in a transaction, so if the insert then fails the table stays empty
                		// and onError is posted.
                		delete(tableName, null, null);
                        final long u = insert(tableName, null, values);
                        if (u == -1) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onError();
                                    }
                                }
                            });
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onSuccess(1, u);
                                    }
                                }
                            });
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess(0, affectedRows);
                                }
                            }
                        });
                    }
                }
            });
		}
	}	


	/**
	 * 操作数据库的delete()
	 * 
	 * @param tableName 表名
	 * @param whereClause 条件
	 * @param whereArgs 条件中通配符"?"的值
	 * @return 删除的行数
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		// Starting at DEFAULT_DELETE_COUNT (0) means a closed database or a caught exception
		// reports 0 deleted rows, the same as a clause matching nothing.
		int affectedRows = AbstractDBHandler.DEFAULT_DELETE_COUNT;
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					// Arrays.toString returns the text "null" for a null array, so logging works
					// when whereArgs is omitted.
					LogUtils.d(TAG, "Database start detele >>>table:" + tableName + " whereClause:" + whereClause + " whereArgs:" + Arrays.toString(whereArgs));
					affectedRows = helper.getWritableDatabase().delete(tableName, whereClause, whereArgs);
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		LogUtils.d(TAG, "Database after detele >>>affected: " + affectedRows);
		return affectedRows;
	}

	/**
	 * 异步删除 tableName 中符合条件的记录
	 * 
	 * @param tableName
	 * @param whereClause
	 * @param whereArgs
	 * @param callback 回调接口，正确码为成功删除的行数，删除0行时回调onError
	 */
	public void deleteAsync(final String tableName, final String whereClause, final String[] whereArgs, final IDBDeleteResult callback) {
		// Zero deleted rows, from a miss, a closed database or a caught error, is reported as
		// onError.
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int affectedRows = delete(tableName, whereClause, whereArgs);
                if (affectedRows == AbstractDBHandler.DEFAULT_DELETE_COUNT) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(affectedRows);
                            }
                        }
                    });
                }
            }
        });
	}

	/**
	 * 操作数据库的query()
	 * 
	 * @param tableName 表名
	 * @param columns 列
	 * @param selection 条件
	 * @param selectionArgs 条件中通配符"?"的值
	 * @param groupBy groupBy
	 * @param having having
	 * @param orderBy orderBy
	 * @return cursor 游标
	 */
	public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		// Delegates with distinct set to false; the result and the null-on-failure rule are those
		// of the overload that takes distinct.
		return query(false, tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	/**
	 * 异步查询数据库中符合条件的记录
	 * 
	 * @param tableName 表名
	 * @param columns 列
	 * @param selection 条件
	 * @param selectionArgs 条件中通配符"?"的值
	 * @param groupBy 
	 * @param having 
	 * @param orderBy 
	 * @param callback 回调接口，参数为查询到的游标，查询失败时回调onError
	 */
	public void queryAsync(final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final IDBQueryResult callback) {
		// The cursor is created on the executor thread and handed to the callback on the main
		// thread, still open. Closing it is left to whoever receives it.
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Cursor c = query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
                if (c == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(c);
                            }
                        }
                    });
                }
            }
        });
	}

	/**
	 * 操作数据库的query()
	 * 
	 * @param distinct 是否去重
	 * @param tableName 表名
	 * @param columns 列
	 * @param selection 条件
	 * @param selectionArgs 条件中通配符"?"的值
	 * @param groupBy groupBy
	 * @param having having
	 * @param orderBy orderBy
	 * @return cursor 游标
	 */
	public Cursor query(boolean distinct, String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy) {
		// Reads go through the readable database, and the limit is passed as null, so no LIMIT
		// clause is added. A null result means the database is not open or an exception was caught
		// and logged.
		Cursor cursor = null;
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					cursor = helper.getReadableDatabase().query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy, null);
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return cursor;
	}

	/**
	 * 异步查询数据库中符合条件的记录
	 * 
	 * @param tableName 表名
	 * @param distinct 
	 * @param columns 
	 * @param selection 
	 * @param selectionArgs 
	 * @param groupBy 
	 * @param having 
	 * @param orderBy 
	 * @param callback 回调接口，参数为查询到的游标，查询失败时回调onError
	 */
	public void queryAsync(final boolean distinct, final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final IDBQueryResult callback) {
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The same flow as the overload without distinct: a null cursor is the only
                // failure signal.
                final Cursor c = query(distinct, tableName, columns, selection, selectionArgs, groupBy, having, orderBy);
                if (c == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(c);
                            }
                        }
                    });
                }
            }
        });
	}
	
	/**
	 * rawQuery() 一般用于自己手写语句进行查询
	 * 
	 * @param tableName 表名
	 * @param sql sql
	 * @param selectionArgs 条件中通配符"?"的值
	 * @return cursor 游标
	 */
	public Cursor query(String tableName, String sql, String[] selectionArgs) {
		// tableName only selects which database runs the statement; the SQL may name any table in
		// that database. The returned cursor is open and belongs to the caller.
		Cursor c = null;
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					c = helper.getReadableDatabase().rawQuery(sql, selectionArgs);
				} catch(Exception e) {
					LogUtils.e(TAG, "query() rawQuery() error!!!" , e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return c;
	}

	/**
	 * 异步查询数据库中符合条件的记录
	 * 
	 * @param tableName 表名
	 * @param sql 
	 * @param selectionArgs 
	 * @param callback 回调接口，参数为查询到的游标，查询失败时回调onError
	 */
	public void queryAsync(final String tableName, final String sql, final String[] selectionArgs, final IDBQueryResult callback) {
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null cursor, from a closed database or a caught rawQuery error, is what routes
                // to onError.
                final Cursor c = query(tableName, sql, selectionArgs);
                if (c == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(c);
                            }
                        }
                    });
                }
            }
        });
	}

	/**
	 * 操作数据库的query()
	 * 
	 * @param tableName 表名
	 * @param columns 列
	 * @param selection 条件
	 * @param selectionArgs 条件中通配符"?"的值
	 * @param groupBy groupBy
	 * @param having having
	 * @param orderBy orderBy
	 * @param limit 限制条数
	 * @return cursor 游标
	 */
	public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		// limit is passed through as the text of the SQL LIMIT clause, and null means no limit.
		Cursor cursor = null;
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				// Exceptions from this query are not caught here. They reach the caller, and
				// queryAsync catches them and reports onError.
				cursor = helper.getReadableDatabase().query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
		return cursor;
	}

	/**
	 * 异步查询数据库中符合条件的记录
	 * 
	 * @param tableName 表名
	 * @param columns 
	 * @param selection 
	 * @param selectionArgs 
	 * @param groupBy 
	 * @param having 
	 * @param orderBy 
	 * @param limit 
	 * @param callback 回调接口，参数为查询到的游标，查询失败时回调onError
	 */
	public void queryAsync(final String tableName, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit, final IDBQueryResult callback) {
		mDBExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The catch is needed because this query overload lets exceptions propagate.
                // Without it, the task would end on the executor thread with no callback at all.
                Cursor cursor = null;
                try {
                    cursor = query(tableName, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
                } catch (Exception e) {
                    LogUtils.printStackTrace(e);
                }
                final Cursor c = cursor;
                if (c == null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(c);
                            }
                        }
                    });
                }
            }
        });
	}

	/**
	 * 执行一条SQL语句，注意，只能执行部分的SQL语句
	 * 
	 * @param tableName 表名
	 * @param sql SQL语句
	 */
	public void execSQL(String tableName, String sql) {
		// tableName only routes the statement to a database. SQL errors are logged and swallowed,
		// and the method returns nothing, so the caller gets no sign of success or failure.
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					helper.getWritableDatabase().execSQL(sql);
				} catch(SQLException e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
	}
	
	// 开启数据库事务
	protected void beginTransaction(String tableName) {
		// SQLiteDatabase transactions nest per thread, and every beginTransaction must be matched
		// by an endTransaction on the same thread; this is why the batch methods call
		// endTransaction in finally. A failure to begin is only logged, and the batch then goes on
		// with its writes.
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					LogUtils.d(TAG, "Database beginTransaction");
					getSQLiteOpenHelper(tableName).getWritableDatabase().beginTransaction();
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
	}

	// 设置事务标志为成功
	protected void setTransactionSuccessful(String tableName) {
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					// This only marks the transaction as successful; the commit happens at the
					// matching endTransaction. If no transaction is open, SQLiteDatabase throws,
					// and that exception is caught and logged here.
					helper.getWritableDatabase().setTransactionSuccessful();
					LogUtils.d(TAG, "Database setTransactionSuccessful");
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
	}

	// 结束事务
	public void endTransaction(String tableName) {
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					// Commits if setTransactionSuccessful was called since the matching begin, and
					// otherwise rolls back. For nested transactions, any inner level ended without
					// success makes the outermost end roll back the whole batch.
					helper.getWritableDatabase().endTransaction();
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}
			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
	}

	// 设置事务成功，并结束事务
	public void endTransactionSuccessful(String tableName) {
		// Both steps run under one hold of the helper lock, so no other thread that locks this
		// helper runs between marking success and ending. Both calls share one try, so if
		// setTransactionSuccessful throws, endTransaction is skipped and the transaction stays
		// open.
		SQLiteOpenHelper helper = getSQLiteOpenHelper(tableName);
		if (null != helper) {
			synchronized (helper) {
				try {
					helper.getWritableDatabase().setTransactionSuccessful();
					helper.getWritableDatabase().endTransaction();
				} catch(Exception e) {
					LogUtils.printStackTrace(e);
				}

			}
		} else {
			LogUtils.e(TAG, "Database is not opened");
		}
	}
}
