/*
 * Keeps one shared list of WeChat listeners and forwards each request or response to them through
 * a Handler. The list is created on the first registration. Each dispatch iterates over a copy of
 * the list taken when the posted task runs, so a listener may register others or be removed during
 * a callback without breaking the loop. Only responses can remove listeners, and only those that
 * ask for it.
 */
package com.sohu.sohuvideo.sdk.android.tools;

import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Process-wide registry of WeChat callback listeners. The WeChat entry activity dispatches every
 * request and response here; listeners run on the thread that first called getInstance.
 */
public class WXManager {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static WXManager INSTANCE;

    /**
     * Null until the first registration and never reset to null afterwards. The same listener
     * added twice is called twice.
     */
    private ArrayList<OnWxListener> mOnWxListenerList;

    /**
     * A no-argument Handler binds to the looper of the constructing thread; building the instance
     * on a thread without a looper throws.
     */
    private Handler handler = new Handler();

    public interface OnWxListener {
        void onReq(BaseReq req);

        void onResp(BaseResp resp);

        boolean shouldUnRegisterAfterResp();
    }

    private WXManager() {
    }

    public synchronized static WXManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WXManager();
        }
        return INSTANCE;
    }

    public synchronized void registerWxListener(OnWxListener listener) {
        if (mOnWxListenerList == null) {
            mOnWxListenerList = new ArrayList<OnWxListener>();
        }
        mOnWxListenerList.add(listener);
    }

    /**
     * Snapshot taken under the instance lock, the same lock used for adding and removing.
     */
    private synchronized ArrayList<OnWxListener> copyListeners() {
        return new ArrayList<OnWxListener>(mOnWxListenerList);
    }

    public void dispatchWxReq(final BaseReq req) {
        // No listeners at dispatch time means nothing is posted. A listener added after this check
        // but before the task runs is still called, because the copy is made inside the task.
        if (!CollectionUtils.isEmpty(mOnWxListenerList)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (OnWxListener listener : copyListeners()) {
                        if (listener != null) {
                            listener.onReq(req);
                        }
                    }
                }
            });
        }
    }

    /**
     * A listener that asks to be unregistered after a response is removed right after its onResp.
     */
    public void dispatchWxResp(final BaseResp resp) {
        if (!CollectionUtils.isEmpty(mOnWxListenerList)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<OnWxListener> iterator = copyListeners().iterator();
                    while (iterator.hasNext()) {
                        OnWxListener listener = iterator.next();
                        if (listener != null) {
                            listener.onResp(resp);
                            // Removes one occurrence from the live list, not the snapshot, so
                            // listeners later in the snapshot still receive this response.
                            if (listener.shouldUnRegisterAfterResp()) {
                                synchronized (WXManager.this) {
                                    mOnWxListenerList.remove(listener);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
