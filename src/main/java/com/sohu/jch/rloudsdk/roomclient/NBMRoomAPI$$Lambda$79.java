/*
 * Implements NBMWebRTCPeer.Complete as one shared, stateless object that forwards each success
 * flag to NBMRoomAPI._lambda$null$45.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.webrtcpeer.NBMWebRTCPeer;

final class NBMRoomAPI$$Lambda$79 implements NBMWebRTCPeer.Complete {
    /**
     * This is created once when the class loads, and lambdaFactory$ returns this same object every
     * time.
     */
    private static final NBMRoomAPI$$Lambda$79 instance = new NBMRoomAPI$$Lambda$79();

    private NBMRoomAPI$$Lambda$79() {
    }

    public static NBMWebRTCPeer.Complete lambdaFactory$() {
        return instance;
    }

    public void complete(boolean success) {
        NBMRoomAPI._lambda$null$45(success);
    }
}
