package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * Response wrapper for the app version check; data stays null until set.
 */
public class AppVersionData extends AbstractBaseModel {

    private AppVersion data;

    public AppVersion getData() {
        return data;
    }

    public void setData(AppVersion data) {
        this.data = data;
    }
}
