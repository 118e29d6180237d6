package com.android.sohu.sdk.common.toolbox;

import android.os.Process;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共线程池：execute 用普通优先级的缓存线程池，executeInBackground 用后台优先级的缓存线程池
 * (a task may never end, as LogSender's queue readers do, so one thread would starve the rest)
 */
public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final ExecutorService BACKGROUND_EXECUTOR = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void executeInBackground(final Runnable runnable) {
        BACKGROUND_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        });
    }
}
