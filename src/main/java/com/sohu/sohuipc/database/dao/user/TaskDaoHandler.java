/*
 * Runs greenDAO queries, inserts and deletes for any DAO through one shared instance. Most
 * synchronous methods take the instance lock and turn database exceptions into a logged stack
 * trace plus a null, a -1 or a silent return. The async variants queue work on a single worker
 * thread, so queued tasks run one at a time in the order they were submitted, and their callbacks
 * are posted to the Android main thread. Callers get the instance through getInstance and pass in
 * DAOs and query builders they have already built.
 */
package com.sohu.sohuipc.database.dao.user;

import android.os.Handler;
import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBInsertResult;
import com.sohu.sohuvideo.sdk.android.interfaces.IDaoQueryResult;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * greendao数据库的操作管理类
 */
public class TaskDaoHandler {
	/**
	 * Bound to the main looper when the object is built, so every callback posted here runs on the
	 * UI thread, whatever thread the caller used.
	 */
	protected Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * A single worker thread means async tasks never overlap, and a long task delays every task
	 * queued after it.
	 */
	protected ExecutorService executor = Executors.newSingleThreadExecutor(Executors.defaultThreadFactory());

	private TaskDaoHandler() {

	}


	/**
	 * The holder class is initialised on the first call, so the instance is created lazily and
	 * exactly once under class-initialisation locking.
	 */
	public static TaskDaoHandler getInstance() {
		return InstanceHolder.instance;
	}

	public synchronized List executeQuery(QueryBuilder query) {
		try {
			// Returns null, not an empty list, when building or running the query throws, so
			// callers must check for null.
			return query.build().list();
		} catch (Exception exception) {
			LogUtils.printStackTrace(exception);
		}

		return null;
	}

    public synchronized long insertEntity(final AbstractDao dao, final Object entity) {
        long id;

		try {
			LogUtils.d("TaskDaoHandler", "insert");
            id = dao.insert(entity);
		} catch (Exception exception) {
			LogUtils.printStackTrace(exception);
            id = -1;
		}

        return id;
	}

    public synchronized long insertOrReplaceEntity(final AbstractDao dao,
                                                          final Object entity) {
        long id;
        try {
            LogUtils.d("TaskDaoHandler", "insertOrReplace");
            id = dao.insertOrReplace(entity);
        } catch (Exception exception) {
            LogUtils.printStackTrace(exception);
            // -1 is the failure marker that insertOrReplaceEntityAsync tests for.
            id = -1;
        }

        return id;
    }

    public void insertOrReplaceEntityAsync(final AbstractDao dao, final Object entity,
                                           final IDBInsertResult callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("TaskDaoHandler", "insertOrReplaceAsync");
                // Goes through the synchronized method, so this task takes the instance lock and
                // is ordered with synchronous callers as well as with other queued tasks.
                final long insertedId = insertOrReplaceEntity(dao, entity);

                // Only the -1 marker counts as failure; any other value, which is the row id from
                // greenDAO, goes to onSuccess.
                if (insertedId == -1) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                } else {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(insertedId);
                            }
                        }
                    });
                }
            }
        });
    }

	public synchronized void executeDelete(QueryBuilder query) {
		try {
			// Deletes in SQL directly, so entities already cached in a session's identity scope
			// stay cached and can still be returned from that scope.
			query.buildDelete().executeDeleteWithoutDetachingEntities();
		} catch (Exception exception) {
			LogUtils.printStackTrace(exception);
		}
	}


	/**
	 * The lock here covers only the queuing step; the delete takes the lock again when the worker
	 * runs it.
	 */
	public synchronized void executeDeleteAsync(final QueryBuilder query) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				executeDelete(query);
			}
		});
	}

	public synchronized void deleteEntities(final AbstractDao dao, final List entities) {
		try {
			// Deletes all listed entities in one transaction, so a failure rolls back the whole
			// batch.
			dao.deleteInTx(entities);
		} catch (Exception exception) {
			LogUtils.printStackTrace(exception);
		}
	}

	public synchronized void deleteEntitiesAsync(final AbstractDao dao, final List entities) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				LogUtils.d("TaskDaoHandler", "deleteInTxAsync 111");
				deleteEntities(dao, entities);
				LogUtils.d("TaskDaoHandler", "deleteInTxAsync 222");
			}
		});
	}

	public synchronized void clearTable(final AbstractDao dao) {
		try {
			// Removes every row of the DAO's table; exceptions are only logged, so callers cannot
			// tell whether it failed.
			dao.deleteAll();
		} catch (Exception exception) {
			LogUtils.printStackTrace(exception);
		}
	}

    public synchronized void insertOrReplaceEntitiesAsync(final AbstractDao dao,
                                                                 final List entities, final IDBInsertResult callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The batch runs in one transaction and calls the DAO directly, so the worker
                    // queue orders it but it does not hold this instance's lock while it runs.
                    dao.insertOrReplaceInTx(entities);
                } catch (Exception exception) {
                    LogUtils.printStackTrace(exception);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // On the batch path onSuccess always receives 0L, which is not a row
                            // id.
                            callback.onSuccess(0L);
                        }
                    }
                });
            }
        });
    }

    public synchronized void insertOrReplaceEntities(final AbstractDao dao, final List entities) {
        // Unlike the other synchronous methods, this one lets exceptions reach the caller.
        dao.insertOrReplaceInTx(entities);
	}

	/**
	 * run dereferences handler, so all three fields must be set before the runnable is submitted.
	 */
	static class QueryRunnable implements Runnable {
		QueryBuilder query;
		IDaoQueryResult listener;
		TaskDaoHandler handler;

		@Override
		public void run() {
			// The listener gets this query's own result, even if another query has run since.
			final List result = handler.executeQuery(query);

			// The listener is called on the main thread and receives null if the query threw.
			handler.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onSuccess(result);
					}
				}
			});
		}

	}

	static class InstanceHolder {
		private static TaskDaoHandler instance = new TaskDaoHandler();
	}
}
