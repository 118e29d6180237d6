/*
 * Reads, writes and deletes FirmVersionModel rows keyed by serial number through the greenDAO
 * FirmVersionModelDao, routing every operation through TaskDaoHandler. The single instance is
 * built on the first getInstance call through the holder class. Its constructor reaches DbManager
 * through SohuIPCApplication, so the application instance must exist before the first call.
 * Lookups and deletes lock on the instance; insert does not.
 */
package com.sohu.sohuipc.control.c;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.database.DbManager;
import com.sohu.sohuipc.database.dao.camera.FirmVersionModelDao;
import com.sohu.sohuipc.database.dao.user.TaskDaoHandler;
import com.sohu.sohuipc.model.FirmVersionModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBInsertResult;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class FirmVersionStore {

    private FirmVersionModelDao firmVersionDao;

    public static FirmVersionStore getInstance() {
        return StoreHolder.instance;
    }

    private FirmVersionStore() {
        DbManager dbManager = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext());
        // Cached DAO used only by insert; the query methods fetch their own DAO from DbManager.
        firmVersionDao = dbManager.getFirmVersionModelDao();

    }

    /**
     * The callback may be null and is passed straight to TaskDaoHandler. With insert-or-replace, a
     * model whose primary key matches a stored row overwrites that row instead of adding a second
     * one.
     */
    public void insert(FirmVersionModel object, IDBInsertResult iDBInsertResult) {
        if (object == null) {
            if (iDBInsertResult != null) {
                iDBInsertResult.onError();
            }
        }
        TaskDaoHandler.getInstance().insertOrReplaceEntityAsync(firmVersionDao, object, iDBInsertResult);
    }

    /**
     * Fetches the DAO from DbManager on every call. If several rows share the serial, the first
     * one the query returns is used, and no match returns null.
     */
    public synchronized FirmVersionModel findBySn(String sn) {
        DbManager dbManager = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext());
        FirmVersionModelDao firmVersionDao = dbManager.getFirmVersionModelDao();
        QueryBuilder<FirmVersionModel> queryBuilder = firmVersionDao.queryBuilder();
        queryBuilder.where(FirmVersionModelDao.Properties.sn.eq(sn));
        List<FirmVersionModel> foo = TaskDaoHandler.getInstance().executeQuery(queryBuilder);
        return CollectionUtils.isNotEmpty(foo) ? foo.get(0) : null;
    }

    /**
     * Applies the same serial-number filter as findBySn and hands it to TaskDaoHandler, which
     * deletes every row the filter matches.
     */
    public synchronized void deleteBySn(String id) {
        DbManager dbManager = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext());
        FirmVersionModelDao firmVersionDao = dbManager.getFirmVersionModelDao();
        QueryBuilder<FirmVersionModel> queryBuilder = firmVersionDao.queryBuilder();
        queryBuilder.where(FirmVersionModelDao.Properties.sn.eq(id));
        TaskDaoHandler.getInstance().executeDeleteAsync(queryBuilder);
    }

    private static class StoreHolder {

        private static FirmVersionStore instance = new FirmVersionStore();
    }
}
