/*
 * Touch listener for the card full-screen controller. It fills in the gesture listener and the
 * detector that the base touch listener needs, building the detector around a
 * CardFullGestureListener so that taps toggle the card controls.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays;

public class CardFullTouchMediaListener extends BaseMediaTouchListener {

    private ControlVisibilityManager animatorHelper;
    private MediaControllerOverlays.CardFullControllerView fullControllerHolder;
    public CardFullTouchMediaListener(Context context, MediaControllerView mediaControllerView){
        super(context, mediaControllerView);
        // The gesture listener has to be created before the detector, because the detector is
        // built with it.
        baseMediaGestureListener = new CardFullGestureListener(context, mediaControllerView);
        mGestureDetector = new GestureDetector(context, baseMediaGestureListener);
    }

}
