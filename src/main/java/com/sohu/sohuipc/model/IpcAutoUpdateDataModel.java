/*
 * Response wrapper whose data field carries the camera's firmware auto-update switch.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class IpcAutoUpdateDataModel extends AbstractBaseModel {
    private IpcAutoUpdateModel data;

    public IpcAutoUpdateModel getData() {
        return data;
    }

    public void setData(IpcAutoUpdateModel data) {
        this.data = data;
    }
}
