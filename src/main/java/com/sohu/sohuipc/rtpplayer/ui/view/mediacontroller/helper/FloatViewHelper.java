/*
 * Shows one panel at a time inside the holder's float container and hides the whole float root on
 * request. A show swaps the panel in when needed, records whether it was asked to stay open, then
 * makes the root visible. A hide hides the root and then tells the controller view, so the
 * controller hears of every hide made here.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper;

import android.view.View;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * 悬浮View的辅助工具类
 */
public class FloatViewHelper {
    /** 悬浮View持有类 **/
    private FloatViews.FloatContainerView holder;
    /** 播放器控制器 **/
    private RtpMediaControllerView controllerView;
    /** 悬浮窗是否保持显示 **/
    private boolean keepOpen = false;

    public FloatViewHelper(FloatViews.FloatContainerView holder, RtpMediaControllerView controllerView) {
        this.holder = holder;
        this.controllerView = controllerView;
    }

    /**
     * 显示悬浮视图
     *
     * @param floatView      悬浮视图
     * @param animationUp    是否由下往上显示
     */
    public void showFloatView(View floatView, boolean animationUp) {
        showFloatViewKeep(floatView, animationUp, false);
    }

    public void showFloatViewKeep(View floatView, boolean animationUp, boolean open) {
        applyFloatView(floatView, animationUp, open);
    }

    private void applyFloatView(View panelView, boolean animationUp, boolean open) {
        // The container holds at most one panel. When it is empty the panel is added, a different
        // first child is cleared out first, and the same panel already present is left in place
        // rather than re-added.
        if (holder.floatContainer.getChildAt(0) == null) {
            holder.floatContainer.addView(panelView);
        } else {
            if (!holder.floatContainer.getChildAt(0).equals(panelView)) {
                holder.floatContainer.removeAllViews();
                holder.floatContainer.addView(panelView);
            }
        }
        keepOpen = open;
        // 显示悬浮对象
        holder.setRootVisible(animationUp);
    }

    /**
     * 隐藏悬浮视图
     */
    public void hideFloatView(boolean immediately) {
        holder.hideRootView(immediately);
        // 通知控制器悬浮视图已隐藏
        controllerView.onHideFloatView();
    }
}
