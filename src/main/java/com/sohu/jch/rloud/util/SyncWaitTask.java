/*
 * Starts a task and sets a flag after timeMS milliseconds on the calling thread's Handler, so
 * isOutTime reports whether that time has passed.
 */
package com.sohu.jch.rloud.util;

import android.os.Handler;

import java.util.Timer;

public abstract class SyncWaitTask<T> {

    protected abstract void schedueTask();

    private boolean outTimeFlag = false;

    private Timer timer;
    private int time;

    public SyncWaitTask(int timeMS) {
        this.time = timeMS;
    }

    public boolean isOutTime() {
        return outTimeFlag;
    }

    public void start() {
        // The no-arg Handler binds to the calling thread's Looper, so start must run on a Looper
        // thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                outTimeFlag = true;
            }
        }, time);
        schedueTask();
    }
}
