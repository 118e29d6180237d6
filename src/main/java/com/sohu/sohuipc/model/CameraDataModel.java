/*
 * Response model extending AbstractBaseModel whose data field holds the list of CameraModel
 * entries. The list stays null until it is set.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.util.List;

public class CameraDataModel extends AbstractBaseModel {

    private List<CameraModel> data;

    public List<CameraModel> getData() {
        return data;
    }

    public void setData(List<CameraModel> data) {
        this.data = data;
    }
}
