/*
 * Defers the NBMRoomAPI.initializeWebRTCPeer overload that takes an Android Context ahead of the
 * media configuration, followed by an EGL context and two byte arrays. create and the private
 * constructor store them, and run forwards them unchanged.
 */
package com.sohu.jch.rloudsdk.roomclient;

import android.content.Context;

import com.sohu.jch.rloudsdk.webrtcpeer.NBMMediaConfiguration;

import org.webrtc.EglBase;

/**
 * NBMRoomAPI.initializeWebRTCPeer Runnable
 */
final class InitializeWebRtcPeerWithContextRunnable implements Runnable {

    private final NBMRoomAPI api;
    /**
     * The Context reference is kept until this Runnable is discarded, so the Context passed to
     * create stays reachable for as long as the Runnable is held.
     */
    private final Context context;
    private final NBMMediaConfiguration configuration;
    private final EglBase.Context eglContext;
    private final byte[] data;
    private final byte[] data1;

    private InitializeWebRtcPeerWithContextRunnable(NBMRoomAPI api,
                                                    Context context,
                                         NBMMediaConfiguration configuration,
                                         EglBase.Context eglContext,
                                         byte[] data,
                                         byte[] data1){
        this.api = api;
        this.context = context;
        this.configuration = configuration;
        this.eglContext = eglContext;
        this.data = data;
        this.data1 = data1;
    }

    public static Runnable create(NBMRoomAPI api,
                                  Context context,
                                  NBMMediaConfiguration configuration,
                                  EglBase.Context eglContext,
                                  byte[] data,
                                  byte[] data1){

        return new InitializeWebRtcPeerWithContextRunnable(api, context, configuration, eglContext, data, data1);
    }

    @Override
    public void run() {
        // Passing context in second position selects this overload rather than the flag-taking one
        // used by InitializeWebRtcPeerRunnable; the arrays arrive as the same objects given to
        // create.
        NBMRoomAPI.initializeWebRTCPeer(api, this.context, this.configuration, this.eglContext, this.data, this.data1);
    }
}
