/*
 * Lets subclasses implement only onSuccess and onFailure; cancellations reach the empty
 * onCancelled and are dropped.
 */
package com.common.sdk.net.connect.interfaces.impl;

import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;

/**
 * IResponseListener that ignores cancellation.
 */
public abstract class DefaultResponseListener implements IResponseListener {

    @Override
    public void onCancelled(OkHttpSession session) {
    }
}
