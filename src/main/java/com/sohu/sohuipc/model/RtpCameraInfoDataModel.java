/*
 * Response wrapper whose data field carries one RtpCameraInfoModel, exposed through a plain getter
 * and setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class RtpCameraInfoDataModel extends AbstractBaseModel{
    private RtpCameraInfoModel data;

    public RtpCameraInfoModel getData() {
        return data;
    }

    public void setData(RtpCameraInfoModel data) {
        this.data = data;
    }
}
