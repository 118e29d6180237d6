/*
 * Callbacks a socket owner receives, each tagged with the server URL the event came from.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs;

public interface JchMultyFasterWsEvent {
    void onOpen(String serverUrl);

    void onMessage(String serverUrl, String message);

    void onError(String serverUrl, Exception ex);

    void onClosed(String serverUrl, int code, String reason, boolean remote);
}
