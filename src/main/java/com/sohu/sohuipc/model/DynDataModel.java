/*
 * Response wrapper that extends AbstractBaseModel and carries a DynModel in its data field.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * 动态消息
 */
public class DynDataModel extends AbstractBaseModel {

    private DynModel data;

    public DynModel getData() {
        return data;
    }

    public void setData(DynModel data) {
        this.data = data;
    }
}
