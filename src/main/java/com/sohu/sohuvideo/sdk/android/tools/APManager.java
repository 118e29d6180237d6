/*
 * A process-wide registry of response listeners that replays requests and responses on the
 * handler's thread. Registration and copying are synchronized on the instance. Each dispatch posts
 * a runnable that loops over a snapshot of the list. Because of that snapshot, listeners can
 * unregister during a callback without breaking the loop.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.os.Handler;

import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class APManager {

    private static APManager INSTANCE;

    private ArrayList<OnApListener> mOnAPListenerList;

    /**
     * new Handler() binds to the looper of the thread that first calls getInstance, so that thread
     * must have a Looper and every callback runs on it.
     */
    private Handler handler = new Handler();

    public interface OnApListener {
        void onReq(BaseReq req);
        void onResp(BaseResp resp);
        boolean shouldUnRegisterAfterResp();
    }

    private APManager() {
    }

    public synchronized static APManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new APManager();
        }
        return INSTANCE;
    }

    /**
     * Duplicates are kept, so a listener registered twice is called twice per dispatch, and each
     * unRegisterAPListener call removes only one copy.
     */
    public synchronized void registerAPListener(OnApListener listener) {
        if (mOnAPListenerList == null) {
            mOnAPListenerList = new ArrayList<OnApListener>();
        }
        mOnAPListenerList.add(listener);
    }

    public synchronized void unRegisterAPListener(OnApListener listener) {
        if (listener != null && !CollectionUtils.isEmpty(mOnAPListenerList)) {
            mOnAPListenerList.remove(listener);
        }
    }

    /**
     * The copy is made under the lock, so callbacks may register or unregister while the loop
     * runs. The list must already exist; the dispatch methods check this before posting.
     */
    private synchronized ArrayList<OnApListener> copyListeners() {
        return new ArrayList<OnApListener>(mOnAPListenerList);
    }

    public void dispatchAPReq(final BaseReq req) {
        // This check reads the list without the lock; if no listener is registered, nothing is
        // posted and the request is dropped.
        if (!CollectionUtils.isEmpty(mOnAPListenerList)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A listener registered after the snapshot is taken is not called until the
                    // next dispatch.
                    for (OnApListener onApListener : copyListeners()) {
                        if (onApListener != null) {
                            onApListener.onReq(req);
                        }
                    }
                }
            });
        }
    }

    /**
     * Each listener gets onResp first; if it then asks to unregister, it is unregistered while the
     * loop continues over a copy of the list.
     */
    public void dispatchAPResp(final BaseResp resp) {
        if (!CollectionUtils.isEmpty(mOnAPListenerList)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<OnApListener> iterator = copyListeners().iterator();
                    OnApListener onApListener = null;
                    while (iterator.hasNext()) {
                        onApListener = iterator.next();
                        if (onApListener != null) {
                            onApListener.onResp(resp);
                            if (onApListener.shouldUnRegisterAfterResp()) {
                                unRegisterAPListener(onApListener);
                            }
                        }
                    }
                }
            });
        }
    }
}
