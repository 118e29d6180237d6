package com.sohu.sohuvideo.sdk.android.statistic;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.android.sohu.sdk.common.toolbox.LogUtils;

/**
 * Runs each start intent in order on one worker thread and stops itself when the queue is empty,
 * like IntentService. An exception from one intent is logged and the next one still runs.
 */
public abstract class MyIntentService extends Service {

    private final String mName;
    private volatile Looper mServiceLooper;
    private volatile Handler mServiceHandler;

    public MyIntentService(String name) {
        mName = name;
    }

    /**
     * Tag for this service's log lines.
     */
    protected abstract String getLogTag();

    /**
     * Called on the worker thread for each start intent.
     */
    protected abstract void onHandleIntent(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("MyIntentService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    onHandleIntent((Intent) msg.obj);
                } catch (Exception e) {
                    LogUtils.e(getLogTag(), e);
                }
                stopSelf(msg.arg1);
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = mServiceHandler.obtainMessage();
        msg.arg1 = startId;
        msg.obj = intent;
        mServiceHandler.sendMessage(msg);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
