/*
 * Response wrapper whose data field carries a CardMotionListModel payload, added on top of the
 * AbstractBaseModel fields it inherits.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class CardMotionListDataModel extends AbstractBaseModel {
    private CardMotionListModel data;

    public CardMotionListModel getData() {
        return data;
    }

    public void setData(CardMotionListModel data) {
        this.data = data;
    }
}
