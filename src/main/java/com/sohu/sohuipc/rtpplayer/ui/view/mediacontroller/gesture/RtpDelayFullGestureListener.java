/*
 * Gesture listener for the full-screen delay player: a single tap toggles the delay-full
 * controller layer, while slides behave as in the base listener.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.ControllerDispatcher;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

public class RtpDelayFullGestureListener extends RtpBaseMediaGestureListener {

    private FloatViews.FullDelayControllerView delayFullController;
    private ControllerDispatcher animatorHelper;

    public RtpDelayFullGestureListener(Context context, RtpMediaControllerView view) {
        super(context, view);
        delayFullController = view.getDelayFullControllerHolder();
        animatorHelper = view.getAnimatorHelper();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A tap toggles the layer only while gestures are enabled, and it is always reported as
        // handled, even when it was ignored.
        if (super.onSingleTapUp(e)) {
            if (delayFullController.isRootVisible()) {
                animatorHelper.hideDelayFull(true);
            } else {
                animatorHelper.showDelayFull(true);
            }
        }
        return true;
    }
}
