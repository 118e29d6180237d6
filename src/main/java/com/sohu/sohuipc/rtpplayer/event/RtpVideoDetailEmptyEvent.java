/*
 * Carries only a data type. RtpDelayDetailPresenter switches on it to clear its request flag or to
 * show the empty list view.
 */
package com.sohu.sohuipc.rtpplayer.event;

import com.sohu.sohuipc.rtpplayer.dao.enums.RtpVideoDetailDataType;

public class RtpVideoDetailEmptyEvent {

    private RtpVideoDetailDataType dataType;

    public RtpVideoDetailEmptyEvent(RtpVideoDetailDataType dataType) {
        this.dataType = dataType;
    }

    public RtpVideoDetailDataType getDataType() {
        return dataType;
    }
}
