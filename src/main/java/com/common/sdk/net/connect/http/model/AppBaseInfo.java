package com.common.sdk.net.connect.http.model;

/**
 * App identity used when failed requests are reported: user id and partner number.
 */
public class AppBaseInfo {
    private String uid;
    private String parterNo;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getParterNo() {
        return parterNo;
    }

    public void setParterNo(String parterNo) {
        this.parterNo = parterNo;
    }
}
