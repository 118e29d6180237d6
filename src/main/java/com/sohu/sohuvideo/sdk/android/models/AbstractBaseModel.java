package com.sohu.sohuvideo.sdk.android.models;

/**
 * Base of the server's JSON models that carry a status code.
 */
public abstract class AbstractBaseModel extends AbstractModel {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
