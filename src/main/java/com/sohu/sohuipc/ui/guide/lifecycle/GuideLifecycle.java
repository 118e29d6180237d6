package com.sohu.sohuipc.ui.guide.lifecycle;

/**
 * guid生命周期
 */
public interface GuideLifecycle {
    /**
     * guide显示时回调
     */
    void onShow();

    /**
     * guide隐藏/消失时回调
     */
    void onDismiss();

    /**
     * guide暂停
     */
    void onPause();

    /**
     * guide恢复
     */
    void onResume();
}
