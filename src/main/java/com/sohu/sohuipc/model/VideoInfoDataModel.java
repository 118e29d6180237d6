/*
 * Response wrapper holding one VideoInfoModel as its data payload, with a plain getter and setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class VideoInfoDataModel extends AbstractBaseModel {

    private VideoInfoModel data;

    public VideoInfoModel getData() {
        return data;
    }

    public void setData(VideoInfoModel data) {
        this.data = data;
    }
}
