/*
 * Captures an NBMRoomAPI, an NBMPeer and a boolean, and on run() forwards all three, in that
 * order, to NBMRoomAPI._lambda$onEvicted$76.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;

final class NBMRoomAPI$$Lambda$64 implements Runnable {
    private final NBMRoomAPI api;
    private final NBMPeer peer;
    /**
     * The receiving method gives this flag its meaning; it is fixed at construction and cannot
     * change afterward.
     */
    private final boolean flag;

    private NBMRoomAPI$$Lambda$64(NBMRoomAPI api, NBMPeer peer, boolean flag) {
        this.api = api;
        this.peer = peer;
        this.flag = flag;
    }

    public static Runnable lambdaFactory$(NBMRoomAPI api, NBMPeer peer, boolean flag) {
        return new NBMRoomAPI$$Lambda$64(api, peer, flag);
    }

    public void run() {
        NBMRoomAPI._lambda$onEvicted$76(this.api, this.peer, this.flag);
    }
}
