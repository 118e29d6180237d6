package com.sohu.sohuipc.rtpplayer.dao.enums;

/**
 * Desc: 所有可能的状态
 */
public enum RtpDelayStatus {
    /**录制中*/
    STATUS_STARTED,
    /**预约中*/
    STATUS_APPOINTMENT,
    /**待机中*/
    STATUS_READY,
    /**等待开始*/
    STATUS_WAITING_START,
    /**等待停止*/
    STATUS_WAITING_STOP;
}
