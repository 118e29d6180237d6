/*
 * Response wrapper whose data payload is one SdCardFormatResultModel, exposed only through a plain
 * getter and setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class SdCardFormatResultDataModel extends AbstractBaseModel {
    private SdCardFormatResultModel data;

    public SdCardFormatResultModel getData() {
        return data;
    }

    public void setData(SdCardFormatResultModel data) {
        this.data = data;
    }
}
