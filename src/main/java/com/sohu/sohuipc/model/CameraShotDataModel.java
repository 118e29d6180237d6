/*
 * Wraps one CameraShotModel as the data payload of an AbstractBaseModel, read and written through
 * getData and setData.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CameraShotDataModel extends AbstractBaseModel {

    private CameraShotModel data;

    public CameraShotModel getData() {
        return data;
    }

    public void setData(CameraShotModel data) {
        this.data = data;
    }
}
