/*
 * Runs an Android Looper on its own thread, or wraps the main looper, and lets callers post
 * Runnables to it, optionally blocking until they finish. create starts the thread and waits on
 * the shared lock until run has built the handler, so the handler is set when create returns.
 * postAndWait holds the same lock while it waits. The wrapped task takes that lock on the looper
 * thread, runs, marks itself done and notifies. A message with what 0 quits the looper safely.
 */
package com.valrador.gpuimage.android;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class LooperThread extends Thread {
    private static LooperThread instance = null;

    private Handler handler = null;
    /**
     * One monitor serves both the startup handshake and every postAndWait call.
     */
    private Object lock = null;

    public static LooperThread create() {
        LooperThread t = new LooperThread();
        t.startAndWait();
        return t;
    }

    private LooperThread() {
        lock = new Object();
    }

    private static class TaskRunnable implements Runnable {
        private LooperThread owner;
        private Runnable task;
        private boolean done = false;

        public TaskRunnable(LooperThread t, Runnable r) {
            owner = t;
            task = r;
        }

        @Override
        public void run() {
            synchronized (owner.lock) {
                task.run();
                done = true;
                owner.lock.notifyAll();
            }
        }
    }

    public void post(Runnable r) {
        handler.post(r);
    }

    /**
     * wait releases the lock, which lets the looper thread enter TaskRunnable.run, execute the
     * task and wake this caller.
     */
    public void postAndWait(Runnable r) {
        synchronized (lock) {
            TaskRunnable task = new TaskRunnable(this, r);
            handler.post(task);
            try {
                // notifyAll wakes every waiter on the lock, including callers waiting on other
                // tasks, so each caller loops until its own task is done.
                while (!task.done) {
                    lock.wait();
                }
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Holding the lock across start() keeps the new thread's run blocked until this thread is
     * inside wait, so its notifyAll cannot be missed.
     */
    private void startAndWait() {
        synchronized (lock) {
            start();
            try {
                lock.wait();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void run() {
        synchronized (lock) {
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @SuppressLint("NewApi")
                @Override
                public void handleMessage(Message msg) {
                    switch(msg.what) {
                        case 0:
                            Looper.myLooper().quitSafely();
                        break;

                        default:
                        break;
                    }
                }
            };
            // The handler is assigned while the lock is held, before the waiting creator is woken.
            lock.notifyAll();
        }
        // loop blocks for the thread's lifetime, so it runs after the lock is released, leaving
        // the lock free for postAndWait and posted tasks.
        Looper.loop();
    }

    public Handler getHandler() {
        return handler;
    }

    // FOR THREAD MAIN
    private LooperThread(Looper looper) {
        handler = new Handler(looper);
        lock = new Object();
    }

    /**
     * Wraps the main looper without starting a thread, so posted work runs on the main thread; one
     * shared instance is created on first call.
     */
    public static synchronized LooperThread getMainInstance() {
        if (instance == null) {
            instance = new LooperThread(Looper.getMainLooper());
        }
        return instance;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isOnThread(LooperThread t) {
        return Looper.myLooper() == t.handler.getLooper();
    }
}
