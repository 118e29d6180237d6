/*
 * Carries a status code, status text and a SohuUser payload from a response, with a getter and
 * setter for each.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.models.SohuUser;
import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class UserDataModel extends AbstractModel{

    private int status;
    private String statusText;
    private SohuUser data;

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public SohuUser getData() {
        return data;
    }

    public void setData(SohuUser data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    /**
     * Falls back to an empty string when data is null, so a model with no user still prints:
     * status 0 and null text give UserDataModel{status=0, statusText='null', data=}.
     */
    @Override
    public String toString() {
        return "UserDataModel{" +
                "status=" + status +
                ", statusText='" + statusText + '\'' +
                ", data=" + (data != null ? data.toString() : "") +
                '}';
    }
}
