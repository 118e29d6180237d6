/*
 * Response model extending AbstractBaseModel that carries one CameraInfoModel in data, together
 * with that model's inherited FirmVersionModel fields.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CameraInfoDataModel extends AbstractBaseModel {

    private CameraInfoModel data;

    public CameraInfoModel getData() {
        return data;
    }

    public void setData(CameraInfoModel data) {
        this.data = data;
    }
}
