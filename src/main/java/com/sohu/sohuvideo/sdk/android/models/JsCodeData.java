package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the login script request; data is the script a WebView runs to compute the jv value.
 */
public class JsCodeData extends AbstractModel {

    private int status;
    private String data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
