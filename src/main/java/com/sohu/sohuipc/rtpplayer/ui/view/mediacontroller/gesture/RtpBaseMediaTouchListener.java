/*
 * Routes every touch on the player surface through a filter, a GestureDetector and then the
 * controller view. The filter runs first and switches the gesture listener's enable flag: on at
 * the first finger down and when the touch ends, off as soon as a second finger goes down. The
 * detector therefore sees the flag already updated for the same event. When the touch ends it
 * hides the float view left by a brightness or volume slide. onTouch needs mGestureDetector and
 * baseMediaGestureListener to have been assigned, which this class's constructor does not do.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper.FloatViewHelper;

public class RtpBaseMediaTouchListener implements View.OnTouchListener {

    protected GestureDetector mGestureDetector;
    protected RtpBaseMediaGestureListener baseMediaGestureListener;
    private RtpMediaControllerView mvpMediaControllerView;

    private float downX;
    private float distance;
    private Context context;
    private int touchModel = 0; // 记录手指个数

    protected FloatViewHelper floatContainerAnimatorHelper;            //对播放器外的控制View的控制对象(定时器)

    public RtpBaseMediaTouchListener(Context context, RtpMediaControllerView mvpMediaControllerView) {
        this.mvpMediaControllerView = mvpMediaControllerView;
        this.floatContainerAnimatorHelper = mvpMediaControllerView.getFloatContainerAnimatorHelper();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The filter must run before the detector so that a second finger disables scrolling on
        // the very event that adds it.
        filterEvent(event);
        mGestureDetector.onTouchEvent(event);
        mvpMediaControllerView.consumeTouchEvent(event);
        // Returning true consumes every event, so this view keeps receiving the rest of the touch
        // sequence.
        return true;
    }



    public void setEnable(boolean enable) {
        baseMediaGestureListener.setEnable(enable);
    }

    public RtpBaseMediaGestureListener getBaseMediaGestureListener() {
        return baseMediaGestureListener;
    }

    public void filterEvent(MotionEvent event) {
        boolean enableGesture = false;
        int action = event.getAction();
        // Masking removes the pointer index bits, so pointer-down and pointer-up events match
        // their cases whichever finger triggered them.
        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: // 手指压下屏幕
                enableGesture = true;
                downX = event.getX();
                // A new touch always starts with one finger and the gestures turned back on.
                touchModel = 1;
                LogUtils.d("filterEvent", " enableGesture true  action " + action +
                        "touch model" + touchModel);

                setEnable(enableGesture);
                break;

            /**
             * Sent when a non-primary pointer goes down.
             */
            case MotionEvent.ACTION_POINTER_DOWN:
                // After a first finger the count becomes 2, which disables the gestures for the
                // rest of the touch.
                touchModel++;
                if (touchModel > 1) {
                    enableGesture = false;
                } else {
                    enableGesture = true;
                }
                LogUtils.d("filterEvent", " enableGesture " + enableGesture + " action "
                        + action + "touch model" + touchModel);
                setEnable(enableGesture);
                break;

            /**
             * Sent when a non-primary pointer goes up.
             */
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting the extra finger only lowers the count; gestures stay off until
                // ACTION_UP or ACTION_CANCEL.
                touchModel--;

                break;

            case MotionEvent.ACTION_MOVE: // 手指在屏幕上滑动
                distance = event.getX() - downX;
                break;

            case MotionEvent.ACTION_UP: // 手指离开屏幕
            case MotionEvent.ACTION_CANCEL:
                LogUtils.d("filterEvent", " enableGesture true  action " + action +
                        "touch model" + touchModel);
                // The end of a touch turns the gestures back on and resets the finger count, ready
                // for the next press.
                setEnable(true);
                touchModel = 0;

                // A brightness or volume slide hides its float view as soon as the finger lifts;
                // the seek type and an unknown type leave the float container as it is.
                if (baseMediaGestureListener.gestureType == baseMediaGestureListener.TYPE_SEEK) {
                } else if (baseMediaGestureListener.gestureType == baseMediaGestureListener.TYPE_LIGHT) {
                    floatContainerAnimatorHelper.hideFloatView(true);
                } else if (baseMediaGestureListener.gestureType == baseMediaGestureListener.TYPE_VOLUME) {
                    floatContainerAnimatorHelper.hideFloatView(true);
                }
                break;
        }

    }
}
