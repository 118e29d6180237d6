package com.sohu.sohuipc.rtpplayer.event;

/**
 * Posted when an rtp request fails with a login error code; carries the server's message.
 */
public class RtpLoginErrorEvent {

    private String message;

    public RtpLoginErrorEvent(String message) {
        this.message = message;
    }
}
