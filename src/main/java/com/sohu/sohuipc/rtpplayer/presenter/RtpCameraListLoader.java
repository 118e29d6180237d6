/*
 * Loads the camera list through CameraStatusListDao and pushes the result to every CameraListView
 * passed to the constructor; the constructor itself starts the first load. An AtomicBoolean allows
 * only one load at a time, so a refresh made during a pending load is dropped. Both load callbacks
 * clear the flag before notifying the views, so a refresh started from a view update is not
 * blocked.
 */
package com.sohu.sohuipc.rtpplayer.presenter;

import com.sohu.sohuipc.model.CameraModel;
import com.sohu.sohuipc.rtpplayer.ui.playerview.CameraListView;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuipc.ui.command.CameraStatusListDao;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 摄像头列表管理器
 */
public class RtpCameraListLoader {

    public interface OnCameraListListener {
        /**
         * 加载失败
         */
        void onLoadFailed();
    }

    private CameraListView[] views;
    private CameraStatusListDao loader;
    private AtomicBoolean loading = new AtomicBoolean(false);
    private OnCameraListListener listener;

    public RtpCameraListLoader(CameraListView... views) {
        this.views = views;
        loader = new CameraStatusListDao();
        refresh();
    }

    public void refresh() {
        //refresh camera list
        if (loading.compareAndSet(false, true)) {
            loader.loadItems(new StatusView() {
                @Override
                public void showNormalView() {
                    loading.set(false);
                    notifyUpdate();
                }

                @Override
                public void showUnNormalView(int tag, String error) {
                    loading.set(false);
                    // The optional failure listener is called before each view's own failure
                    // handler.
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    notifyFailed();
                }
            });
        }
    }

    private void notifyUpdate() {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                views[i].updateData(loader.getData());
            }
        }
    }

    private void notifyFailed() {
        if (views != null) {
            for (int i = 0; i < views.length; i++) {
                views[i].notifyGetDataFailed();
            }
        }
    }

    public List<CameraModel> getCameraList() {
        return loader.getData();
    }
}
