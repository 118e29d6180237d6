package com.common.sdk.net.connect.http.model;

import com.common.sdk.net.connect.http.DaylilyRequest;

/**
 * Context of one DaylilyRequest handed to an IDataResponseListener.
 */
public class DataSession {
    private DaylilyRequest request;

    public void setRequest(DaylilyRequest request) {
        this.request = request;
    }
}
