package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;

/**
 * Result of an okhttp request, delivered on the main thread.
 */
public interface IResponseListener {

    void onSuccess(Object data, OkHttpSession session);

    void onFailure(HttpError error, OkHttpSession session);

    void onCancelled(OkHttpSession session);
}
