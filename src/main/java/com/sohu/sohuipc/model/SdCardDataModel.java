/*
 * Response wrapper holding one SdCardModel as its data payload, with a plain getter and setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class SdCardDataModel extends AbstractBaseModel {

    private SdCardModel data;

    public SdCardModel getData() {
        return data;
    }

    public void setData(SdCardModel data) {
        this.data = data;
    }
}
