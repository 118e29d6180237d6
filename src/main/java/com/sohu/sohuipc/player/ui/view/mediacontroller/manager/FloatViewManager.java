/*
 * Builds the volume, progress and brightness overlays on first request and caches them. Each is
 * created inside the container held by the FloatContainerView passed in. Each getter returns the
 * same instance after its first call, so state set on an overlay carries over between gestures.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.manager;

import android.content.Context;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays;

/**
 * Description:  浮窗视图管理者
 */

public class FloatViewManager {

    private Context context;
    private MediaControllerView mediaController;

    //音量浮窗holder
    private MediaControllerOverlays.VolumeOverlayView volumeHolder;
    //进度浮窗holder
    private MediaControllerOverlays.ProgressOverlayView progressHolder;
    //亮度浮窗holder
    private MediaControllerOverlays.LightOverlayView lightHolder;

    //浮窗容器持有者
    private MediaControllerOverlays.FloatContainerView holderFactory;

    /**
     * The container is read from holderFactory when each overlay is first created, not here, so it
     * must be ready by then.
     */
    public FloatViewManager(Context context, MediaControllerView mediaControllerView, MediaControllerOverlays.FloatContainerView holderFactory) {
        this.context = context;
        this.holderFactory = holderFactory;
        this.mediaController = mediaControllerView;
    }

    public MediaControllerOverlays.VolumeOverlayView getVolumeHolder() {
        if (volumeHolder == null) {
            // Created only on the first call; later calls return this cached holder.
            volumeHolder = new MediaControllerOverlays.VolumeOverlayView(context, holderFactory.container, false);
        }
        return volumeHolder;
    }

    public MediaControllerOverlays.ProgressOverlayView getProgressHolder() {
        if (progressHolder == null) {
            progressHolder = new MediaControllerOverlays.ProgressOverlayView(context, holderFactory.container, false);
        }
        return progressHolder;
    }

    public MediaControllerOverlays.LightOverlayView getLightHolder() {
        if (lightHolder == null) {
            lightHolder = new MediaControllerOverlays.LightOverlayView(context, holderFactory.container, false);
        }
        return lightHolder;
    }
}
