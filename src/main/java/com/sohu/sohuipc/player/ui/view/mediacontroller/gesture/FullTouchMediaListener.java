/*
 * Touch listener for the full-screen controller. It supplies a FullGestureListener and a detector
 * built on it, both of which the base touch listener requires.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;

public class FullTouchMediaListener extends BaseMediaTouchListener {
    public FullTouchMediaListener(Context context, MediaControllerView mediaControllerView){
        super(context, mediaControllerView);
        baseMediaGestureListener = new FullGestureListener(context, mediaControllerView);
        mGestureDetector = new GestureDetector(context, baseMediaGestureListener);
    }

}
