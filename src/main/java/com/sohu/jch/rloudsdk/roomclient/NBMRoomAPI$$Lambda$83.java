/*
 * Implements NBMWebRTCPeer.Complete for one peer by capturing an NBMRoomAPI, an NBMPeer and two
 * booleans, then passing them with the success flag to NBMRoomAPI._lambda$null$12 when complete is
 * called.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;
import com.sohu.jch.rloudsdk.webrtcpeer.NBMWebRTCPeer;

final class NBMRoomAPI$$Lambda$83 implements NBMWebRTCPeer.Complete {
    private final NBMRoomAPI api;
    private final NBMPeer peer;
    private final boolean firstFlag;
    private final boolean secondFlag;

    private NBMRoomAPI$$Lambda$83(NBMRoomAPI api, NBMPeer peer, boolean firstFlag, boolean secondFlag) {
        this.api = api;
        this.peer = peer;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    /**
     * Unlike the stateless Complete adapters, this creates a new object on every call, because
     * each call captures different values.
     */
    public static NBMWebRTCPeer.Complete lambdaFactory$(NBMRoomAPI api, NBMPeer peer, boolean firstFlag, boolean secondFlag) {
        return new NBMRoomAPI$$Lambda$83(api, peer, firstFlag, secondFlag);
    }

    public void complete(boolean success) {
        // The success value reported by the peer is appended as the last argument, after the four
        // captured fields.
        NBMRoomAPI._lambda$null$12(this.api, this.peer, this.firstFlag, this.secondFlag, success);
    }
}
