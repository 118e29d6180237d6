/*
 * A lazily created singleton builds five ThreadPoolExecutors, each wrapped in a logging
 * ThreadPool, plus a separate ClingExecutor. Callers pick a pool by calling the matching add*Task
 * method, which routes the runnable to that pool's execute. All five executors share one rejection
 * handler. When a pool's threads and queue are full, that handler logs the task and drops it.
 */
package com.sohu.sohuvideo.sdk.android.threadpool;

import android.os.Looper;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    
    public static final String TAG = "ThreadPoolManager";
    
    /**
     * Queue capacity for the app-init, normal and lite-download pools; the upload pool uses the
     * smaller MAX_UPLOAD_QUEUE_SIZE.
     */
    private static final int MAX_QUEUE_SIZE = 30;
    private static final int MAX_UPLOAD_QUEUE_SIZE = 10;
    
    private static final int LITE_UPLOAD_POOL_SIZE = 1;
    private static final int LITE_DOWNLOAD_POOL_SIZE = 1;
    private static final int COOR_POOL_SIZE = 2;
    private static final int MAX_POOL_SIZE = 4;
    private static final int LOG_SENDER_POOL_SIZE = 3;
    
    /**
     * Keep-alive times, in seconds because every executor here is built with TimeUnit.SECONDS; 300
     * and 180 give five and three minutes of idle time before a thread may exit.
     */
    private static final int NO_TIME_OUT = 0;
    private static final int FIVE_MINUTES = 300;
    private static final int THREE_MINUTES = 180;

    private ThreadPool appInitPool;
    private ThreadPool normalPool;
    private ThreadPool liteDownloadPool;
    private ThreadPool liteUploadPool;
    private ThreadPool logSenderPool;
    
    private ExecutorService clingExecutor;
    
    /**
     * The holder class is initialized only on the first getInstance call, and class initialization
     * runs once, so exactly one manager is built without explicit locking.
     */
    private static class ThreadPoolManagerHolder {
        private static final ThreadPoolManager sInstance = new ThreadPoolManager();
    }

    private ThreadPoolManager() {
        // This one handler instance serves all five executors; a rejected task is neither run nor
        // queued, and the caller gets no exception.
        RejectedExecutionHandler rHandler = new Wait2AddPolicy();
        ArrayBlockingQueue<Runnable> appInitPoolQueue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
        // Standard ThreadPoolExecutor growth: the first 2 tasks start core threads, the next 30
        // wait in the queue, then up to 2 extra threads start, so 34 tasks can be held at once and
        // a 35th is rejected.
        ExecutorService appInitExecutor = new ThreadPoolExecutor(COOR_POOL_SIZE,
                MAX_POOL_SIZE,
                FIVE_MINUTES,
                TimeUnit.SECONDS,
                appInitPoolQueue,
                rHandler);
        ((ThreadPoolExecutor) appInitExecutor).allowCoreThreadTimeOut(true);

        // Same sizes as the app-init pool, but core-thread timeout is left off, so its 2 core
        // threads stay alive once started.
        ArrayBlockingQueue<Runnable> normalPoolQueue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
        ExecutorService normalExecutor = new ThreadPoolExecutor(COOR_POOL_SIZE,
                MAX_POOL_SIZE,
                FIVE_MINUTES,
                TimeUnit.SECONDS,
                normalPoolQueue,
                rHandler);
        
        ArrayBlockingQueue<Runnable> downloadPoolQueue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE_SIZE);
        // A single thread runs download tasks one at a time in submission order; 1 running plus 30
        // queued fit, and a 32nd pending task is rejected.
        ExecutorService downloadPoolExecutor = new ThreadPoolExecutor(LITE_DOWNLOAD_POOL_SIZE,
                LITE_DOWNLOAD_POOL_SIZE,
                THREE_MINUTES,
                TimeUnit.SECONDS,
                downloadPoolQueue,
                rHandler);
        ((ThreadPoolExecutor) downloadPoolExecutor).allowCoreThreadTimeOut(true);
        
        // Same single-thread layout with a queue of 10, so the 12th pending upload task is
        // rejected.
        ArrayBlockingQueue<Runnable> uploadPoolQueue = new ArrayBlockingQueue<Runnable>(MAX_UPLOAD_QUEUE_SIZE);
        ExecutorService uploadPoolExecutor = new ThreadPoolExecutor(LITE_UPLOAD_POOL_SIZE,
                LITE_UPLOAD_POOL_SIZE,
                THREE_MINUTES,
                TimeUnit.SECONDS,
                uploadPoolQueue,
                rHandler);
        ((ThreadPoolExecutor) uploadPoolExecutor).allowCoreThreadTimeOut(true);
        
        // A SynchronousQueue stores nothing, so each task goes straight to a thread; with core and
        // max both 3, a 4th task arriving while all 3 threads are busy is rejected.
        SynchronousQueue<Runnable> logSenderQueue = new SynchronousQueue<Runnable>();
        ExecutorService logSenderExecutor = new ThreadPoolExecutor(LOG_SENDER_POOL_SIZE,
                LOG_SENDER_POOL_SIZE,
                NO_TIME_OUT,
                TimeUnit.SECONDS,
                logSenderQueue,
                rHandler);
        
        appInitPool = new ThreadPool(appInitExecutor, "APP INIT");
        normalPool = new ThreadPool(normalExecutor, "NORMAL");
        liteDownloadPool = new ThreadPool(downloadPoolExecutor, "LITE_DOWNLOAD");
        logSenderPool = new ThreadPool(logSenderExecutor, "LOG_SENDER");
        liteUploadPool = new ThreadPool(uploadPoolExecutor, "LITE_UPLOAD");
        
        // Not wrapped in a ThreadPool, so tasks run here get no submission logging.
        clingExecutor = new ClingExecutor();
    }
    
    public static ThreadPoolManager getInstance() {
        return ThreadPoolManagerHolder.sInstance;
    }
    
    public void addAppInitTask(Runnable runnable) {
        appInitPool.execute(runnable);
    }
    
    public void addNormalTask(Runnable runnable) {
        normalPool.execute(runnable);
    }
    
    public void addLiteDownloadTask(Runnable runnable) {
        liteDownloadPool.execute(runnable);
    }
    
    public void addLiteUploadTask(Runnable runnable) {
        liteUploadPool.execute(runnable);
    }
    
    public void addLogSenderTask(Runnable runnable) {
        logSenderPool.execute(runnable);
    }
    
    public ExecutorService getClingExecutor() {
        return clingExecutor;
    }
    
    /**
     * Looper.myLooper() returns null on a thread without a looper, so such threads report false.
     */
    public boolean isInMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Despite its name, it neither waits nor retries; it only logs the dropped task and the
     * executor's state.
     */
    public static class Wait2AddPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            LogUtils.e(TAG, "Thread pool is full, runnable " + r + " is rejected, please increase queue size "
                    + executor);
        }
    }

}
