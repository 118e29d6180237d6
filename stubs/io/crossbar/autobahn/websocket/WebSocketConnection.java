// Stand-in for the autobahn WebSocket fork's WebSocketConnection, handing on to OkHttp's WebSocket client:
// connects to a ws:// or wss:// URI and reports open, text and binary messages and the close to the handler.
// OkHttp answers pings itself, so onPing/onPong are not called. A socket given by setSocket is kept but
// OkHttp makes its own (for wss:// with the platform's default TLS).
package io.crossbar.autobahn.websocket;

import io.crossbar.autobahn.websocket.exceptions.WebSocketException;
import io.crossbar.autobahn.websocket.interfaces.IWebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.types.ConnectionResponse;
import io.crossbar.autobahn.websocket.types.WebSocketOptions;

import java.net.Socket;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

public class WebSocketConnection {

    /** Close code reported when the connection failed or broke (autobahn's CLOSE_CONNECTION_LOST). */
    static final int CLOSE_CONNECTION_LOST = 3;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private Socket socket;

    public void setSocket(Socket socket) {
        this.socket = socket;
    }

    public void webSocketConnect(String wsUri, String[] wsSubprotocols, final IWebSocketConnectionHandler handler,
                                 WebSocketOptions options, Map<String, String> headers) throws WebSocketException {
        if (wsUri == null || !(wsUri.startsWith("ws://") || wsUri.startsWith("wss://"))) {
            throw new WebSocketException("unsupported scheme for WebSockets URI: " + wsUri);
        }
        if (webSocket != null) {
            throw new WebSocketException("already connected");
        }
        Request.Builder request = new Request.Builder().url(wsUri);
        if (wsSubprotocols != null && wsSubprotocols.length > 0) {
            request.header("Sec-WebSocket-Protocol", String.join(",", wsSubprotocols));
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        handler.setConnection(this);
        webSocket = CLIENT.newWebSocket(request.build(), new WebSocketListener() {
            private boolean closed;

            @Override
            public void onOpen(WebSocket ws, Response response) {
                connected = true;
                handler.onConnect(new ConnectionResponse(response.header("Sec-WebSocket-Protocol")));
                handler.onOpen();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                handler.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                handler.onMessage(bytes.toByteArray(), true);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(code, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                closed(code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed(CLOSE_CONNECTION_LOST, String.valueOf(t.getMessage()));
            }

            private synchronized void closed(int code, String reason) {
                connected = false;
                if (!closed) {
                    closed = true;
                    handler.onClose(code, reason);
                }
            }
        });
    }

    public boolean isConnected() {
        return connected;
    }

    public void webSocketSendMessage(String payload) {
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.send(payload);
        }
    }

    /** Closes normally when open; a connection still being made is abandoned. */
    public void webSocketSendClose() {
        WebSocket ws = webSocket;
        if (ws == null) {
            return;
        }
        if (connected) {
            ws.close(1000, null);
        } else {
            ws.cancel();
        }
    }
}
