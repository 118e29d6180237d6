/*
 * Defers the NBMRoomAPI.initializeWebRTCPeer overload that takes a media configuration, a flag, an
 * EGL context and two byte arrays, forwarding all of them together with the api when run.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;

import org.webrtc.EglBase;

/**
 * NBMRoomAPI.initializeWebRTCPeer Runnable
 */
final class InitializeWebRtcPeerRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final NBMMediaConfiguration configuration;
    private final boolean flag;
    private final EglBase.Context eglContext;
    /**
     * Both arrays are stored as references, not copied, so writes the caller makes to them after
     * create and before run reach initializeWebRTCPeer.
     */
    private final byte[] data;
    private final byte[] data1;

    private InitializeWebRtcPeerRunnable(NBMRoomAPI api,
                                         NBMMediaConfiguration configuration,
                                         boolean flag,
                                         EglBase.Context eglContext,
                                         byte[] data,
                                         byte[] data1){
        this.api = api;
        this.configuration = configuration;
        this.flag = flag;
        this.eglContext = eglContext;
        this.data = data;
        this.data1 = data1;
    }

    public static Runnable create(NBMRoomAPI api,
                                  NBMMediaConfiguration configuration,
                                  boolean flag,
                                  EglBase.Context eglContext,
                                  byte[] data,
                                  byte[] data1){
        return new InitializeWebRtcPeerRunnable(api, configuration, flag, eglContext, data, data1);
    }

    @Override
    public void run() {
        // A boolean in second position after the configuration selects this overload; the variant
        // that takes an Android Context is built by InitializeWebRtcPeerWithContextRunnable.
        NBMRoomAPI.initializeWebRTCPeer(api, this.configuration, this.flag, this.eglContext, this.data, this.data1);
    }
}
