/*
 * Holds the MediaControllerForm enum, the four layouts a controller bar can switch between.
 */
package com.sohu.sohuipc.player.ui.viewinterface;

/**
 * 播放View形态的变化
 */
public interface IViewFormChange extends BaseViewInterface {

    /**
     * MediaController控制条形态，4种状态
     */
    enum MediaControllerForm {
        LITE, // 竖直方向截短、只有播放时间和播放位置
        FULL, // 常规大小的MediaController控制条
        VERTICAL, // 全屏竖屏
        RTPDELAY // 延时直播控制条
    }
}
