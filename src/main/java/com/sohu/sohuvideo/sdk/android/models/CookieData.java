/*
 * Bean for the passport cookie reply; it keeps its own status field because AbstractModel carries
 * none, and data stays null until set.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the passport cookie request: {"status":200,"data":{"ppinf":...}}.
 */
public class CookieData extends AbstractModel {

    private int status;
    private Cookie data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Cookie getData() {
        return data;
    }

    public void setData(Cookie data) {
        this.data = data;
    }
}
