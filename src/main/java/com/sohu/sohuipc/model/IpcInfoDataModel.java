/*
 * Response wrapper whose data field carries the device details in IpcInfoModel.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class IpcInfoDataModel extends AbstractBaseModel {
    private IpcInfoModel data;

    public IpcInfoModel getData() {
        return data;
    }

    public void setData(IpcInfoModel data) {
        this.data = data;
    }
}
