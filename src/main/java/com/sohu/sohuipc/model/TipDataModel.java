/*
 * Response wrapper whose data payload is one TipData, which in turn carries the tip list.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class TipDataModel extends AbstractBaseModel {
    private TipData data;

    public TipData getData() {
        return data;
    }

    public void setData(TipData data) {
        this.data = data;
    }
}
