/*
 * Response wrapper whose data field holds one VideoListModel, on top of the inherited
 * AbstractBaseModel fields.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class VideoListDataModel extends AbstractBaseModel {

    private VideoListModel data;

    public VideoListModel getData() {
        return data;
    }

    public void setData(VideoListModel data) {
        this.data = data;
    }
}
