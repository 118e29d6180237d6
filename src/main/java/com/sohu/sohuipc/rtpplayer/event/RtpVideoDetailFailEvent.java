/*
 * Carries a data type, an error code and a message, all set in the constructor.
 * RtpDelayDetailPresenter switches on the type, shows non-blank messages as toasts, and checks the
 * code for the video list.
 */
package com.sohu.sohuipc.rtpplayer.event;

import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;

public class RtpVideoDetailFailEvent {

    private RtpVideoDetailDataType dataType;
    private int errorCode;
    private String message;

    public RtpVideoDetailFailEvent(RtpVideoDetailDataType dataType,int errorCode,String message) {
        this.dataType = dataType;
        this.errorCode = errorCode;
        this.message = message;
    }

    public RtpVideoDetailDataType getDataType() {
        return dataType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
