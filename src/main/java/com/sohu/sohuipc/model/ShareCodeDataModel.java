/*
 * Response wrapper holding one ShareCodeModel as its data payload, with a plain getter and setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class ShareCodeDataModel extends AbstractBaseModel {
    private ShareCodeModel data;

    public ShareCodeModel getData() {
        return data;
    }

    public void setData(ShareCodeModel data) {
        this.data = data;
    }
}
