/*
 * Response wrapper built on the SDK's AbstractBaseModel; its single data field holds the camera's
 * RtpDetailModel, read and replaced through the getter and setter.
 */
package com.sohu.sohuipc.rtpplayer.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class RtpDetailDataModel extends AbstractBaseModel {
    private RtpDetailModel data;

    public RtpDetailModel getData() {
        return data;
    }

    public void setData(RtpDetailModel data) {
        this.data = data;
    }
}
