/*
 * Wraps one websocket connection to a single URL and forwards its open, text message and close
 * events to a JchMultyFasterWsEvent, tagged with that URL. Binary frames, pings, pongs, connect
 * responses and setConnection are ignored.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs;

import com.sohu.jch.rloud.util.NBMLogCat;
import com.sohu.jch.rloudsdk.jsonrpcws.WebSocketSSLAbleClient;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.interfaces.IWebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.types.ConnectionResponse;

import java.security.KeyStore;

public class JchWebSocketAsync extends WebSocketSSLAbleClient implements IWebSocketConnectionHandler {
    private JchMultyFasterWsEvent event;
    private String url = "";

    public JchWebSocketAsync(String url, JchMultyFasterWsEvent event) {
        // Plain connection, with SSL off and no trust store.
        super(url, false, null);
        this.event = event;
        this.url = url;
    }

    /**
     * This constructor sets no event, so every callback is dropped.
     */
    public JchWebSocketAsync(String url, boolean sslAble, KeyStore trustStore) {
        super(url, sslAble, trustStore);
        this.url = url;
    }

    @Override
    public void onConnect(ConnectionResponse connectionResponse) {

    }

    @Override
    public void onOpen() {
        NBMLogCat.debug("JchWebSocketAsync.onOpen: [handshakedata]-" + url);
        if (event != null) {
            event.onOpen(url);
        }
    }

    @Override
    public void onClose(int i, String s) {
        if (event != null) {
            // Every close is reported with remote set to true.
            event.onClosed(url, i, s, true);
        }
    }

    @Override
    public void onMessage(String s) {
        if (event != null) {
            event.onMessage(url, s);
        }
    }

    @Override
    public void onMessage(byte[] payload, boolean isBinary) {

    }

    @Override
    public void onPing() {

    }

    @Override
    public void onPing(byte[] payload) {

    }

    @Override
    public void onPong() {

    }

    @Override
    public void onPong(byte[] payload) {

    }

    @Override
    public void setConnection(WebSocketConnection connection) {

    }

    public void connect() {
        connect(this);
    }

    /**
     * Starts a new thread on each call, so the caller does not wait for the handshake.
     */
    public void connectUrlAsync() {
        new Thread(() -> {
            NBMLogCat.debug("JchWebSocketAsync.connectUrlAsync: []-" + url);
            connect(this);
        }).start();
    }

    public void clear() {
        NBMLogCat.debug("JchWebSocketAsync.clear: " + url);
        // The event is cleared before the close is sent, so this socket's own close callback is
        // not forwarded to the owner.
        event = null;
        webSocketSendClose();
    }
}
