/*
 * Keeps the app's video downloads in four in-memory lists of models (completed, downloading,
 * paused and pending), mirrors them in VideoDownloadDbManager, and feeds requests to a
 * DownloadManager dispatcher. start must run first: it creates the dispatcher, registers for
 * network-change broadcasts and loads the lists from the database on a background thread before
 * queuing pending work. New work enters through addRequest, addRequests or downloadInBackground,
 * is written to the database, and only then does markDownloading move it to the downloading list
 * and enqueue it. The dispatcher reports outcomes through onDownloadSuccess, onDownloadFailed and
 * onDownloadPaused, which move models between lists, while listenerProxy relays events to the
 * outside listener. Methods that change the lists take this instance's lock, including the
 * database callbacks.
 */
package com.sohu.sohuipc.control.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.ThreadUtils;
import com.sohu.sohuipc.model.VideoDownloadModel;
import com.sohu.sohuipc.model.VideoInfoModel;
import com.sohu.sohuipc.system.MediaRecordHelper;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.interfaces.IDBInsertResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ThinDownloadManager {

    /**下载成功的列表*/
    private List<VideoDownloadModel> allList = new ArrayList<>();

    /**正在下载的列表（有序）*/
    private List<VideoDownloadModel> downloadingList = new ArrayList<VideoDownloadModel>();

    /**已暂停的列表（可继续下载）*/
    private List<VideoDownloadModel> pausedList = new ArrayList<>();

    /**等待下载的列表*/
    private List<VideoDownloadModel> pendingList = new ArrayList<>();

    /**下载线程的dispatcher*/
    private DownloadManager dispatcher;

    /**下载状态回调外部接口*/
    private DownloadStatusListener listener;

    /**网络切换的监听*/
    private NetWorkReceiver networkReceiver;

    /**网络切换的通知器*/
    private LocalBroadcastManager localBroadcastManager;

    /**开始下载异步任务没执行完成时，loading=true*/
    private boolean loading;

    /**
     * The JVM initialises this holder on the first getInstance call, which creates the single
     * instance lazily without explicit locking.
     */
    private static class SingletonHolder {
        private static ThinDownloadManager instance = new ThinDownloadManager();
    }

    private ThinDownloadManager() {
    }

    public static ThinDownloadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 从数据库加载各下载列表
     */
    private void loadFromDatabase() {
        List<VideoDownloadModel> downloadFinishedVideoList = VideoDownloadDbManager.getInstance()
                .getCompletedList();
        List<VideoDownloadModel> downloadingPausedVideoList = VideoDownloadDbManager.getInstance()
                .getNotCompletedList();

        // The database is read first, without the lock; the lists are refilled under it, so the
        // synchronized methods never see them half done and the UI never waits on the reads.
        synchronized (this) {
            //每次重新加载数据库需要把本地分组清空，避免重复
            allList.clear();
            downloadingList.clear();
            pausedList.clear();
            pendingList.clear();

            // Completed rows fill allList in the order the database returns them.
            if (CollectionUtils.isNotEmpty(downloadFinishedVideoList)) {
                allList.addAll(downloadFinishedVideoList);
            }

            // Unfinished rows are split by stored state: 256 goes to paused, and any other state,
            // including one that was running when the app stopped, goes to pending so that
            // queuePending restarts it.
            if (CollectionUtils.isNotEmpty(downloadingPausedVideoList)) {
                for (VideoDownloadModel model : downloadingPausedVideoList) {
                    // 256: paused
                    if (model.getDownloadState() == 256){
                        pausedList.add(model);
                    } else {
                        pendingList.add(model);
                    }
                }
            }
        }

        // 加载完成后，将等待队列的任务放入下载队列即可
        queuePending();
    }

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts of this action reach the receiver;
     * unregisterNetworkReceiver removes the same instance.
     */
    public void registerNetworkReceiver() {
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.sohu.sohuipc.NETSTATECHANGE");
        networkReceiver = new NetWorkReceiver();
        localBroadcastManager = LocalBroadcastManager.getInstance(SohuIPCApplication.getInstance()
                .getApplicationContext());
        if (localBroadcastManager != null) {
            localBroadcastManager.registerReceiver(networkReceiver, mFilter);
        }
    }

    public void unregisterNetworkReceiver() {
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(networkReceiver);
        }
    }

    public class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.sohu.sohuipc.NETSTATECHANGE".equals(action)) {
                int oldNetworkType = intent.getIntExtra("old_network_type", 0);
                int newNetworkType = NetworkUtils
                        .getNetworkType(SohuIPCApplication.getInstance().getApplicationContext());
                newNetworkType = intent.getIntExtra("new_network_type", 0);
                LogUtils.d("ThinDownloadManager", " IPC_NET oldNetworkType " + oldNetworkType +" newNetworkType "+newNetworkType);

                // A switch onto Wi-Fi or mobile data re-queues the pending list, which is also
                // where failed downloads wait after onDownloadFailed.
                if (NetworkUtils.isWifi(newNetworkType) || NetworkUtils.isMobile(newNetworkType)) {
                    queuePending();
                }
            }
        }
    }

    public void start() {
        registerNetworkReceiver();
        // Until this assignment isReleased reports true, so addRequest, addRequests and cancelAll2
        // throw and setDownloadListener drops its argument. listenerProxy is a field initialiser
        // and is already set when it is attached below.
        dispatcher = new DownloadManager(2);
        dispatcher.start();
        dispatcher.setDownloadStatusListener(listenerProxy);
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // The dispatcher already exists when this runs, so the queuePending call at the
                // end of loading can enqueue.
                loadFromDatabase();
            }
        });
    }


    /**
     * 获取已下载列表，本地文件不存在的会被删除
     */
    public synchronized List<VideoDownloadModel> getValidDownloads() {
        // Missing files are collected first and removed afterwards through deleteModels, so
        // allList is not changed while it is being iterated; the returned list is allList itself,
        // not a copy.
        List<VideoDownloadModel> inValidModelList = new ArrayList<>();
        for (VideoDownloadModel model : allList) {
            if (!FileUtils.isFileExist(model.getLocalPath())) {
                inValidModelList.add(model);
            }
        }
        deleteModels(inValidModelList);
        return allList;
    }

    /**
     * 获取下载队列
     */
    public synchronized List<VideoDownloadModel> getAllTasks() {
        // Returns a new list in the order pending, paused, downloading, so callers can change it
        // without touching the internal lists.
        List<VideoDownloadModel> taskModelList = new ArrayList<>();
        taskModelList.addAll(pendingList);
        taskModelList.addAll(pausedList);
        taskModelList.addAll(downloadingList);
        return taskModelList;
    }

    /**
     * Not synchronized, and returns the live list rather than a copy.
     */
    public List<VideoDownloadModel> getDownloadingList() {
        return downloadingList;
    }

    public synchronized void onDownloadSuccess(DownloadRequest request) {
        VideoDownloadModel finishedModel = request.getModel();
        // An id of -1 means the database write failed; the lists and the dispatcher are then left
        // as they were.
        long id = VideoDownloadDbManager.getInstance().insertAndGetId(finishedModel);
        if (id != -1) {
            // The model leaves every active list, is appended to allList and the request is
            // released from the dispatcher.
            removeModel(downloadingList, finishedModel);
            removeModel(pendingList, finishedModel);
            removeModel(pausedList, finishedModel);
            insertOrMoveToEnd(allList, finishedModel);
            request.notifyDispatcher();
        } else {
            LogUtils.d("ThinDownloadManager", "updateFinishedList failed");
        }
    }

    public synchronized void onDownloadFailed(DownloadRequest request) {
        VideoDownloadModel failedModel = request.getModel();
        long id = VideoDownloadDbManager.getInstance().insertAndGetId(failedModel);
        if (id != -1) {
            removeModel(downloadingList, failedModel);
            removeModel(pausedList, failedModel);
            // Failed downloads go to the end of pending rather than paused, so the next
            // queuePending, for example after a network change, tries them again.
            insertOrMoveToEnd(pendingList, failedModel);
            request.notifyDispatcher();
        } else {
            LogUtils.d("ThinDownloadManager", "updateFailedList failed");
        }
    }

    public synchronized void onDownloadPaused(DownloadRequest request) {
        VideoDownloadModel pausedModel = request.getModel();
        // Follows the same pattern as onDownloadSuccess but appends to the paused list, which
        // resumeAll later reads.
        long id = VideoDownloadDbManager.getInstance().insertAndGetId(pausedModel);
        if (id != -1) {
            removeModel(downloadingList, pausedModel);
            removeModel(pendingList, pausedModel);
            insertOrMoveToEnd(pausedList, pausedModel);
            request.notifyDispatcher();
        } else {
            LogUtils.d("ThinDownloadManager", "updatePauseList failed");
        }
    }

    // 从list中删除model
    private void removeModel(List<VideoDownloadModel> list, VideoDownloadModel model) {
        // Matching uses equals, and only the first equal entry is removed.
        int idx = list.indexOf(model);
        if (idx >= 0) {
            list.remove(idx);
        }
    }

    // 将model从目标list中删除，并加入到目标list的最后
    private void insertOrMoveToEnd(List<VideoDownloadModel> targetList, VideoDownloadModel model) {
        // Keeps one entry per model at the tail: for [A, B, C], inserting A gives [B, C, A] and
        // inserting D gives [A, B, C, D].
        int idx = targetList.indexOf(model);
        if (idx >= 0) {
            targetList.remove(idx);
            targetList.add(model);
        } else {
            targetList.add(model);
        }
    }

    /**
     * 取消正在下载或等待下载的任务
     */
    public synchronized void removeTask(VideoDownloadModel model) {
        // Completed and paused models are ignored. When a model is in both pending and
        // downloading, the downloading instance wins because it is looked up last.
        if (model != null && !allList.contains(model) && !pausedList.contains(model)) {
            VideoDownloadModel m = null;
            int startIdx = pendingList.indexOf(model);
            if (startIdx >= 0) {
                m = pendingList.get(startIdx);
            }
            int downloadingIdx = downloadingList.indexOf(model);
            if (downloadingIdx >= 0) {
                m = downloadingList.get(downloadingIdx);
            }

            if (m != null) {
                // The list's own instance is wrapped, so the constructor's pending mark and then
                // pause's 256 land on the object held in the list and are what gets written below.
                final DownloadRequest request = new DownloadRequest(m);
                // The status is read before pause changes the request, and cancel is sent
                // afterwards.
                int status = dispatcher.getStatus(request);
                request.pause();
                // 64: not found, nothing to cancel
                if (status != 64) {
                    dispatcher.cancel(request);
                }

                // The lists change only in the success callback, which takes this instance's lock
                // itself, and the listener then hears code 1011 with an empty message. A failed
                // write changes nothing.
                VideoDownloadDbManager.getInstance().insert(request.getModel(), new IDBInsertResult() {
                    @Override
                    public void onSuccess(long l) {
                        synchronized (ThinDownloadManager.this) {
                            downloadingList.remove(request.getModel());
                            // A pending model never reached the dispatcher, so it is moved to
                            // paused here, as onDownloadPaused does for a running one.
                            if (pendingList.remove(request.getModel())) {
                                insertOrMoveToEnd(pausedList, request.getModel());
                            }
                        }
                        if (listener != null) {
                            listener.onError(request, 1011, "");
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }


    // 删除本地视频
    public synchronized void deleteModels(List<VideoDownloadModel> models) {
        // Each model is paused in the dispatcher first so it stops downloading; then the rows are
        // deleted by video id, then the video file and the file at the image path, and the model
        // leaves every list. start must have run, since the dispatcher is used directly.
        if (!CollectionUtils.isEmpty(models)) {
            for (VideoDownloadModel model : models) {
                DownloadRequest request = new DownloadRequest(model);
                dispatcher.pause(request); // 删除之前先暂停，避免仍然还在下载
            }
            VideoDownloadDbManager.getInstance().deleteByVideoIds(models); // 删除数据库
            for (VideoDownloadModel model : models) {
                FileUtils.deleteFile(model.getLocalPath()); //删除文件
                FileUtils.deleteFile(model.getImageUrl());
                if (allList.contains(model)) {
                    allList.remove(model);
                }
                if (downloadingList.contains(model)) {
                    downloadingList.remove(model);
                }
                if (pendingList.contains(model)) {
                    pendingList.remove(model);
                }
                if (pausedList.contains(model)) {
                    pausedList.remove(model);
                }
            }

        }
    }

    /**
     * 判断某个视频是否已经在下载列表
     */
    public synchronized boolean containsTask(VideoInfoModel videoInfoModel) {
        // Builds the model a new request would create for this video and checks all four lists
        // with equals, so the result depends on VideoDownloadModel equality. A non-http URL throws
        // from the constructor, and a blank URL yields a null model.
        VideoDownloadModel downloadModel = new DownloadRequest(videoInfoModel, SohuIPCApplication.getInstance().getApplicationContext()).getModel();
        return allList.contains(downloadModel)
                || pausedList.contains(downloadModel)
                || downloadingList.contains(downloadModel)
                || pendingList.contains(downloadModel);
    }

    /**
     * Adds a DownloadRequest to the dispatch queue.
     *
     * @param request The request to service
     */
    public synchronized void addRequest(final DownloadRequest request) throws IllegalArgumentException {

        // Throws IllegalStateException before start, while dispatcher is still null.
        checkNotReleased("add(...) called on a released ThinDownloadManager.");
        if (null == request) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }

        // Only completed and downloading models are filtered out; a pending or paused one passes
        // and is moved to downloading once the insert succeeds.
        if (!allList.contains(request.getModel()) && !downloadingList.contains(request.getModel())) { //去重不存在下载列表

            VideoDownloadDbManager.getInstance().insert(request.getModel(), new IDBInsertResult() {
                @Override
                public void onSuccess(long id) {
                    // markDownloading is synchronized, so this callback takes the lock before
                    // changing lists, and onStart is sent only after the request is enqueued.
                    markDownloading(request); // 调用回放文件开始下载
                    if (listener != null) {
                        listener.onStart(request);
                    }
                }

                @Override
                public void onError() {
                    if (listener != null) {
                        // Code 1010 reports the failed insert; the request is neither listed nor
                        // enqueued.
                        listener.onError(request, 1010,"插入数据库失败");
                    }
                }
            });
        }
    }

    private synchronized void markDownloading(DownloadRequest request) {
        // The model leaves pending and paused and is appended to downloading before the enqueue,
        // so the lists already show it as downloading when the dispatcher receives it.
        removeModel(pendingList, request.getModel());
        removeModel(pausedList, request.getModel());
        insertOrMoveToEnd(downloadingList, request.getModel());
        dispatcher.enqueue(request);
    }

    /**
     * 标记开始下载的异步任务正在执行
     */
    public void startLoading() {
        // Not guarded by the lock; downloadInBackground also sets it on its worker thread and
        // clears it after the requests are added.
        loading = true;
    }

    public boolean isLoading() {
        return loading;
    }

    public synchronized void downloadInBackground(final List<VideoInfoModel> videoInfos, final Context context) {
        // 视频量多的话，异步处理
        LogUtils.d("DOWNLOAD_TAG", " startDownloadTaskInBackground 111" + System.currentTimeMillis());
        // The lock is held only while the task is scheduled; the work runs on a background thread
        // and takes the lock again inside addRequests.
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                loading = true;
                LogUtils.d("DOWNLOAD_TAG", " startDownloadTaskInBackground 222 " + System.currentTimeMillis());

                // Sorts the caller's list in place, latest start time first: start times 100, 300,
                // 200 become 300, 200, 100.
                Collections.sort(videoInfos, new Comparator() {
                    public int compare(Object arg0, Object arg1) {
                        VideoInfoModel temp0 = (VideoInfoModel) arg0;
                        VideoInfoModel temp1 = (VideoInfoModel) arg1;
                        return temp0.getStartTime() > temp1.getStartTime() ? -1
                                : (temp0.getStartTime() < temp1.getStartTime() ? 1 : 0);
                    }
                });

                List<DownloadRequest> requestsList = new ArrayList<>();
                LogUtils.d("DOWNLOAD_TAG", " startDownloadTaskInBackground 333 " + System.currentTimeMillis());
                for (VideoInfoModel videoInfoModel : videoInfos) {
                    // Each request gets its create time when built, so later entries have equal or
                    // later times; addRequests then sorts by create time, and because
                    // Collections.sort is stable the latest-start-first order is kept.
                    requestsList.add(new DownloadRequest(videoInfoModel, context));
                }
                LogUtils.d("DOWNLOAD_TAG", " startDownloadTaskInBackground 444 " + System.currentTimeMillis());
                ThinDownloadManager.getInstance().addRequests(requestsList);
                loading = false;
            }
        });
    }

    public synchronized void addRequests(final List<DownloadRequest> requests) {
        checkNotReleased("add(...) called on a released ThinDownloadManager.");
        // 批量添加任务去重，并且加入数据库
        if (!CollectionUtils.isEmpty(requests)) {
            LogUtils.d("DOWNLOAD_TAG", " addInTx 111 " + System.currentTimeMillis());
            //sort
            Collections.sort(requests);

            final List<DownloadRequest> distinctRequests = new ArrayList<>();
            List<VideoDownloadModel> models = new ArrayList<>();
            for (DownloadRequest request : requests) {
                // Filters on the same two lists as addRequest, so pending and paused models pass.
                if (!allList.contains(request.getModel()) && !downloadingList.contains(request.getModel())) { //去重
                    models.add(request.getModel());
                    distinctRequests.add(request);
                }
            }

            LogUtils.d("DOWNLOAD_TAG", " addInTx 222 " + System.currentTimeMillis());
            if (CollectionUtils.isNotEmpty(models)) {
                // One batch insert covers every kept model; on success each kept request is moved
                // to downloading and announced, while a failed insert leaves the batch out with no
                // callback.
                VideoDownloadDbManager.getInstance().insertList(models, new IDBInsertResult() {
                    @Override
                    public void onSuccess(long id) {
                        for (DownloadRequest request : distinctRequests) {
                            markDownloading(request); // 调用回放文件开始下载
                            if (listener != null) {
                                listener.onStart(request);
                            }
                        }
                        LogUtils.d("DOWNLOAD_TAG", " addInTx 333 " + System.currentTimeMillis());
                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }

    /**
     * 开始等待下载的队列
     */
    public synchronized void queuePending() {
        // Each pending model is wrapped in a new request, which marks it pending again, and passed
        // to addRequests; since pending models pass its filter, they move to downloading once the
        // batch insert succeeds.
        if (!CollectionUtils.isEmpty(pendingList)) {
            List<DownloadRequest> requests = new ArrayList<>();
            for (VideoDownloadModel model : pendingList) {
                requests.add(new DownloadRequest(model));
            }
            addRequests(requests);
        }
    }

    public boolean isEmpty() {
        return CollectionUtils.isEmpty(pendingList) &&
                CollectionUtils.isEmpty(downloadingList) &&
                CollectionUtils.isNotEmpty(pausedList);
    }

    /**
     * Pause all the downloads.
     */
    public synchronized void pauseAll() {
        LogUtils.d("ThinDownloadManager", " checkDownloadingState pauseAllTask start ");
        // The dispatcher stops first; then every pending and downloading model is marked 256 and
        // appended to paused, downloading ones ahead of pending ones, and their rows are removed
        // with deleteList.
        dispatcher.pauseAll();
        for (VideoDownloadModel model : pendingList) {
            model.setDownloadState(256);
        }
        for (VideoDownloadModel model : downloadingList) {
            model.setDownloadState(256);
        }
        List<VideoDownloadModel> tmpList = new ArrayList<>();
        tmpList.addAll(downloadingList);
        tmpList.addAll(pendingList);
        pendingList.clear();
        downloadingList.clear();
        pausedList.addAll(tmpList);
        VideoDownloadDbManager.getInstance().deleteList(tmpList);
        LogUtils.d("ThinDownloadManager", " checkDownloadingState pauseAllTask end ");
    }

    public synchronized void resumeAll() {
        LogUtils.d("ThinDownloadManager", " checkDownloadingState resumeAllPausedTask start ");

        List<DownloadRequest> requests = new ArrayList<>();
        List<VideoDownloadModel> models = new ArrayList<>();
        // Requests come from the dispatcher's obtainRequest, paused models first and pending ones
        // after, each reset to state 1.
        for (VideoDownloadModel model : pausedList) {
            DownloadRequest request = dispatcher.obtainRequest(model);
            models.add(model);
            request.setState(1);
            requests.add(request);
        }
        for (VideoDownloadModel model : pendingList) {
            DownloadRequest request = dispatcher.obtainRequest(model);
            models.add(model);
            request.setState(1);
            requests.add(request);
        }

        // Sorting by create time makes the enqueue order oldest first, whichever list a model came
        // from.
        Collections.sort(requests);

        if (CollectionUtils.isNotEmpty(models)) {
            // The rows are deleted before markDownloading moves each model out of paused or
            // pending and enqueues it.
            VideoDownloadDbManager.getInstance().deleteList(models);
        }

        for (DownloadRequest request : requests) {
            markDownloading(request);
        }
        LogUtils.d("ThinDownloadManager", " checkDownloadingState resumeAllPausedTask end ");
    }

    /**
     * Cancel all the downloads.
     */
    public void cancelAll2() {
        // Cancels through the dispatcher only; the four lists and the database keep their entries.
        checkNotReleased("cancelAll() called on a released ThinDownloadManager.");
        dispatcher.cancelAll();
    }

    /**
     * Check if the downloader has been shutdown.
     */
    public boolean isReleased() {
        // The dispatcher is null until start runs, so a manager that was never started also counts
        // as released.
        return dispatcher == null;
    }

    /**
     * @param errorMessage The message for the exception
     */
    private void checkNotReleased(String errorMessage) {
        if (isReleased()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    /**
     * Set the DownloadStatusListener
     *
     * @param listener DownloadStatusListener used to get the callback
     */
    public void setDownloadListener(DownloadStatusListener listener) {
        // A listener set before start is dropped, so this must be called after start for callbacks
        // to arrive.
        if (!isReleased()) {
            this.listener = listener;
        }
    }

    /**
     * Attached to the dispatcher in start; each event is forwarded to the current listener, which
     * may be null.
     */
    private DownloadStatusListener listenerProxy = new DownloadStatusListener() {
        @Override
        public void onStart(DownloadRequest request) {
            if (listener != null) {
                listener.onStart(request);
            }
        }

        @Override
        public void onFinished(DownloadRequest request) {
            if (listener != null) {
                listener.onFinished(request);
            }

            // After a finished download the destination path is recorded through MediaRecordHelper
            // and a media scanner broadcast is sent for that file, so the system media store picks
            // it up.
            String path = request.getDestination().toString();
            MediaRecordHelper.insertRecord(
                    SohuIPCApplication.getInstance().getApplicationContext(),
                    path,
                    System.currentTimeMillis(), 0 ,0, 0L);

            Uri uri = Uri.fromFile(new File(path));
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(uri);
            SohuIPCApplication.getInstance().getApplicationContext().sendBroadcast(mediaScanIntent);

        }

        @Override
        public void onError(DownloadRequest request, int errorCode, String errorMessage) {
            if (listener != null) {
                listener.onError(request, errorCode, errorMessage);
            }
        }

        @Override
        public void onProgress(DownloadRequest request, long totalBytes, long downloadedBytes, int progress) {
            if (listener != null) {
                listener.onProgress(request, totalBytes, downloadedBytes, progress);
            }
        }
    };

}
