/*
 * Defers NBMRoomAPI.unSubScribePeer for one NBMPeer object; the peer is held by reference, so the
 * call sees that object's state at run time rather than at creation.
 */
package com.sohu.jch.rloudsdk.roomclient;

import com.sohu.jch.rloudsdk.roomclient.bean.NBMPeer;

/**
 * NBMRoomAPI.unSubScribePeer Runnable
 */
final class UnSubScribePeerRunnable implements Runnable {

    private final NBMRoomAPI api;
    private final NBMPeer peer;

    private UnSubScribePeerRunnable(NBMRoomAPI api, NBMPeer peer){
        this.api = api;
        this.peer = peer;
    }

    public static Runnable create(NBMRoomAPI api, NBMPeer peer){
        return new UnSubScribePeerRunnable(api, peer);
    }
    @Override
    public void run() {
        NBMRoomAPI.unSubScribePeer(api, peer);
    }
}
