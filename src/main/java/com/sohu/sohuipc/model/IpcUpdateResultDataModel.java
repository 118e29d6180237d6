/*
 * Response wrapper whose data field carries the result of a firmware update request.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class IpcUpdateResultDataModel extends AbstractBaseModel {
    private IpcUpdateResultModel data;

    public IpcUpdateResultModel getData() {
        return data;
    }

    public void setData(IpcUpdateResultModel data) {
        this.data = data;
    }
}
