/*
 * Creates the player's float views (volume, brightness, bottom tips and resolution) lazily inside
 * the float container's floatContainer. Each getter builds its view on the first request and
 * returns that same instance after that, so gesture listeners and click handlers share one view of
 * each kind. controllerSet must be non-null by the time any getter is first called, because each
 * getter dereferences it.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.manager;

import android.content.Context;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * FloatView 管理
 */
public class FloatViewManager {
    private Context context;
    private FloatViews.LightFloatView secondaryController;
    private FloatViews.VoiceFloatView primaryController;
    private FloatViews.BottomTipsFloatView stateController;
    private FloatViews.ResolutionFloatView resolutionController;
    private FloatViews.FloatContainerView controllerSet;

    private RtpMediaControllerView mediaControllerView;

    public FloatViewManager(Context context,
                            RtpMediaControllerView mediaControllerView,
                            FloatViews.FloatContainerView controllerSet) {
        this.context = context;
        this.controllerSet = controllerSet;
        this.mediaControllerView = mediaControllerView;
    }


    public FloatViews.VoiceFloatView getPrimaryController() {
        if (primaryController == null) {
            // The first call creates the view with false as its last argument; every later call
            // returns this instance without creating another.
            primaryController = new FloatViews.VoiceFloatView(context, controllerSet.floatContainer, false);
        }
        return primaryController;
    }

    public FloatViews.LightFloatView getSecondaryController() {
        if (secondaryController == null) {
            secondaryController = new FloatViews.LightFloatView(context, controllerSet.floatContainer, false);
        }
        return secondaryController;
    }

    public FloatViews.BottomTipsFloatView getStateController() {
        if (stateController == null) {
            stateController = new FloatViews.BottomTipsFloatView(context, controllerSet.floatContainer, false);
        }
        return stateController;
    }

    public FloatViews.ResolutionFloatView getResolutionController() {
        if (resolutionController == null) {
            resolutionController = new FloatViews.ResolutionFloatView(context, controllerSet.floatContainer, false);
        }
        return resolutionController;
    }
}
