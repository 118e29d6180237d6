/*
 * Holds the status, message and PassportModel payload of the passport SMS-code login reply; the
 * setters store and the getters return each value as given.
 */
package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply of the passport login by SMS code.
 */
public class PassportDataModel extends AbstractModel {

    private int status;
    private String message;
    /**
     * May be null when the reply had no data; PassportModel.checkPassportData accepts null and
     * reports it unusable.
     */
    private PassportModel data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PassportModel getData() {
        return data;
    }

    public void setData(PassportModel data) {
        this.data = data;
    }
}
