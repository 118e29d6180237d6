/*
 * Callbacks that JsonRpcSocketClient uses to report socket state, incoming requests and
 * notifications, errors, and reconnect progress to one listener.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.sohu.jch.rloud.util.RLError;

public interface JsonRpcSocketClientEvents {
    void onOpen(int code);

    void onClose(int code, String reason, boolean remote);

    void onRequest(JsonRpcRequest request);
    void onNotification(JsonRpcNotification notification);

    void onError(RLError error);

    void onRetryOpened(int retryCount);
    void onRetryCount(int curRetryCount);
    void onRemoteClosed( int  status, String reason, boolean remote);
    void onRetriedClosed();

}
