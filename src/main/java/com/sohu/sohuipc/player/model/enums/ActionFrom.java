/*
 * Two tags for which action produced a notification on a shared player.
 */
package com.sohu.sohuipc.player.model.enums;

/**
 * 在使用同一个player播放内容时，用来标识通知数据的来源
 */

public enum ActionFrom {
    ACTION_FROM_NEXT_VIDEO,
    ACTION_FROM_SELECT_VIDEO,
}
