/*
 * Turns one touch sequence into a volume or brightness slide. onDown stores the start point and
 * refreshes the baseline volume and brightness. Each onScroll measures the drag from that start
 * point, fixes the gesture type the first time the drag becomes clearly vertical, and passes the
 * vertical distance to the slide methods inherited from the base class. The enable flag, which the
 * touch listener sets, makes onDown, onScroll and onSingleTapUp report false while it is off.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.rtpplayer.factory.RtpViewFactory;
import com.sohu.sohuipc.rtpplayer.ui.view.RtpPlayerMainView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.system.ui.SystemChecker;

/**
 * BaseMediaGestureListener, base gesture listener for player, contains
 * onSingTapUp, onDown, onDoubleTap, onScroll
 */
public class RtpBaseMediaGestureListener extends RtpBaseFunctionGestureListener {

    private static final String TAG = "BaseMediaGestureListener";
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VOLUME = 1;
    public static final int TYPE_LIGHT = 2;
    public static final int TYPE_SEEK = 3;

    private float myDistanceX = 0;
    private float myDistanceY = 0;
    private float downX = 0;
    private float downY = 0;
    /**
     * Reset to TYPE_UNKNOWN on every onDown, then set once per touch in onScroll; the touch
     * listener reads it when the finger lifts to decide whether to hide the float view.
     */
    public int gestureType = TYPE_UNKNOWN;
    protected boolean enable = true;
    protected boolean seekEnable = true;
    /**
     * Passed to getSystemBrightness as the value to use when the window brightness reading is
     * negative.
     */
    private static final int THIRD_PERCENT_BRIGHTNESS = 77;
    /**
     * Records whether the full or lite controller layer was visible at the moment of the press.
     */
    public boolean isMediaControlerShowingOnTouch = false;

    public RtpBaseMediaGestureListener(Context context, RtpMediaControllerView view) {
        super(context, view);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Double taps are consumed with no action.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Reports only the enable flag; subclasses check it before reacting to a tap.
        return enable;
    }

    /**
     * 触发down后   执行touch触摸动作或者scroll动作
     */
    @Override
    public boolean onDown(MotionEvent e) {
        if (!enable) {
            return false;
        }
        // Every new touch starts from a clean state, so a gesture type chosen in an earlier touch
        // cannot carry over.
        myDistanceX = 0;
        myDistanceY = 0;
        downX = e.getX();
        downY = e.getY();
        gestureType = TYPE_UNKNOWN;
        mVolume = -1;
        // The baselines read here are what onScroll offsets, so a slide always starts from the
        // levels in effect at the press.
        getAudioVolumn();
        mMaxProgress = SohuPlayerManager.getVideoWidth();
        mProgress = SohuPlayerManager.getVideoHeight();
        mLight = MediaControllerUtils.getBrightness(context);
        LogUtils.d(TAG, "onDown: CurrentActivityLight is " + mLight);
        // A negative reading means the window has no brightness of its own, so the system
        // brightness is used instead.
        if (mLight < 0) {
            mLight = MediaControllerUtils.getSystemBrightness(context, THIRD_PERCENT_BRIGHTNESS);
            LogUtils.d(TAG, "onDown: CurrentSystemLight is " + mLight);
        }
        isMediaControlerShowingOnTouch = mvpMediaControllerView.getFullControllerHolder().isRootVisible() ||
                mvpMediaControllerView.getLiteControllerHolder().isRootVisible();
        LogUtils.d(TAG, "onDown");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (!enable) {
            return false;
        }
        // The player main view for this player type is looked up through the factory; while it is
        // scaled, drags are left unhandled and report false.
        RtpPlayerMainView playerMainView = (RtpPlayerMainView) RtpViewFactory
                .getView(mvpMediaControllerView.getPlayerType(), RtpViewFactory.RtpViewType.VIEW_TYPE_PLAYER_MAIN);
        if (playerMainView.isScaled()) {
            //画面缩放时不处理滑动事件
            return false;
        }

        // 判断是否在系统虚拟按键上滑动
        if (SystemChecker.hasNavigationBar(context)) {
            int screenWidth = ScreenUtils.getScreenWidth(context);
            int statusBarHeight = ScreenUtils.getStatusBarHeight((Activity) context);
            if (downX > (screenWidth - 10) || downY < statusBarHeight) {
                return false;
            }
        }

        LogUtils.d(TAG, "onScroll");
        // Both distances are measured from the press point rather than from the last event; Y is
        // inverted so that dragging upward gives a positive value.
        myDistanceX = e2.getX() - downX;
        myDistanceY = downY - e2.getY();

        // The type is fixed only once per touch: on the first move that is more than MIN_DISTANCE
        // vertically and larger than the horizontal move. A drag that is mostly horizontal leaves
        // the type unknown, so nothing happens for it.
        if (gestureType == TYPE_UNKNOWN) {
            int width = mvpMediaControllerView.getWidth();
            if (Math.abs(myDistanceY) > MIN_DISTANCE
                    && Math.abs(myDistanceY) > Math.abs(myDistanceX)) {
                // The side is decided by where the press began: with a width of 1080, a press at x
                // = 300 controls brightness and one at x = 700 controls volume.
                if (downX < width / 2) {
                    gestureType = TYPE_LIGHT;
                } else {
                    gestureType = TYPE_VOLUME;
                }
            } else if (Math.abs(myDistanceX) > MIN_DISTANCE
                    && Math.abs(myDistanceX) > Math.abs(myDistanceY)) {
                // 水平滑动不处理
            }
        }
        LogUtils.d(TAG, "myDistanceY " + myDistanceY
                + " gestureType " + gestureType);

        // Once a type is set, each later scroll reapplies the total distance to the baseline, so
        // the level follows the finger and moving back restores it.
        if (gestureType == TYPE_VOLUME) {
            onVolumeSlide(myDistanceY);
        } else if (gestureType == TYPE_LIGHT) {
            onLightSlide(myDistanceY);
        }
        return true;

    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean getEnanle() {
        return enable;
    }


    public float getMyDistanceY() {
        return myDistanceY;
    }

    /**
     * 按下时控制条是否正在显示
     */
    public boolean isMediaControlerShowingOnTouch() {
        return isMediaControlerShowingOnTouch;
    }


}
