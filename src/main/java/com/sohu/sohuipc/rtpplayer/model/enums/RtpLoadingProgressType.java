/*
 * Ordered loading stages of the live stream, from waiting for signal through connecting, secure
 * link and video request to done.
 */
package com.sohu.sohuipc.rtpplayer.model.enums;

public enum RtpLoadingProgressType {
    RTP_LOADING_WAIT_SIGNAL,
    RTP_LOADING_CONNECT_CAMERA,
    RTP_LOADING_BUILD_SAFE_LINK,
    RTP_LOADING_REQUEST_VIDEO,
    RTP_LOADING_DONE
}
