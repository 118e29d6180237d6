/*
 * Response wrapper whose data field carries a HomeOperateModel.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class HomeOperateDataModel extends AbstractBaseModel {

    private HomeOperateModel data;

    public HomeOperateModel getData() {
        return data;
    }

    public void setData(HomeOperateModel data) {
        this.data = data;
    }
}
