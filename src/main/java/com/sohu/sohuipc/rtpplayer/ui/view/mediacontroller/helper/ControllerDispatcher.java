/*
 * Drives the lite, full and delayed full control layouts of the media controller view, pairing
 * each show or hide with the view's auto-dismiss timer. Every show first restarts the dismiss
 * delay, and every hide first drops the pending dismiss message, so no dismiss stays queued for a
 * layout that is already hidden. The two full variants also pass the back area the controller's
 * current form so it follows the change.
 */
package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.helper;

import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.RtpMediaControllerView;
import com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.floating.FloatViews;

/**
 * 控制器调度分发类
 */
public class ControllerDispatcher {

    /** 控制器外部容器 **/
    private RtpMediaControllerView controllerView;

    /** 简易播放布局 **/
    private FloatViews.LiteControllerView liteHolder;
    /** 全屏播放布局 **/
    private FloatViews.FullControllerView fullHolder;
    /** 延迟全屏布局 **/
    private FloatViews.FullDelayControllerView delayFullHolder;
    /** 返回区域布局 **/
    private FloatViews.BackControllerView backHolder;

    public ControllerDispatcher(RtpMediaControllerView controllerView) {
        this.controllerView = controllerView;
        // The holders are read once here, so the controller view must have built them before this
        // constructor runs; any later replacement inside it is not seen.
        liteHolder = controllerView.getLiteControllerHolder();
        fullHolder = controllerView.getFullControllerHolder();
        delayFullHolder = controllerView.getDelayFullControllerHolder();
        backHolder = controllerView.getBackHolder();
    }

    /**
     * The lite layout leaves the back area alone, unlike the full variants.
     */
    public void showLite(boolean animationUp) {
        // 每次显示重设置自动隐藏时间
        controllerView.delayDismiss();
        // 显示View
        liteHolder.showView(liteHolder.wholeLayout, animationUp);
    }

    public void hideLite(boolean animationUp) {
        // 去除自动隐藏的消息
        controllerView.removeDismissMsg();
        liteHolder.hideView(liteHolder.wholeLayout, animationUp);
    }

    public void showFull(boolean animationUp) {
        controllerView.delayDismiss();
        fullHolder.showView(fullHolder.wholeLayout, animationUp);
        backHolder.updateFormWithState(animationUp, controllerView.getMediaControllerForm());
    }

    public void hideFull(boolean animationUp) {
        controllerView.removeDismissMsg();
        fullHolder.hideView(fullHolder.wholeLayout, animationUp);
        backHolder.updateFormWithState(animationUp, controllerView.getMediaControllerForm());
    }

    public void showDelayFull(boolean animationUp) {
        controllerView.delayDismiss();
        delayFullHolder.showView(delayFullHolder.wholeLayout, animationUp);
        backHolder.updateFormWithState(animationUp, controllerView.getMediaControllerForm());
    }

    public void hideDelayFull(boolean animationUp) {
        controllerView.removeDismissMsg();
        delayFullHolder.hideView(delayFullHolder.wholeLayout, animationUp);
        backHolder.updateFormWithState(animationUp, controllerView.getMediaControllerForm());
    }
}
