/*
 * Keeps the latest red-dot state fetched from the server and tells registered listeners when it
 * changes. requestRedDotData sends at most one request at a time through OkhttpManager. A
 * successful, non-null result replaces the stored model, and notifyListeners then posts the
 * callbacks to the handler's thread. The listener list and the model are guarded by the instance
 * lock, while the in-flight flag is an AtomicBoolean so its check-and-set needs no lock.
 */
package com.sohu.sohuipc.system;

import android.os.Handler;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.RedDotDataModel;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Request;

/**
 * 红点推送管理器
 */
public class RedDotManager {

    /**
     * True while a request is in flight; each of the three callbacks resets it, so a new request
     * can start only after the previous one has ended.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);

    private ArrayList<RedDotUpdateListener> listeners;
    private RedDotDataModel dataModel = new RedDotDataModel();

    private OkhttpManager httpManager = new OkhttpManager();

    private Handler handler;

    private RedDotManager() {
        // new Handler() binds to the Looper of the constructing thread, which is whichever thread
        // first calls getInstance, so listener callbacks run there; that thread must have a Looper
        // or construction throws.
        handler = new Handler();
    }

    public static RedDotManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per update; null entries are
     * stored but skipped when notifying.
     */
    public synchronized void addOnRedDotUpdateListener(RedDotUpdateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public synchronized void removeOnRedDotUpdateListener(RedDotUpdateListener listener) {
        if (listener == null || CollectionUtils.isEmpty(listeners)) {
            return;
        }
        listeners.remove(listener);
    }

    public void requestRedDotData() {
        LogUtils.d("RedDotManager", "updateRedHotData()");
        if (!NetworkUtils.isOnline(SohuIPCApplication.getInstance().getApplicationContext())) {
            return;
        }
        // Only the caller that flips false to true goes on; repeated or concurrent calls while a
        // request is pending return with no effect.
        if (!requesting.compareAndSet(false, true)) {
            return;
        }
        try {
            Request request = ApiRequests.getNewMessage();
            DefaultResultParser parser = new DefaultResultParser(RedDotDataModel.class);
            httpManager.enqueue(request, new IResponseListener() {
                @Override
                public void onSuccess(Object data, OkHttpSession session) {
                    RedDotDataModel redDotModel = (RedDotDataModel) data;
                    // A null result keeps the old model and notifies nobody, but the in-flight
                    // flag is still cleared below.
                    if (redDotModel != null) {
                        setDataModel(redDotModel);
                        notifyListeners();
                    }
                    requesting.set(false);
                }

                @Override
                public void onFailure(HttpError error, OkHttpSession session) {
                    requesting.set(false);
                }

                @Override
                public void onCancelled(OkHttpSession session) {
                    requesting.set(false);
                }
            }, parser, null);
        } catch (Error e) {
            LogUtils.e("RedDotManager", "updateRedHotData()", e);
        }
    }

    private void notifyListeners() {
        if (!CollectionUtils.isEmpty(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<RedDotUpdateListener> snapshot;
                    synchronized (RedDotManager.this) {
                        // Copying under the lock lets a listener add or remove listeners from
                        // inside onRedDotUpdated without disturbing this loop.
                        snapshot = new ArrayList<RedDotUpdateListener>(listeners);
                    }
                    for (RedDotUpdateListener listener : snapshot) {
                        if (listener != null) {
                            listener.onRedDotUpdated();
                        }
                    }
                }
            });
        }
    }

    private synchronized void setDataModel(RedDotDataModel value) {
        if (value != null) {
            dataModel = value;
        }
    }

    /**
     * False when no model data is present; otherwise the data's showRedDot decides.
     */
    public synchronized boolean shouldShowRedDot() {
        return hasData() && dataModel.getData().showRedDot();
    }

    private boolean hasData() {
        return dataModel != null && dataModel.getData() != null;
    }

    public synchronized void clearRedDot() {
        // Returning early when the dot is already hidden also covers missing data, so getData()
        // below is never null.
        if (!shouldShowRedDot()) {
            return;
        }
        dataModel.getData().setMessage_new_status(0);
    }


    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    static class InstanceHolder {
        private static RedDotManager instance = new RedDotManager();
    }

    public interface RedDotUpdateListener {

        void onRedDotUpdated();
    }
}
