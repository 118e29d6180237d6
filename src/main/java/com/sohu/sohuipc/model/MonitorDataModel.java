package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * Response wrapper for the monitor setting; data stays null until set.
 */
public class MonitorDataModel extends AbstractBaseModel {

    private MonitorModel data;

    public MonitorModel getData() {
        return data;
    }

    public void setData(MonitorModel data) {
        this.data = data;
    }
}
