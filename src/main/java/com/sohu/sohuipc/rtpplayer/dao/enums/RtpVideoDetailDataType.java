/*
 * Tags which kind of video-detail data a result carries; the constants have no fields or methods.
 */
package com.sohu.sohuipc.rtpplayer.dao.enums;

public enum  RtpVideoDetailDataType {
    /**云存延时状态*/
    DATA_TYPE_0_RTP_DELAY_STATUS,
    /**云存录制中信息*/
    DATA_TYPE_1_RTP_CLOUD_PACKAGE_INFO,
    /**录像列表*/
    DATA_TYPE_2_RTP_DELAY_VIDEO_LIST,
    /**异常录像列表*/
    DATA_TYPE_3_RTP_ABNORMAL_VIDEO_LIST,
    /**录制信息*/
    DATA_TYPE_4_RTP_DELAY_START,
    /**停止录制信息*/
    DATA_TYPE_5_RTP_DELAY_STOP,
    /**取消预约返回*/
    DATA_TYPE_6_RTP_DELAY_CANCEL,
    /**免费领取*/
    DATA_TYPE_7_RTP_CLOUD_PACKAGE_FREE_ACCEPT,
    DATA_TYPE_8_RTP_DELAY_CLOUD_PACKAGE_INFO,
    DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE,
    /**
     * Carries the number 9 in its name like the constant above, but its ordinal is 10.
     */
    DATA_TYPE_9_RTP_DELAY_DYN_MESSAGE_LOAD_MORE
}
