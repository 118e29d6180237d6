/*
 * Reads a status code and status text from a response; both fields have getters but no setters
 * here.
 */
package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractModel;

public class SmsResModel extends AbstractModel {
    private int status;
    private String statusText;

    public int getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }
}
