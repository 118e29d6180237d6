package com.sohu.sohuipc.ui.guide.listener;

import com.sohu.sohuipc.ui.guide.core.GuideController;

/**
 * guide显示/消失监听
 */
public interface GuideStateListener {
    /**
     * 显示时回调
     *
     * @param controller GuideController
     */
    void onShown(GuideController controller);

    /**
     * 消失时回调
     *
     * @param controller GuideController
     */
    void onDismissed(GuideController controller);
}
