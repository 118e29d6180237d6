/*
 * Holds an RtpErrorType and a message. Both are set once in the constructor, and after that only
 * the getters read them.
 */
package com.sohu.sohuipc.rtpplayer.event;

import com.sohu.sohuipc.rtpplayer.dao.enums.RtpErrorType;

public class RtpErrorEvent {

    private RtpErrorType errorType;
    private String message;

    public RtpErrorEvent(RtpErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public RtpErrorType getErrorType() {
        return errorType;
    }
}
