/*
 * Response wrapper whose data field is a list of VideoDateModel entries, on top of the inherited
 * AbstractBaseModel fields.
 */
package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.util.List;

public class VideoDateListDataModel extends AbstractBaseModel {

    private List<VideoDateModel> data;

    public List<VideoDateModel> getData() {
        return data;
    }

    public void setData(List<VideoDateModel> data) {
        this.data = data;
    }
}
