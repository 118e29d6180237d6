package com.sohu.sohuipc.player.model.enums;

/**
 * 播放界面类型
 */
public enum PlayerType {

    /**
     * AbsPlayerInputData parcels these by ordinal, so append new types and never reorder them.
     */
    PLAYER_TYPE_CLOUD,       //云播界面
    PLAYER_TYPE_ABNORML,     //异常界面
    PLAYER_TYPE_CARD,        //视频卡片
    PLAYER_TYPE_FULLSCREEN,  //全屏
    PLAYER_TYPE_DELAY,       //延时摄影播放type

}
