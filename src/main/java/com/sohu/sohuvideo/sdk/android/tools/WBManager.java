/*
 * Keeps a process-wide list of Sina Weibo response listeners and delivers each response to them
 * through an Android Handler. Registration and removal run under the instance lock. Dispatch posts
 * a task that copies the list under that same lock and then calls each listener on the handler's
 * thread. A listener can ask to be removed once it has handled a response, which allows one-shot
 * listeners.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.sina.weibo.sdk.api.share.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class WBManager {

    /**
     * Created lazily by getInstance; because that method is synchronized, two threads cannot each
     * create an instance.
     */
    private static WBManager INSTANCE;

    /**
     * Stays null until the first registration. The same listener can be added more than once, and
     * each removal drops only one occurrence.
     */
    private ArrayList<OnWbListener> mOnWbListenerList;

    /**
     * Built in the constructor, so it binds to the Looper of the thread that first calls
     * getInstance; that thread must have a Looper.
     */
    private Handler handler = new Handler();

    private WBManager() {

    }

    public synchronized static WBManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WBManager();
        }
        return INSTANCE;
    }

    public synchronized void registerWbListener(OnWbListener listener) {
        if (mOnWbListenerList == null) {
            mOnWbListenerList = new ArrayList<OnWbListener>();
        }
        mOnWbListenerList.add(listener);
    }

    public synchronized void unRegisterWbListener(OnWbListener listener) {
        if (listener == null || CollectionUtils.isEmpty(mOnWbListenerList)) {
            return;
        }

        mOnWbListenerList.remove(listener);
    }

    /**
     * The empty check runs on the caller's thread, while delivery runs later on the handler
     * thread. A listener whose shouldUnRegisterAfterResp returns true is unregistered right
     * after its onResp, in the middle of the pass.
     */
    public void dispatchWbReq(final BaseResponse resp) {
        if (!CollectionUtils.isEmpty(mOnWbListenerList)) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    final ArrayList<OnWbListener> snapshot;
                    synchronized (WBManager.this) {
                        // The copy is taken under the lock, so listeners that are unregistered
                        // during the loop, by themselves or by another thread, do not disturb the
                        // iteration.
                        snapshot = new ArrayList<OnWbListener>(mOnWbListenerList);
                    }
                    for (Iterator<OnWbListener> itor = snapshot.iterator(); itor.hasNext();) {
                        OnWbListener onWbListener = itor.next();
                        if (onWbListener != null) {
                            onWbListener.onResp(resp);

                            if (onWbListener.shouldUnRegisterAfterResp()) {
                                unRegisterWbListener(onWbListener);
                            }
                        }
                    }
                }
            });
        }
    }

    public static interface OnWbListener {
        public void onResp(BaseResponse resp);

        public boolean shouldUnRegisterAfterResp();
    }
}
