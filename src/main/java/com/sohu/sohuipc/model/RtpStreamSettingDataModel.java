/*
 * Response wrapper carrying one RtpStreamSettingModel as its data payload, exposed through a plain
 * getter and setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class RtpStreamSettingDataModel extends AbstractBaseModel{
    private RtpStreamSettingModel data;

    public RtpStreamSettingModel getData() {
        return data;
    }

    public void setData(RtpStreamSettingModel data) {
        this.data = data;
    }
}
