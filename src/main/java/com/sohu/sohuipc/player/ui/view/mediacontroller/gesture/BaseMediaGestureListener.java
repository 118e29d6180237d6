/*
 * Classifies each touch sequence on the player as a brightness, volume or seek drag and passes it
 * to the base class's slide handlers; a double tap toggles playback. onDown resets the distances
 * and gestureType, captures the volume, brightness and seek baselines, and records whether a
 * control panel was visible. onScroll fixes the gesture type once the drag passes MIN_DISTANCE and
 * routes every later move. enable gates all handlers, seekEnable blocks only seeks, and the
 * presenter is optional and set after construction.
 */
package com.sohu.sohuipc.player.ui.view.mediacontroller.gesture;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.ScreenUtils;
import com.sohu.sohuipc.player.control.SohuPlayerManager;
import com.sohu.sohuipc.player.model.enums.PlayerType;
import com.sohu.sohuipc.player.presenter.PlayerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.MediaControllerView;
import com.sohu.sohuipc.player.ui.view.mediacontroller.utils.MediaControllerUtils;
import com.sohu.sohuipc.system.ui.SystemChecker;

public class BaseMediaGestureListener extends BaseFunctionGestureListener {

    private final static String TAG = "BaseMediaGestureListener";
    /**
     * Fallback level handed to getSystemBrightness when the activity brightness reads negative.
     */
    private static final int THIRD_PERCENT_BRIGHTNESS = 77;

    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_VOLUME = 1;
    public static final int TYPE_LIGHT = 2;
    public static final int TYPE_SEEK = 3;

    private float myDistanceX = 0;
    private float myDistanceY = 0;
    private float downX = 0;
    private float downY = 0;

    /**
     * Stays TYPE_UNKNOWN until a drag is classified, and is reset on every onDown.
     */
    public int gestureType = TYPE_UNKNOWN;
    protected boolean enable = true;
    protected boolean seekEnable = true;
    private PlayerView playPresenter;

    /**
     * Set at touch-down: true if the full or lite controller root was visible when the touch
     * began.
     */
    public boolean isMediaControlerShowingOnTouch = false;

    public BaseMediaGestureListener(Context context, MediaControllerView mediaControllerView) {
        super(context, mediaControllerView);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Returning false while disabled leaves the double tap unhandled.
        if (!enable) {
            return false;
        }
        // With no presenter set, the tap is still consumed but playback is untouched.
        if (playPresenter != null) {
            if (SohuPlayerManager.isPlaying()) {
                playPresenter.pausePlayer();
            } else {
                playPresenter.resumePlayer();
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        //控制面板的显隐交由控制面板onTouch事件中统一处理
        return enable;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (!enable) {
            return false;
        }
        myDistanceX = 0;
        myDistanceY = 0;
        downX = e.getX();
        downY = e.getY();
        gestureType = TYPE_UNKNOWN;

        mVolume = -1;

        getAudioVolumn();

        mMaxProgress = SohuPlayerManager.getVideoWidth();
        mProgress = SohuPlayerManager.getVideoHeight();

        // The activity's brightness is tried first; the system value is read only when that is
        // negative.
        mLight = MediaControllerUtils.getBrightness(context);
        LogUtils.d(TAG, "onDown: CurrentActivityLight is " + mLight);
        if (mLight < 0) {
            mLight = MediaControllerUtils.getSystemBrightness(context, THIRD_PERCENT_BRIGHTNESS);
            LogUtils.d(TAG, "onDown: CurrentSystemLight is " + mLight);
        }

        // Both holders are read here, so the controller view must already provide them at
        // touch-down.
        isMediaControlerShowingOnTouch = mvpMediaControllerView.getFullControllerHolder().isRootVisible() || mvpMediaControllerView.getLiteControllerHolder().isRootVisible();
        LogUtils.d(TAG, "onDown");
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!enable) {
            return false;
        }
        if (SohuPlayerManager.isSeekable()) {
            return false;
        }
        // 保证点在播放器View的显示区域
        if (SystemChecker.isFullScreenMode(context)) {
            int screenWidth = ScreenUtils.getScreenWidth(context);  //屏幕宽
            // The context is cast to Activity, so in full-screen mode this listener needs an
            // Activity context.
            int statusBarHeight = ScreenUtils.getStatusBarHeight((Activity) context);//状态栏高度
            // Touches that start within 10 px of the right edge or above the status bar never
            // become gestures.
            boolean isOutRight = this.downX > screenWidth - 10;
            boolean isOutTop = this.downY < statusBarHeight;
            if (isOutRight || isOutTop) {
                return false;
            }
        }

        LogUtils.d(TAG, "onScroll");
        // Distances are measured from the down point, not summed from distanceX/Y; Y is positive
        // upward, so down at 600 and now at 400 gives 200.
        myDistanceX = e2.getX() - downX;
        myDistanceY = downY - e2.getY();
        // The type is chosen only once per touch; later moves keep it even if the direction
        // changes.
        if (gestureType == TYPE_UNKNOWN) {
            int width = mvpMediaControllerView.getWidth();
            if (Math.abs(myDistanceY) > MIN_DISTANCE && (Math.abs(myDistanceY) > Math.abs(myDistanceX))) {
                // The side is decided by where the finger went down: the left half controls
                // brightness and the right half controls volume.
                if (downX < width / 2) {
                    gestureType = TYPE_LIGHT;
                } else {
                    gestureType = TYPE_VOLUME;
                }
            } else if (Math.abs(myDistanceX) > MIN_DISTANCE && (Math.abs(myDistanceX) > Math.abs(myDistanceY))
                    //卡片类型播放器不响应左右滑动
                    && (playPresenter == null || playPresenter.getPlayerType() != PlayerType.PLAYER_TYPE_CARD)) {
                gestureType = TYPE_SEEK;
            }
        }
        LogUtils.d(TAG, "myDistanceY " + myDistanceY + " gestureType " + gestureType);

        if (gestureType == TYPE_SEEK) {
            if (seekEnable) {
                onProgressSlide(myDistanceX);
            }else{
                // With seeking off, the type goes back to unknown, so a later move can still be
                // classified as vertical.
                gestureType = TYPE_UNKNOWN;
            }
        } else if (gestureType == TYPE_VOLUME) {
            onVolumeSlide(myDistanceY);
        } else if (gestureType == TYPE_LIGHT) {
            onLightSlide(myDistanceY);
        }
        // Returns true even when no type has been chosen yet, so the scroll counts as handled.
        return true;
    }

    public void setSeekEnable(boolean isEnable){
        this.seekEnable = isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.enable = isEnable;
    }

    public boolean getEnanle() {
        return this.enable;
    }

    public float getMyDistanceY() {
        return myDistanceY;
    }

    public boolean isMediaControlerShowingOnTouch() {
        return isMediaControlerShowingOnTouch;
    }

    public PlayerView getPlayPresenter() {
        return playPresenter;
    }

    public void setPlayPresenter(PlayerView playPresenter) {
        this.playPresenter = playPresenter;
    }
}
