/*
 * Wraps one DelaySetModel as the data payload of an AbstractBaseModel, read and written through
 * getData and setData.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class DelaySetDataModel extends AbstractBaseModel {

    private DelaySetModel data;

    public DelaySetModel getData() {
        return data;
    }

    public void setData(DelaySetModel data) {
        this.data = data;
    }
}
