/*
 * Response wrapper whose data field holds one CardVideoRecord, on top of the inherited
 * AbstractBaseModel fields.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CardVideoRecordData extends AbstractBaseModel {
    private CardVideoRecord data;

    public CardVideoRecord getData() {
        return data;
    }

    public void setData(CardVideoRecord data) {
        this.data = data;
    }
}
