package com.sohu.sohuvideo.sdk.android.threadpool;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor of the device-discovery tasks: up to 8 threads that time out after 30 s idle, and an
 * unbounded queue.
 */
public class ClingExecutor extends ThreadPoolExecutor {

    private static final int POOL_SIZE = 8;

    public ClingExecutor() {
        super(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreThreadTimeOut(true);
    }
}
