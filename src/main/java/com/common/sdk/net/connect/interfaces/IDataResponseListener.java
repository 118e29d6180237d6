package com.common.sdk.net.connect.interfaces;

import com.common.sdk.net.connect.http.center.ErrorType;
import com.common.sdk.net.connect.http.model.DataSession;

/**
 * Result of a DaylilyRequest, delivered on the main thread.
 */
public interface IDataResponseListener {

    void onSuccess(Object data, DataSession session);

    void onFailure(ErrorType errorType, DataSession session);
}
