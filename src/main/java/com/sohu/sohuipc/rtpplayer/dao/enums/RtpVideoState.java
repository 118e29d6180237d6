package com.sohu.sohuipc.rtpplayer.dao.enums;

/**
 * Desc: 播放器Video的状态，包括显示在video之上的view的控制
 */
public enum RtpVideoState {
    /**加载中*/
    RTP_VIDEO_LOADING,
    /**播放中*/
    RTP_VIDEO_SHOW,
    /**有更新*/
    RTP_VIDEO_UPDATE,
    /**失败*/
    RTP_VIDEO_FAILED,
    //下列状态以及其细分状态, 表示有其他view浮动在rtpView之上
    /**浮动在其之上*/
    RTP_VIDEO_COVERED_WITH_VIDEO,
    /**浮动在其之上并且可以retry*/
    RTP_VIDEO_COVERED_WITH_VIDEO_RTTRY,
    /**浮动在其之上并且可以failed*/
    RTP_VIDEO_COVERED_WITH_VIDEO_FAILED
}
