/*
 * Response wrapper whose data payload is a list of ShareUserModel entries rather than one object;
 * the list stays null until set.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

import java.util.List;

public class ShareUserDataModel extends AbstractBaseModel {

    private List<ShareUserModel> data;

    public List<ShareUserModel> getData() {
        return data;
    }

    public void setData(List<ShareUserModel> data) {
        this.data = data;
    }
}
