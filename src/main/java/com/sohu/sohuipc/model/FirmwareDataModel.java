/*
 * Response wrapper that carries the latest firmware version result as a FirmVersionModel in data.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * 获取固件最新升级版本
 */
public class FirmwareDataModel extends AbstractBaseModel {

    private FirmVersionModel data;

    public FirmVersionModel getData() {
        return data;
    }

    public void setData(FirmVersionModel data) {
        this.data = data;
    }
}
