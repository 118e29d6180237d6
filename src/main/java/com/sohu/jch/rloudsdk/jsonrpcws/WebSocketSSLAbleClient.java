/*
 * Extends Autobahn's WebSocketConnection so a connection can run over TLS when needed. connect()
 * checks the URI: for an https or wss prefix it builds a TLS SSLContext the first time and passes
 * a socket from its factory to setSocket, then starts the WebSocket handshake. With self-signed
 * mode on, trust comes from the given KeyStore through the default TrustManagerFactory; otherwise
 * the default certificate checks are used. Setup and connect errors are logged rather than thrown.
 */
package com.sohu.jch.rloudsdk.jsonrpcws;

import com.sohu.jch.rloud.util.NBMLogCat;

import io.crossbar.autobahn.websocket.WebSocketConnection;
import io.crossbar.autobahn.websocket.exceptions.WebSocketException;
import io.crossbar.autobahn.websocket.interfaces.IWebSocketConnectionHandler;
import io.crossbar.autobahn.websocket.types.WebSocketOptions;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public abstract class WebSocketSSLAbleClient extends WebSocketConnection {

    // 是否需要支持自签名.默认不需要自签名的证书
    private boolean usingSelfSigned = false;
    // 进行自签名的 https 处理的时候需要用到的密钥信息
    private KeyStore keyStore;

    // 根据需要链接 ws 或者 wss
    private SSLContext mSSLContext = null;

    private String uri = null;

    public WebSocketSSLAbleClient(String uri) {

        this.uri = uri;
        keyStore = null;
        usingSelfSigned = false;
    }

    public WebSocketSSLAbleClient(String uri, boolean selfSigned, KeyStore keyStore) {
        this.uri = uri;
        this.keyStore = keyStore;
        this.usingSelfSigned = selfSigned;
    }

    // 设置是否需要处理自签名
    public void setUsingSelfSigned(boolean usingSelfSigned) {
        // Only matters before the first secure connect, since the SSLContext is built once and
        // then reused.
        this.usingSelfSigned = usingSelfSigned;
    }

    public void connect(IWebSocketConnectionHandler webSocketConnectionHandler) {
        // The test is a plain prefix match, so "https" and "wss" select TLS and every other scheme
        // connects without it.
        if (uri.startsWith("https") || uri.startsWith("wss")) {
            if (mSSLContext == null) {
                sslConnect();
            }
        } else {
            NBMLogCat.debug("no do ssl .");
        }
        NBMLogCat.debug("start connect : " + uri.toString());
        try {
            // Default WebSocketOptions are used, and no subprotocols or headers are passed.
            webSocketConnect(uri, null, webSocketConnectionHandler, new WebSocketOptions(), null);
        } catch (WebSocketException e) {
            NBMLogCat.error("error :" + e.getMessage());
        }
    }

    private void sslConnect() {
        try {
            mSSLContext = SSLContext.getInstance("TLS");

            if (usingSelfSigned) {
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                tmf.init(keyStore);

                // Trust managers come only from the given KeyStore; the key managers and random
                // source are left null.
                mSSLContext.init(null, tmf.getTrustManagers(), null);
            } else {
                // 使用系统默认的证书校验
                mSSLContext.init(null, null, new SecureRandom());
            }

            setSocket(mSSLContext.getSocketFactory().createSocket());
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            e.printStackTrace();
            NBMLogCat.error("error :" + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            NBMLogCat.error("error :" + e.getMessage());
        }
    }

}
