package com.sohu.sohuipc.database.dao.user;

import com.sohu.sohuvideo.sdk.android.interfaces.IDaoQueryResult;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Runs a query on the worker and hands the result to the listener on the main thread. The result
 * is null if the query threw.
 */
class TaskDaoHandler$1 implements Runnable {
    QueryBuilder query;
    IDaoQueryResult listener;
    TaskDaoHandler handler;

    @Override
    public void run() {
        handler.queryResult = handler.executeQuery(query);

        handler.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(handler.queryResult);
                }
            }
        });
    }

}
