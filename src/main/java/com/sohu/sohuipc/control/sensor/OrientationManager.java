/*
 * Sorts OrientationEventListener angles into four sides separated by 30-degree dead bands, and
 * calls the listener only when the side differs from the last one reported.
 */
package com.sohu.sohuipc.control.sensor;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * 手机朝向监测：把传感器角度归为四个朝向，朝向变化时通知监听者。enable()/disable() 开关传感器。
 */
public class OrientationManager extends OrientationEventListener {

    /**
     * TOP: 竖屏；LEFT: 向左横置（反向横屏）；BOTTOM: 倒置；RIGHT: 向右横置（正向横屏）
     */
    public enum Side {
        TOP, LEFT, BOTTOM, RIGHT
    }

    public interface OrientationListener {
        void onOrientationChanged(Side side);
    }

    private OrientationListener listener;

    /**
     * 上次通知的朝向，处于两个朝向之间的角度不改变它
     */
    private Side currentSide;

    public OrientationManager(Context context) {
        super(context);
    }

    public void setOnOrientationListener(OrientationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // The platform reports ORIENTATION_UNKNOWN when the device lies flat, and such readings
        // are dropped.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        Side side;
        // TOP wraps around 0 and covers 330 through 359 and 0 through 30.
        if (orientation >= 330 || orientation <= 30) {
            side = Side.TOP;
        } else if (orientation >= 60 && orientation <= 120) {
            side = Side.LEFT;
        } else if (orientation >= 150 && orientation <= 210) {
            side = Side.BOTTOM;
        } else if (orientation >= 240 && orientation <= 300) {
            side = Side.RIGHT;
        } else {
            // Angles in a gap, such as 45 or 135, keep the last side, so a phone held near a
            // boundary does not flip back and forth.
            return;
        }
        // currentSide starts as null, so the first angle inside any band always notifies.
        if (side != currentSide) {
            currentSide = side;
            if (listener != null) {
                listener.onOrientationChanged(side);
            }
        }
    }
}
