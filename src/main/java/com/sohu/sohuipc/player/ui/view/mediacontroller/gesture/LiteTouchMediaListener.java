/*
 * Touch listener for the lite controller. It supplies a LiteGestureListener and a detector built
 * on it, both of which the base touch listener requires.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;

public class LiteTouchMediaListener extends BaseMediaTouchListener {
    public LiteTouchMediaListener(Context context, MediaControllerView mediaControllerView){
        super(context, mediaControllerView);
        baseMediaGestureListener = new LiteGestureListener(context, mediaControllerView);
        mGestureDetector = new GestureDetector(context, baseMediaGestureListener);
    }
}
