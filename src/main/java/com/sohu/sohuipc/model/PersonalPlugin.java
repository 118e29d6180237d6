/*
 * Response wrapper whose data field carries a PersonalPluginData.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

public class PersonalPlugin extends AbstractBaseModel {
    private PersonalPluginData data;

    public PersonalPluginData getData() {
        return data;
    }

    public void setData(PersonalPluginData data) {
        this.data = data;
    }
}
