/*
 * Contract for a client that can race several server URLs or connect to one, then close, check
 * state and send text.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs;

import java.net.URISyntaxException;
import java.util.List;

public interface JchMultyFasterWsClient {
    void connectAsync(List<String> serverUrls) throws URISyntaxException;
    void connect(String serverUrl) throws URISyntaxException;
    void close();
    boolean isOpen();
    void sendMessage(String msg);
}
