/*
 * Response model extending AbstractBaseModel that carries one BindResult in its data field.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class BindResultData extends AbstractBaseModel {

    private BindResult data;

    public BindResult getData() {
        return data;
    }

    public void setData(BindResult data) {
        this.data = data;
    }
}
