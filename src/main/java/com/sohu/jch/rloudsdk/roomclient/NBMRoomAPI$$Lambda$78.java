/*
 * Implements NBMWebRTCPeer.Complete as one shared, stateless object that forwards each success
 * flag to NBMRoomAPI._lambda$null$47.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.webrtcpeer.NBMWebRTCPeer;

final class NBMRoomAPI$$Lambda$78 implements NBMWebRTCPeer.Complete {
    /**
     * This is created once when the class loads, and lambdaFactory$ returns this same object every
     * time.
     */
    private static final NBMRoomAPI$$Lambda$78 instance = new NBMRoomAPI$$Lambda$78();

    private NBMRoomAPI$$Lambda$78() {
    }

    public static NBMWebRTCPeer.Complete lambdaFactory$() {
        return instance;
    }

    public void complete(boolean success) {
        NBMRoomAPI._lambda$null$47(success);
    }
}
