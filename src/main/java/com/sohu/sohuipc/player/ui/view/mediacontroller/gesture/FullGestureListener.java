/*
 * Handles confirmed single taps for the full-screen controller. When the base listener's
 * onSingleTapUp returns true, the tap toggles the full controls: it hides them if the holder's
 * root view is visible and shows them otherwise, passing true in both cases. For any other tap the
 * decision goes back to the base class's onSingleTapConfirmed.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.MotionEvent;

import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.base.ControlVisibilityManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.floating.MediaControllerOverlays;

public class FullGestureListener extends BaseMediaGestureListener {

    private MediaControllerOverlays.FullControllerView fullControllerHolder;
    private ControlVisibilityManager animatorHelper;

    public FullGestureListener(Context context, MediaControllerView mediaControllerView) {
        super(context, mediaControllerView);
        fullControllerHolder = mediaControllerView.getFullControllerHolder();
        animatorHelper = mediaControllerView.getAnimatorHelper();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The method returns true whenever it toggled the controls itself; otherwise it returns
        // the base class's result.
        boolean retBoolean = true;
        // 单击时切换控制栏的显示与隐藏
        if(super.onSingleTapUp(e)){
             if(fullControllerHolder.isRootVisible()){
                 animatorHelper.hideFullControls(true);
             }else{
                 animatorHelper.showFullControls(true);
             }
        }else{
            retBoolean = super.onSingleTapConfirmed(e);
        }

        return retBoolean;
    }
}
