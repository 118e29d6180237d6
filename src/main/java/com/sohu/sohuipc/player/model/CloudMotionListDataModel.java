/*
 * Response wrapper whose data field carries a CloudMotionListModel payload, added on top of the
 * AbstractBaseModel fields it inherits.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CloudMotionListDataModel extends AbstractBaseModel {
    private CloudMotionListModel data;

    public CloudMotionListModel getData() {
        return data;
    }

    public void setData(CloudMotionListModel data) {
        this.data = data;
    }
}
