/*
 * Provides one shared access point for storing, querying and deleting video download records in
 * the local greenDAO database. Each write and query is passed, with the DAO, to the TaskDaoHandler
 * singleton, either synchronously or asynchronously with an IDBInsertResult callback. The two list
 * queries split records by whether the download status equals 16. Several methods are synchronized
 * on the single instance.
 */
package com.sohu.sohuipc.control.download;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sohu.sohuipc.database.DbManager;
import com.sohu.sohuipc.database.dao.user.TaskDaoHandler;
import com.sohu.sohuipc.database.dao.video.VideoDownloadModelDao;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBInsertResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VideoDownloadDbManager {

    /**
     * Fetched once in the constructor; the query methods instead obtain their DAO from DbManager
     * on each call.
     */
    private VideoDownloadModelDao dao;

    /**
     * The holder class is initialized on the first call, so the instance is built lazily, and the
     * JVM makes that initialization thread-safe.
     */
    public static VideoDownloadDbManager getInstance() {
        return InstanceHolder.instance;
    }

    private VideoDownloadDbManager() {
        dao = DbManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext()).getVideoDownloadModelDao();
    }

    /**
     * Passes the model and callback to the handler's asynchronous insert-or-replace, so a row with
     * the same key is overwritten rather than duplicated.
     */
    public void insert(VideoDownloadModel model, IDBInsertResult result) {
        if (model == null) {
            if (null != result) {
                result.onError();
            }
        }

        TaskDaoHandler.getInstance().insertOrReplaceEntityAsync(dao, model, result);
    }

    /**
     * Returns -1 for a null model without touching the database; otherwise it returns the id from
     * the handler's synchronous insert-or-replace.
     */
    public synchronized long insertAndGetId(VideoDownloadModel model) {
        if (model == null) {
            return -1;
        }

        return TaskDaoHandler.getInstance().insertOrReplaceEntity(dao, model);
    }

    public synchronized void insertList(List<VideoDownloadModel> modelList, IDBInsertResult result) {
        TaskDaoHandler.getInstance().insertOrReplaceEntitiesAsync(dao, modelList, result);
    }

    public synchronized void deleteList(List<VideoDownloadModel> modelList) {
        TaskDaoHandler.getInstance().insertOrReplaceEntities(dao, modelList);
    }

    /**
     * Matches rows whose status equals 16; getNotCompletedList uses the same column with notEq.
     */
    public synchronized List<VideoDownloadModel> getCompletedList() {
        QueryBuilder<VideoDownloadModel> queryBuilder = DbManager.getInstance(SohuIPCApplication.getInstance()
                .getApplicationContext())
                .getVideoDownloadModelDao()
                .queryBuilder()
                .where(VideoDownloadModelDao.Properties.DownloadStatus.eq(16));

        return TaskDaoHandler.getInstance().executeQuery(queryBuilder);
    }

    public synchronized List<VideoDownloadModel> getNotCompletedList() {
        QueryBuilder<VideoDownloadModel> queryBuilder = DbManager.getInstance(
                SohuIPCApplication.getInstance().getApplicationContext())
                .getVideoDownloadModelDao()
                .queryBuilder()
                .where(VideoDownloadModelDao.Properties.DownloadStatus.notEq(16));

        return TaskDaoHandler.getInstance().executeQuery(queryBuilder);
    }

    /**
     * A null or empty list does nothing. Otherwise it runs one query per model by video id and
     * deletes all matches in one asynchronous call, so two models matching three rows give one
     * delete of three rows.
     */
    public void deleteByVideoIds(List<VideoDownloadModel> delList) {
        if (!CollectionUtils.isEmpty(delList)) {
            List<VideoDownloadModel> thisList = new ArrayList<VideoDownloadModel>();
            for (VideoDownloadModel model : delList) {
                QueryBuilder<VideoDownloadModel> queryBuilder = DbManager.getInstance(
                        SohuIPCApplication.getInstance().getApplicationContext())
                        .getVideoDownloadModelDao()
                        .queryBuilder()
                        .where(VideoDownloadModelDao.Properties.VideoId.eq(model.getVideoId()));
                List<VideoDownloadModel> tempList = TaskDaoHandler.getInstance()
                        .executeQuery(queryBuilder);
                thisList.addAll(tempList);
            }

            TaskDaoHandler.getInstance().deleteEntitiesAsync(dao, thisList);
        }
    }

    private static class InstanceHolder {
        private static VideoDownloadDbManager instance = new VideoDownloadDbManager();
    }

}
