// Stand-in for the autobahn WebSocket fork's WebSocketException: a connect request that cannot be made.
package io.crossbar.autobahn.websocket.exceptions;

public class WebSocketException extends Exception {

    public WebSocketException(String message) {
        super(message);
    }
}
