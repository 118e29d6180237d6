/*
 * Response wrapper whose data field carries a CloudPackageFreeModel payload, on top of the
 * AbstractBaseModel fields it inherits.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CloudPackageFreeDataModel extends AbstractBaseModel {
    private CloudPackageFreeModel data;

    public CloudPackageFreeModel getData() {
        return this.data;
    }

    public void setData(CloudPackageFreeModel data) {
        this.data = data;
    }
}
