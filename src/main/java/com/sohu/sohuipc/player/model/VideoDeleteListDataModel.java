package com.sohu.sohuipc.player.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.util.List;

/**
 * Wraps a delete response; data holds the ids that were deleted.
 */
public class VideoDeleteListDataModel extends AbstractBaseModel {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
