// Stand-in for the autobahn WebSocket fork's ConnectionResponse: the subprotocol the server chose on connect.
package io.crossbar.autobahn.websocket.types;

public class ConnectionResponse {

    public final String protocol;

    public ConnectionResponse(String protocol) {
        this.protocol = protocol;
    }
}
