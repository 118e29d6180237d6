package com.sohu.sohuipc.rtpplayer.ui.view.mediacontroller.state;

/**
 * 状态管理器
 */
public interface StateControl {

    /**
     * 隐藏控制布局
     */
    void hideDelayed(boolean animationUp);

    /**
     * 显示控制布局
     */
    void showDelayed(boolean animationUp);

    /**
     * 隐藏播放布局
     */
    void hide();

    /**
     * 显示播放布局
     */
    void show();

    /**
     * 是否可视
     */
    boolean isVisible();

    /**
     * 是否延迟
     */
    boolean isDelayed();

}
