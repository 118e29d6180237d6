package com.sohu.sohuvideo.sdk.android.net;

import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.common.sdk.net.connect.interfaces.IResponseListener;

/**
 * Response listener for callers that only handle success and failure; a cancel is ignored.
 */
public abstract class DefaultDataResponse implements IResponseListener {

    @Override
    public void onCancelled(OkHttpSession session) {
    }
}
