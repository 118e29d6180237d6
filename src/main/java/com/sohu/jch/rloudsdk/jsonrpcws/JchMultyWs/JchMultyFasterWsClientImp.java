/*
 * Races websocket connections to several URLs and keeps whichever opens first, then uses that one
 * socket for sending and forwards its events. Each URL gets a JchWebSocketAsync that reports back
 * to this object. onOpen picks the winner, clears every other socket and leaves the store holding
 * only the winner. Later close, error and message callbacks are forwarded only for URLs still in
 * the store, so dropped sockets go silent. All store changes happen under socketLocker.
 */
package com.sohu.jch.rloudsdk.jsonrpcws.JchMultyWs;

import com.sohu.jch.rloud.util.NBMLogCat;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class JchMultyFasterWsClientImp implements JchMultyFasterWsClient, JchMultyFasterWsEvent {
    private Object socketLocker = new Object();
    /**
     * Maps each URL to its socket. It holds every pending socket until one opens, and then only
     * the winner.
     */
    private HashMap<String, JchWebSocketAsync> socketStore;

    /**
     * The socket used for sending. connect() sets it at once, and onOpen sets it after a race.
     */
    private JchWebSocketAsync connectedWs;
    private JchMultyFasterWsEvent fasterWsEvent;

    public JchMultyFasterWsClientImp(JchMultyFasterWsEvent event) {
        fasterWsEvent = event;
        socketStore = new HashMap<>();
    }

    @Override
    public void connectAsync(List<String> serverUrls) throws URISyntaxException {
        synchronized (socketLocker) {
            HashSet<String> startedUrls = new HashSet<>();
            for (String wsUrl : serverUrls) {
                // A repeated URL is started only once. An empty list starts
                // no socket.
                if (!startedUrls.add(wsUrl)) continue;
                JchWebSocketAsync async = new JchWebSocketAsync(wsUrl, JchMultyFasterWsClientImp.this);
                socketStore.put(wsUrl, async);
                // Each socket connects on its own thread, so this loop returns before any socket
                // opens.
                async.connectUrlAsync();
            }
        }
    }

    @Override
    public void connect(String serverUrl) throws URISyntaxException {
        synchronized (socketLocker) {
            // connect() picks this socket as the sender before it has opened, but sendMessage
            // still waits for isConnected.
            connectedWs = new JchWebSocketAsync(serverUrl, JchMultyFasterWsClientImp.this);
            socketStore.put(serverUrl, connectedWs);
            connectedWs.connect();
        }
    }

    @Override
    public void close() {
        synchronized (socketLocker) {
            for (JchWebSocketAsync webSocket : socketStore.values()) {
                webSocket.webSocketSendClose();
            }
        }
    }

    @Override
    public boolean isOpen() {
        // Returns false until a socket has been chosen.
        return connectedWs != null ? connectedWs.isConnected() : false;
    }

    @Override
    public void sendMessage(String msg) {
        synchronized (socketLocker) {
            if (connectedWs!=null && connectedWs.isConnected()) {
                connectedWs.webSocketSendMessage(msg);
            }else {
                // When no connected socket exists, the message is dropped, not queued.
                NBMLogCat.warn("JchMultyFasterWsClientImp.sendMessage: failed");
            }
        }
    }

    @Override
    public void onOpen(String url) {
        synchronized (socketLocker) {
            // The first socket to open is kept; all other pending sockets are dropped.
            JchWebSocketAsync connectedAsync = socketStore.remove(url);
            if (connectedAsync != null) {
                for (JchWebSocketAsync closeItem : socketStore.values()) {
                    closeItem.clear();
                }
                socketStore.clear();
                connectedWs = connectedAsync;
                socketStore.put(url, connectedAsync);
                NBMLogCat.debug("JchMultyFasterWsClientImp.onOpen: [url]-" + url);
                if (fasterWsEvent!=null) fasterWsEvent.onOpen(url);
            }
        }
    }

    @Override
    public void onClosed(String url, int i, String s, boolean b) {
        synchronized (socketLocker) {
            JchWebSocketAsync connectedAsync = socketStore.get(url);
            if (connectedAsync != null) {
                fasterWsEvent.onClosed(url, i, s, b);
            }
        }
    }

    @Override
    public void onError(String url, Exception e) {
        synchronized (socketLocker) {
            JchWebSocketAsync connectedAsync = socketStore.get(url);
            if (connectedAsync != null) {
                fasterWsEvent.onError(url, e);
            }
        }
    }

    @Override
    public void onMessage(String url, String s) {
        synchronized (socketLocker) {
            JchWebSocketAsync connectedAsync =  socketStore.get(url);
            if (connectedAsync != null) {
                fasterWsEvent.onMessage(url, s);
            }
        }
    }
}
