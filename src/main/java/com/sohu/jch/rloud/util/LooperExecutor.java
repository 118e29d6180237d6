/*
 * Runs tasks on one Android Looper thread, either a thread it starts itself or an existing Looper
 * it wraps. For its own thread, requestStart starts the thread and blocks until run has created
 * the Handler and recorded the thread ID. execute then runs a task inline on that thread or posts
 * it from elsewhere, and requestStop queues a quit. ExecutorFactory keeps one started executor per
 * name.
 */
package com.sohu.jch.rloud.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.Executor;

/**
 * <pre>
 * <b>类描述：</b>信令线程<br>
 * </pre>
 */
public class LooperExecutor extends Thread implements Executor {
    // Object used to signal that looper thread has started and Handler instance
    // associated with looper thread has been allocated.
    private final Object looperStartedEvent = new Object();
    private static final String TAG = "jchLooperExecutor";
    private Handler handler = null;
    private boolean running = false;
    private long threadId;
    private int mPriority = android.os.Process.THREAD_PRIORITY_DEFAULT;
    private boolean outLooper = false;
    private Looper looper;

    public LooperExecutor(Looper looper) {
        // In wrapping mode no thread is started, running stays false and threadId stays 0, so
        // execute always posts and requestStop does nothing.
        this.outLooper = true;
        this.looper = looper;
    }

    public LooperExecutor(String name) {
        super(name);
    }

    public LooperExecutor(String name, int priority) {
        super(name);
        this.mPriority = priority;
    }

    public static class ExecutorFactory {
        private static ConcurrentSkipListMap<String, LooperExecutor> map = new ConcurrentSkipListMap<>();

        /**
         * Synchronized so two callers with one name get the same executor; a new executor is
         * started before it is returned.
         */
        public static synchronized LooperExecutor createByName(String name) {
            LooperExecutor excute = map.get(name);
            if (excute == null) {
                excute = new LooperExecutor(name);
                map.put(name, excute);
                excute.requestStart();
            }
            return excute;
        }

        public static void dropByName(String name) {
            LooperExecutor excute = map.get(name);
            if (excute != null) {
                // A stopped executor can't be started again, since Thread.start runs only once, so
                // it is removed and a later createByName builds a new one.
                excute.requestStop();
                map.remove(name);
            }
        }

        public static void clear() {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                dropByName(key);
            }
            // The key set is a view of the map, so this also removes any entries the loop missed,
            // without stopping them.
            keys.clear();
        }
    }

    @Override
    public void run() {
        Looper.prepare();
        // The Handler and threadId are set under the lock that requestStart waits on, and notify
        // wakes it only after both exist.
        synchronized (looperStartedEvent) {
            // Create a handler which can run tasks in looper thread.
            handler = new Handler();
            threadId = Thread.currentThread().getId();
            looperStartedEvent.notify();
        }

        android.os.Process.setThreadPriority(mPriority);
        Looper.loop();

    }

    public synchronized void requestStart() {
        if (this.outLooper) {
            if (looper == null) {
                looper = Looper.getMainLooper();
            }
            handler = new Handler(looper);
        } else {
            if (running) {
                return;
            }
            running = true;
            // Cleared so that the wait loop below blocks until run has created the Handler.
            handler = null;
            start();
            // Wait for Hander allocation.
            synchronized (looperStartedEvent) {
                while (handler == null) {
                    try {
                        looperStartedEvent.wait();
                    } catch (InterruptedException e) {
                        NBMLogCat.error("jchLooperExecutor : Can not start looper thread");
                        this.running = false;
                    }
                }
                NBMLogCat.debug("LooperExecutor Start:");
            }
        }

    }

    public synchronized void requestStop() {
        if (!running) {
            return;
        }
        running = false;
        // The quit is queued behind tasks already posted, so those still run. Later execute calls
        // are dropped with a warning because running is false.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Looper.myLooper().quit();
                NBMLogCat.debug("jchLooperExecutor : Looper thread finished.");
            }
        });
    }

    // Checks if current thread is a looper thread.
    public boolean checkOnLooperThread() {
        return (Thread.currentThread().getId() == threadId);
    }

    @Override
    public void execute(Runnable runnable) {
        if (!running && !this.outLooper) {
            Log.w(TAG, "Running looper executor without calling requestStart()");
            return;
        }
        // On the looper thread the task runs at once, before execute returns; from any other
        // thread it is queued after earlier posts.
        if (Thread.currentThread().getId() == threadId) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /**
     * As in execute, outLooper executors accept the task without running. From any thread, the
     * looper thread too, the task is posted with the delay, so queued tasks run meanwhile.
     */
    public void executeDely(long dely, Runnable runnable) {
        if (!running && !this.outLooper) {
            NBMLogCat.warn("jchLooperExecutor : Running looper executor without calling requestStart()");
            return;
        }
        handler.postDelayed(runnable, dely);
    }

    /**
     * Behaves exactly as execute: inline on the looper thread, otherwise posted to the end of the
     * queue.
     */
    public void executeFront(Runnable runnable) {
        if (!running && !this.outLooper) {
            NBMLogCat.warn("jchLooperExecutor : Running looper executor without calling requestStart()");
            return;
        }
        if (Thread.currentThread().getId() == threadId) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

}
