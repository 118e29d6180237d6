/*
 * Response wrapper whose data field holds one CloudPackageInfo, on top of the inherited
 * AbstractBaseModel fields.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CloudPackageInfoDataModel extends AbstractBaseModel {

    private CloudPackageInfo data;

    public CloudPackageInfo getData() {
        return data;
    }

    public void setData(CloudPackageInfo data) {
        this.data = data;
    }
}
