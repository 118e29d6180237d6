/*
 * Response wrapper whose data field holds a single RtpStreamTokenModel, with a plain getter and
 * setter.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class RtpStreamTokenDataModel extends AbstractBaseModel {

    private RtpStreamTokenModel data;

    public RtpStreamTokenModel getData() {
        return data;
    }

    public void setData(RtpStreamTokenModel data) {
        this.data = data;
    }
}
