package com.common.sdk.net.connect.http.model;

import com.common.sdk.net.connect.interfaces.IResponseListener;

/**
 * Set as the okhttp request tag: the listener that gets the result, and the tag string that
 * cancelling matches against.
 */
public class RequestTag {
    private final IResponseListener listener;
    private final String tag;

    public RequestTag(IResponseListener listener, String tag) {
        this.listener = listener;
        this.tag = tag;
    }

    public IResponseListener getListener() {
        return listener;
    }

    public String getTag() {
        return tag;
    }
}
