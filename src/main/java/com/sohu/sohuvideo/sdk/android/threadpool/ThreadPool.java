/*
 * Wraps one ExecutorService so each submitted task is logged under a tag made of
 * ThreadPoolManager.TAG plus the pool type, such as "ThreadPoolManager_NORMAL", followed by the
 * executor's active, queued and completed counts.
 */
package com.sohu.sohuvideo.sdk.android.threadpool;

import com.android.sohu.sdk.common.toolbox.LogUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

public class ThreadPool {

    private ExecutorService executor;
    private String tag = ThreadPoolManager.TAG;

    public ThreadPool(ExecutorService executor, String type) {
        this.executor = executor;
        tag += "_" + type;
    }

    public void execute(Runnable runnable) {
        LogUtils.d(tag, "add new task : " + runnable);
        executor.execute(runnable);
        // The counts are read after submission, so they may already include the new task; these
        // casts require the executor to be a ThreadPoolExecutor.
        LogUtils.d(tag, "task executing count : " + ((ThreadPoolExecutor) executor).getActiveCount());
        LogUtils.d(tag, "task waiting queue size is : " + ((ThreadPoolExecutor) executor).getQueue().size());
        LogUtils.d(tag, "task completed count : " + ((ThreadPoolExecutor) executor).getCompletedTaskCount());
    }
}
