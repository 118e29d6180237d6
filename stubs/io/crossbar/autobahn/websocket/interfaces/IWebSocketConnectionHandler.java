// Stand-in for the autobahn WebSocket fork's IWebSocketConnectionHandler: the callbacks of one connection.
package io.crossbar.autobahn.websocket.interfaces;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.types.ConnectionResponse;

/**
 * The callbacks one WebSocketConnection reports to, after setConnection hands over that
 * connection.
 */
public interface IWebSocketConnectionHandler {
    void onConnect(ConnectionResponse response);

    void onOpen();

    void onClose(int code, String reason);

    void onMessage(String payload);

    void onMessage(byte[] payload, boolean isBinary);

    void onPing();

    void onPing(byte[] payload);

    void onPong();

    void onPong(byte[] payload);

    void setConnection(WebSocketConnection connection);
}
