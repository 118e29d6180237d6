/*
 * Response model extending AbstractBaseModel that wraps one CameraSettingModel in its data field.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CameraSettingDataModel extends AbstractBaseModel {

    private CameraSettingModel data;

    public CameraSettingModel getData() {
        return data;
    }

    public void setData(CameraSettingModel data) {
        this.data = data;
    }
}
