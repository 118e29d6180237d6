// Stand-in for the autobahn WebSocket fork's WebSocketOptions: connection options (the defaults are used).
package io.crossbar.autobahn.websocket.types;

public class WebSocketOptions {
}
